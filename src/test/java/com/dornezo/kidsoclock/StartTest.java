package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void freshStartLandsOnSignIn() {
        assertTrue(startApp().isFinishing());
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnSignIn() {
        server.addAccount("parent", "secret");
        Activity login = startApp().isFinishing() ? follow() : null;
        ((android.widget.EditText) login.findViewById(R.id.etAccount)).setText("parent");
        ((android.widget.EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_failed_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInWithoutWatchLandsOnBindingThenTabs() {
        server.addAccount("parent", "secret");
        server.watchPowerOn(IMEI, "A1B2C3", 22, "Kid");
        Activity next = signIn("parent", "secret");
        assertTrue(next instanceof BindDeviceActivity);
        MainActivity main = bind(next, "A1B2C3");
        assertFalse(main.isFinishing());
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.health)));
    }
}
