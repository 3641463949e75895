package com.dornezo.kidsoclock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belretix.ui.IMManager;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.BindSuccessFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.GlideUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.wechat.utils.WeChatRecordManager;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.agora.rtc2.RtcEngine;
import io.rong.calllib.RongCallClient;
import io.rong.imlib.RongIMClient;
import watchserver.WatchServer;

/**
 * Runs the app as Android would (the application, then the launcher activity) against the watch
 * server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String IMEI = "860000000000001";
    protected WatchServer server;
    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = WatchServer.start().pointApp();
    }

    @After
    public void stopServer() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
        // Robolectric keeps one class loader across tests, while Android would start a new
        // process: the singletons of one test must not reach the next.
        for (Class<?> c : new Class<?>[]{SettingSPUtils.class, CWRequestUtils.class, GlideUtils.class,
                PortraitUtils.class, IMManager.class, WeChatRecordManager.class, XPageActivity.class,
                RtcEngine.class, RongIMClient.class, RongCallClient.class}) {
            reset(c, null);
        }
        // The single-click aspect's last click would drop a first click of the next test.
        ReflectionHelpers.setField(SingleClickAspectJ.aspectOf(), "lastClickTime", -1L);
    }

    private static void reset(Class<?> c, Object target) {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) == (target != null) || f.getType().isPrimitive()) {
                continue;
            }
            try {
                f.setAccessible(true);
                Object value = f.get(target);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(target, null);
                } else if (target == null && f.getType() == c) {
                    reset(c, value);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper until the condition holds (replies arrive from worker threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets each request the app has sent, and each that their replies send, finish and be handled. */
    protected static void settle() {
        while (ReflectionHelpers.getStaticField(CWRequestUtils.class, "instance") != null) {
            ExecutorService requests = ReflectionHelpers.getField(CWRequestUtils.getInstance(), "executor");
            requests.shutdown();
            try {
                assertTrue("the replies", requests.awaitTermination(30, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Later requests go out through a new instance.
            reset(CWRequestUtils.class, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Starts the activity that was asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // Android destroys a finished activity; left alive here it would go on taking events.
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A person's tap: later than the single-click interval after the one before. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, started as Android starts the app. */
    protected Activity startApp() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Signs in on the sign-in page it lands on; returns the activity the sign-in leads to. */
    protected Activity signIn(String account, String password) {
        Activity login = startApp().isFinishing() ? follow() : null;
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("sign-in", login::isFinishing);
        Activity main = follow();
        return main.isFinishing() ? follow() : main;
    }

    /** Binds the watch with the active code through the bind pages; returns MainActivity. */
    protected MainActivity bind(Activity bindDevice, String activeCode) {
        RecyclerView types = page(bindDevice).getView().findViewById(R.id.recyclerview);
        types.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(bindDevice).getView().findViewById(R.id.scanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(bindDevice).getView().findViewById(R.id.etInput)).setText(activeCode);
        page(bindDevice).getView().findViewById(R.id.confirmBtn).performClick();
        waitFor("the bind reply", () -> page(bindDevice) instanceof BindSuccessFragment);
        page(bindDevice).getView().findViewById(R.id.confirmBtn).performClick();
        waitFor("the device list", bindDevice::isFinishing);
        return (MainActivity) follow();
    }

    /** An account with a watch of the type, signed in and bound: the app on its tabs. */
    protected MainActivity signedInWithWatch(int deviceType) {
        server.addAccount("parent", "secret");
        server.watchPowerOn(IMEI, "A1B2C3", deviceType, "Kid");
        return bind(signIn("parent", "secret"), "A1B2C3");
    }

    /** Closes the app and starts it again as a new process would: from what was saved. */
    protected Activity restart() {
        return restart(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** As restart(), with Android bringing back the screen that was on top when the process ended. */
    protected <T extends Activity> T restart(Class<T> top, Intent intent) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        controllers.clear();
        MainApplication.getInstance().setUserModel(null);
        MainApplication.getInstance().updateDeviceModel(null);
        MainApplication.getInstance().setDeviceModels(new ArrayList<>());
        RuntimeEnvironment.setQualifiers("en-rUS");
        Locale.setDefault(Locale.US);
        MainApplication.getInstance().onCreate();
        return launch(top, intent);
    }

    /** The page on top of the host's back stack (Glide's own fragments have no view). */
    public static Fragment page(Activity host) {
        List<Fragment> pages = ((FragmentActivity) host).getSupportFragmentManager().getFragments();
        for (int i = pages.size() - 1; i > 0; i--) {
            if (pages.get(i).getView() != null) {
                return pages.get(i);
            }
        }
        return pages.get(0);
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
