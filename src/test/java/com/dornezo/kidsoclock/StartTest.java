/*
 * Robolectric tests of the start and sign-in paths, run against the test server the base class
 * provides. They cover a fresh start landing on sign-in, a refused wrong password, an account with
 * no watch passing through binding to the tabs, a password reset followed by signing in with the
 * new password, and a restart that restores the user and watch. Each test seeds the server's
 * accounts and watches first, then drives views by id and waits on a toast, a fragment change or
 * the activity finishing.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.ResetPwdFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void freshStartLandsOnSignIn() {
        // On a fresh start the launched activity is already finishing, and the screen it hands
        // over to, as given by follow(), must be sign-in.
        assertTrue(startApp().isFinishing());
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnSignIn() {
        server.addAccount("parent", "secret");
        // If the launcher did not finish, login is null and the next line fails with a
        // NullPointerException.
        Activity login = startApp().isFinishing() ? follow() : null;
        ((EditText) login.findViewById(R.id.etAccount)).setText("parent");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // The reply arrives later, so the test polls until a toast appears rather than reading it
        // at once.
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_failed_prompt), ShadowToast.getTextOfLatestToast());
        // A refusal must leave the sign-in activity open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInWithoutWatchLandsOnBindingThenTabs() {
        server.addAccount("parent", "secret");
        // The watch announces the code "A1B2C3" that binding enters below, with type 22.
        server.watchPowerOn(IMEI, "A1B2C3", 22, "Kid");
        Activity next = signIn("parent", "secret");
        assertTrue(next instanceof BindDeviceActivity);
        MainActivity main = bind(next, "A1B2C3");
        assertFalse(main.isFinishing());
        // The health tab's title among the shown texts proves the tabs were built after binding.
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.health)));
    }

    @Test
    public void passwordResetLetsTheNewPasswordSignIn() {
        server.addAccount("parent", "secret");
        Activity login = startApp().isFinishing() ? follow() : null;
        login.findViewById(R.id.tvForgetPwd).performClick();
        // Idling the main looper runs the fragment transaction, so page(login) finds the reset
        // page's view.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(login).getView().findViewById(R.id.etInput)).setText("parent");
        page(login).getView().findViewById(R.id.confirmBtn).performClick();
        // The country row going GONE is taken as the sign that the page switched to code entry;
        // the code typed next is the one the server recorded for the account.
        waitFor("the verify code", () -> page(login).getView().findViewById(R.id.clCountry).getVisibility() == View.GONE);
        ((EditText) page(login).getView().findViewById(R.id.etInput)).setText(server.sentVerifyCode("parent"));
        tap(page(login).getView().findViewById(R.id.confirmBtn));
        waitFor("the reset page", () -> page(login) instanceof ResetPwdFragment);
        ((EditText) page(login).getView().findViewById(R.id.etInput)).setText("newer");
        ((EditText) page(login).getView().findViewById(R.id.etSecondInput)).setText("newer");
        tap(page(login).getView().findViewById(R.id.confirmBtn));
        // The reset counts as done once no fragment is left on the sign-in activity, which shows
        // its own form again.
        waitFor("the reset", () -> ((FragmentActivity) login).getSupportFragmentManager().getFragments().isEmpty());
        ((EditText) login.findViewById(R.id.etAccount)).setText("parent");
        ((EditText) login.findViewById(R.id.etPassword)).setText("newer");
        login.findViewById(R.id.loginBtn).performClick();
        // Finishing the sign-in activity means the new password was accepted.
        waitFor("sign-in with the new password", login::isFinishing);
    }

    @Test
    public void restartRestoresTheSignedInUser() {
        signedInWithWatch(2);
        Activity again = restart();
        assertFalse(again.isFinishing());
        // Both values are read from the application singleton after the restart.
        assertEquals("parent", MainApplication.getInstance().getUserModel().getName());
        assertEquals(IMEI, MainApplication.getInstance().getDeviceModel().getImei());
    }
}
