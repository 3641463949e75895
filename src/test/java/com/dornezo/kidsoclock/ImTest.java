/*
 * Tests that notices from the watch platform, pushed with ChatTest.deliverNotices, change the
 * session inside MainActivity: a new sign-in on the same account sends the user to LoginActivity
 * and clears the stored user, and a change of membership into aunt mode shows the aunt page. The
 * static helpers reply, auntModeTurnedOn and auntPage take the running test or activity as
 * arguments.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.ChatAuntDeviceFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** [im-calls]: the watch platform's system messages, delivered through the IM stand-in, reach MainActivity. */
public class ImTest extends AppTest {

    /** A request of the test's own, as another phone sends it; returns the reply. */
    static RequestResultBean reply(Consumer<Handler> request) {
        // The one-element array lets the handler callback hand the reply out of the lambda; the
        // Handler runs on the main looper, so waitFor must drive that looper for the callback to
        // fire.
        RequestResultBean[] out = new RequestResultBean[1];
        request.accept(new Handler(Looper.getMainLooper(), m -> {
            out[0] = (RequestResultBean) m.obj;
            return true;
        }));
        waitFor("the reply", () -> out[0] != null);
        return out[0];
    }

    /** The family's admin turns aunt mode on for the signed-in member; the member change reaches the app, which shows its aunt page (returned). */
    static ChatAuntDeviceFragment auntModeTurnedOn(AppTest test, MainActivity main) {
        com.dornezo.kidsoclock.dbflow.UserModel user = MainApplication.getInstance().getUserModel();
        // The request must answer code 0 before the notices are pushed, so the app only reacts to
        // a change the server has actually made.
        assertEquals(0, reply(h -> CWRequestUtils.getInstance().setAuntMode(null, user.getToken(), IMEI, user.getU_id(), 1, h)).getCode());
        ChatTest.deliverNotices(test);
        waitFor("the aunt page", () -> auntPage(main) != null);
        return auntPage(main);
    }

    static ChatAuntDeviceFragment auntPage(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is null are skipped, so a page that has not yet created its
            // view does not count as shown.
            if (f instanceof ChatAuntDeviceFragment && ((ChatAuntDeviceFragment) f).getView() != null) {
                return (ChatAuntDeviceFragment) f;
            }
        }
        return null;
    }

    @Before
    public void allowNotifications() {
        // Runs before each test, so any notification the app posts for a notice is not refused for
        // lack of the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @Test
    public void signInElsewhereEndsThisSessionOnSignIn() {
        signedInWithWatch(22);
        // A second sign-in is made directly through CWRequestUtils, apart from the app's own
        // session, and must succeed with code 0.
        assertEquals(0, reply(h -> CWRequestUtils.getInstance().login(null, "parent", "secret", h)).getCode());
        ChatTest.deliverNotices(this);
        // The app reacts by starting an activity; follow() then returns it, and the stored user
        // model must be gone.
        waitFor("the sign-in page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(follow() instanceof LoginActivity);
        assertEquals(null, MainApplication.getInstance().getUserModel());
    }

    @Test
    public void memberChangeReloadsMembersIntoAuntMode() {
        MainActivity main = signedInWithWatch(22);
        auntModeTurnedOn(this, main);
        // In aunt mode the bottom navigation is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
    }
}
