/*
 * Drives the app's settings page through its views, as a user would. Each test starts from a
 * signed-in account with a bound watch, opens settings from the More tab, finds rows by their
 * shown text and clicks them. It then checks what the click changed: shown values, choices kept
 * across a restart, the server used, emptied tables, or which password signs in. After each click
 * the main looper is idled so the posted page changes run before anything is asserted. Replies
 * from the watch server arrive on worker threads, so those are awaited with waitFor.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.structure.BaseModel;
import com.dornezo.kidsoclock.dbflow.AlbumModel;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.CallRecordModel;
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel;
import com.dornezo.kidsoclock.dbflow.SmsModel;
import com.dornezo.kidsoclock.dbflow.StepModel;
import com.dornezo.kidsoclock.dbflow.TrackModel;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.AppSettingsFragment;
import com.dornezo.kidsoclock.ui.fragment.MoreFragment;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.wechat.dbflow.WeChatMsgModel;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import watchserver.WatchServer;

public class AppSettingsTest extends AppTest {

    /** The app settings page, opened from the More tab's row. */
    private Fragment openSettings(MainActivity main) {
        // Clicks the settings row in each More tab fragment. If none is attached, the next page is
        // not the settings page and the assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                clickRow(f, main.getString(R.string.more_app_settings));
            }
        }
        // page returns the top fragment that has a view.
        Fragment settings = page(main);
        assertTrue(settings instanceof AppSettingsFragment);
        return settings;
    }

    /** Scrolls the page's list to the row showing the title and clicks it. */
    private static void clickRow(Fragment page, String title) {
        rowView(page, title).performClick();
        // Runs the work the click posted, such as opening the next page, before the caller looks
        // at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the page's row with the title. */
    private static List<String> row(Fragment page, String title) {
        // Gives every visible text of the row, so contains checks the value the row shows beside
        // its title.
        return texts(rowView(page, title));
    }

    private static void confirmDialog(Activity activity) {
        // Works on the most recently shown dialog and clicks its view whose text is exactly the
        // confirm string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.confirm));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar's back arrow of the page on top. */
    private static void back(MainActivity main) {
        ((TitleBar) ((ViewGroup) page(main).getView()).getChildAt(0)).getLeftText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view showing the title. */
    private static View rowView(Fragment page, String title) {
        // A RecyclerView binds only the rows near what is on screen, so each position is scrolled
        // to and bound before it is searched.
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The holder is null for a position that is still not bound. Such a row is skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(title)) {
                return holder.itemView;
            }
        }
        // A missing row fails the test instead of returning null.
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first search that stops at the first TextView whose whole text matches; returns
     * whether anything was clicked.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row's red dot shows. */
    private static boolean redDot(Fragment page, String title) {
        return rowView(page, title).findViewById(R.id.ivRedDot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsShowTheirCurrentValues() {
        // No newer version is published on the test server here, so the update row shows no red
        // dot.
        MainActivity main = signedInWithWatch(22);
        Fragment settings = openSettings(main);
        // Notifications on, the east server and the second language are the values a fresh install
        // shows.
        assertTrue(row(settings, main.getString(R.string.settings_notification)).contains(main.getString(R.string.is_open)));
        assertTrue(row(settings, main.getString(R.string.settings_server_address)).contains(main.getString(R.string.server_address_east)));
        assertTrue(row(settings, main.getString(R.string.settings_language)).contains(main.getString(R.string.language_type_second)));
        assertFalse(redDot(settings, main.getString(R.string.settings_check_update)));
    }

    @Test
    public void languagePickedChangesTextsAndIsKeptAfterRestart() {
        MainActivity main = signedInWithWatch(22);
        Fragment settings = openSettings(main);
        clickRow(settings, main.getString(R.string.settings_language));
        // The language list replaces the settings page, so the row is looked up on the new top
        // page.
        clickRow(page(main), main.getString(R.string.language_type_first));
        // The open page and the bottom tabs change text at once, without a restart.
        assertTrue(texts(page(main).getView()).contains("App 设置"));
        assertTrue(texts(main.findViewById(R.id.bottom_navigation)).contains("健康"));
        // restart resets the qualifiers and default locale to US English, so texts that stay in
        // the first language prove the choice was stored.
        main = restartToTabs();
        assertTrue(texts(main.getWindow().getDecorView()).contains("健康"));
        assertTrue(row(openSettings(main), "语言").contains(main.getString(R.string.language_type_first)));
    }

    @Test
    public void serverPickedIsUsedForTheNextRequest() throws Exception {
        // A second server takes the west address, and only that server publishes a newer version.
        WatchServer west = WatchServer.start();
        try {
            System.setProperty("kidsoclock.server.west", west.getBaseUrl() + "/api");
            west.publishAppVersion(AppUtils.getAppVersionCode() + 1, "9.9", "Faster maps");
            MainActivity main = signedInWithWatch(22);
            Fragment settings = openSettings(main);
            clickRow(settings, main.getString(R.string.settings_server_address));
            clickRow(page(main), main.getString(R.string.server_address_west));
            assertTrue(row(page(main), main.getString(R.string.settings_server_address)).contains(main.getString(R.string.server_address_west)));
            // The current page keeps its earlier update check, so no dot shows until settings are
            // opened again.
            assertFalse(redDot(page(main), main.getString(R.string.settings_check_update)));
            back(main);
            Fragment again = openSettings(main);
            // The reopened page checks again through the west server; its reply is what brings the
            // dot.
            waitFor("the west server's version", () -> redDot(again, main.getString(R.string.settings_check_update)));
        } finally {
            // Stops the extra server even when an assertion fails.
            west.stop();
        }
    }

    @Test
    public void updateCheckShowsTheStoredVersion() {
        // One more than the installed version code, so the app treats it as newer.
        server.publishAppVersion(AppUtils.getAppVersionCode() + 1, "9.9", "Faster maps");
        MainActivity main = signedInWithWatch(22);
        Fragment settings = openSettings(main);
        // The version reply arrives on a worker thread, so the dot is awaited, not asserted at
        // once.
        waitFor("the red dot", () -> redDot(settings, main.getString(R.string.settings_check_update)));
        clickRow(settings, main.getString(R.string.settings_about));
        // The about page shows the installed version name, not the published one.
        assertTrue(texts(page(main).getView()).contains(main.getString(R.string.about_version, AppUtils.getAppVersionName())));
        page(main).getView().findViewById(R.id.tvCheckUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(page(main).getView());
        // The shown texts are the failure message, so a failure shows what the page held.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.app_update_new_version, "9.9")) && shown.contains("Faster maps"));
    }

    @Test
    public void clearingTheCacheEmptiesTheTables() {
        MainActivity main = signedInWithWatch(22);
        DatabaseWrapper db = FlowManager.getDatabase(AppDataBase.class);
        AlbumModel album = new AlbumModel();
        album.setImei(IMEI);
        album.setUrl("a.jpg");
        CallRecordModel call = new CallRecordModel();
        call.setImei(IMEI);
        call.setPhone("123");
        call.setTime("t");
        SmsModel sms = new SmsModel();
        sms.setImei(IMEI);
        sms.setPhone("123");
        sms.setGet_time("t");
        StepModel step = new StepModel();
        step.setImei(IMEI);
        step.setDate("d");
        TrackModel track = new TrackModel();
        track.setImei(IMEI);
        track.setDate("d");
        DeviceSysMsgModel notice = new DeviceSysMsgModel();
        notice.setImei(IMEI);
        notice.setId(7);
        WeChatMsgModel chat = new WeChatMsgModel();
        chat.setOrigin_content("hi");
        // The same seven tables the models below are saved to, listed in a different order.
        Class<?>[] tables = {AlbumModel.class, CallRecordModel.class, DeviceSysMsgModel.class, SmsModel.class, StepModel.class, TrackModel.class, WeChatMsgModel.class};
        for (BaseModel model : new BaseModel[]{album, call, notice, sms, step, track, chat}) {
            // Each save must succeed; otherwise the emptiness checked at the end would prove
            // nothing.
            assertTrue(model.save(db));
        }
        clickRow(openSettings(main), main.getString(R.string.settings_clear_cache));
        confirmDialog(main);
        // Clearing ends in a toast, which marks the point where the tables are checked.
        waitFor("the cache cleared", () -> main.getString(R.string.clear_cache_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        for (Class<?> table : tables) {
            // The table name is the failure message, so a failure names the table still holding
            // rows.
            assertTrue(table.getSimpleName(), SQLite.select().from(table).where().queryList(db).isEmpty());
        }
    }

    @Test
    public void changedPasswordIsTheOneThatSignsInNext() {
        MainActivity main = signedInWithWatch(22);
        clickRow(openSettings(main), main.getString(R.string.settings_change_password));
        // Three tries: new and confirm differ, then the old password is wrong, then all are right.
        View pwd = page(main).getView();
        ((EditText) pwd.findViewById(R.id.etOldPwd)).setText("secret");
        ((EditText) pwd.findViewById(R.id.etNewPwd)).setText("newer");
        ((EditText) pwd.findViewById(R.id.etConfirmPwd)).setText("other");
        pwd.findViewById(R.id.confirmBtn).performClick();
        // Asserted right away, without waitFor, so the mismatch must be caught before any request
        // is sent.
        assertEquals(main.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.etOldPwd)).setText("wrong");
        ((EditText) pwd.findViewById(R.id.etConfirmPwd)).setText("newer");
        pwd.findViewById(R.id.confirmBtn).performClick();
        // The wrong old password is refused only by the server's reply, hence the wait.
        waitFor("the refusal", () -> main.getString(R.string.password_old_error).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pwd.findViewById(R.id.etOldPwd)).setText("secret");
        pwd.findViewById(R.id.confirmBtn).performClick();
        waitFor("the change", () -> main.getString(R.string.change_password_success).equals(ShadowToast.getTextOfLatestToast()));
        // Signing in again shows which password the server now holds.
        Activity login = logout(main);
        ((EditText) login.findViewById(R.id.etAccount)).setText("parent");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        // The old password is refused.
        waitFor("the refusal", () -> login.getString(R.string.login_failed_prompt).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.etPassword)).setText("newer");
        login.findViewById(R.id.loginBtn).performClick();
        // Finishing the sign-in activity is the sign of success.
        waitFor("sign-in", login::isFinishing);
    }

    private Activity logout(MainActivity main) {
        Fragment settings = openSettings(main);
        RecyclerView list = settings.getView().findViewById(R.id.recyclerview);
        // The log-out entry is the list's last item, scrolled into view so its holder is bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertTrue(texts(footer).contains(main.getString(R.string.login_out)));
        // tap waits past the single-click interval, since a click just before could make
        // performClick alone be dropped.
        tap(footer.findViewById(R.id.rootView));
        confirmDialog(main);
        // Confirming the dialog finishes the tabs activity; follow then starts the activity it
        // asked for.
        assertTrue(main.isFinishing());
        return follow();
    }

    @Test
    public void logoutLandsOnSignInAndStaysThereAfterRestart() {
        MainActivity main = signedInWithWatch(22);
        assertTrue(logout(main) instanceof LoginActivity);
        // After a restart the launcher finishes and forwards to sign-in, so the sign-out was
        // stored, not only shown.
        assertTrue(restart().isFinishing() && follow() instanceof LoginActivity);
    }

    @Test
    public void notificationSettingsShowTheSystemSwitchAndKeepRingtoneAndVibrate() {
        MainActivity main = signedInWithWatch(22);
        // Turns the app's system notifications off, so the row should read closed.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Fragment settings = openSettings(main);
        assertTrue(row(settings, main.getString(R.string.settings_notification)).contains(main.getString(R.string.is_close)));
        clickRow(settings, main.getString(R.string.settings_notification));
        View notify = page(main).getView();
        assertTrue(texts(notify).contains(main.getString(R.string.is_close)));
        ((CompoundButton) notify.findViewById(R.id.sbRingtone)).setChecked(false);
        // Tapping the system switch row only opens the system's per-app notification settings.
        notify.findViewById(R.id.clNotify).performClick();
        // Checks the intent of the activity that was asked for, without starting it.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        back(main);
        clickRow(page(main), main.getString(R.string.settings_notification));
        // The ringtone switch stays off after the page is left and reopened, so it was stored.
        assertFalse(((CompoundButton) page(main).getView().findViewById(R.id.sbRingtone)).isChecked());
        // The vibrate switch, never touched, keeps its on state.
        assertTrue(((CompoundButton) page(main).getView().findViewById(R.id.sbVibrate)).isChecked());
    }

    /**
     * After a restart the launcher either stays on the tabs or finishes and forwards to them.
     */
    private MainActivity restartToTabs() {
        Activity start = restart();
        return (MainActivity) (start.isFinishing() ? follow() : start);
    }
}
