/*
 * Robolectric tests of the watch settings pages opened from the More tab. Each test powers on a
 * watch of a given type on the test server, seeds its settings as key and value pairs, signs in
 * and binds. It then opens a More row, clicks a switch, button or picker, and checks the command
 * the server received, the toast, the value saved in the local settings or health row, and what a
 * reopened page shows. The helpers find rows by their visible text, walk view trees inside dialogs
 * and pop pages with popToBack. They idle the main looper after each click so fragment
 * transactions and click handlers finish before the next read.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.*;
import com.dornezo.kidsoclock.ui.widget.textview.QMUITouchableSpan;
import com.dornezo.kidsoclock.utils.DBUtils;
import com.xuexiang.xpage.base.XPageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WatchSettingsTest extends AppTest {

    @Test
    public void everyMoreRowOpensItsPageShowingTheWatchsSetting() {
        // Every switch value is "1", so each switch page below must show On; "other" holds two
        // comma-separated flags and "phonebook" one contact whose fields are separated by "|".
        MainActivity main = withWatch(2, "disabledInClass", "1", "other", "1,1", "locationMode", "1",
                "wifiStatus", "1", "lost", "1", "alarm_clock", "1", "sedentary", "1", "time_switch", "1",
                "school_guardian", "1", "guardian_time", "07:30-11:30#13:30-17:00", "webTraffic", "36MB",
                "automaticAnswer", "1", "phonebook", "Ann|5551234|1|2", "dial_pad", "1", "add_friend", "1");
        // Each pair is a More row title and the fragment class that row must open.
        Object[][] switchRows = {{R.string.more_ban_classes, BanClassesFragment.class},
                {R.string.more_refuse_strangers, RefuseStrangersFragment.class},
                {R.string.more_reserved_electric, ReservedElectricFragment.class},
                {R.string.more_device_wifi, DeviceWifiFragment.class},
                {R.string.more_report_loss, DeviceReportLossFragment.class},
                {R.string.more_alarm_clock, AlarmClockFragment.class},
                {R.string.more_sedentary_reminder, SedentaryReminderFragment.class},
                {R.string.more_time_switch, TimeSwitchFragment.class},
                {R.string.more_automatic_connection, AutomaticConnectionFragment.class}};
        for (Object[] row : switchRows) {
            Fragment page = openRow(main, (int) row[0]);
            assertEquals(row[1], page.getClass());
            // The On state may show only after the page's first replies, hence the wait; Off must
            // then be unselected.
            waitFor(main.getString((int) row[0]) + " shown on", () -> page.getView().findViewById(R.id.ivOnCheck).isSelected());
            assertFalse(page.getView().findViewById(R.id.ivOffCheck).isSelected());
            if (page instanceof AutomaticConnectionFragment) {
                View contact = rowOf(page.getView().findViewById(R.id.recyclerview), "Ann");
                // The contact row shows the number and the third phonebook field:
                // "Ann|5551234|1|2" gives "5551234 / 1".
                assertTrue(texts(contact).contains("5551234 / 1"));
            }
            // Popping back to More lets the next openRow find the More list again.
            back(main);
        }

        Fragment bill = openRow(main, R.string.more_watch_bill);
        assertTrue(bill instanceof WatchBillFragment);
        // The traffic value "36MB" is shown as the watch sent it.
        assertTrue(texts(bill.getView()).contains("36MB"));
        back(main);

        Fragment guardian = openRow(main, R.string.more_school_guardian);
        assertTrue(guardian instanceof SchoolGuardianFragment);
        // The single button's text names the current state, and "school_guardian" was seeded as
        // "1".
        assertEquals(main.getString(R.string.is_open), ((TextView) guardian.getView().findViewById(R.id.switchBtn)).getText().toString());
        clickRow(guardian.getView().findViewById(R.id.recyclerview), main.getString(R.string.guardian_time));
        // The seeded "07:30-11:30#13:30-17:00" appears as two spans split at '#'; the wait is for
        // the second span, and the first is checked next.
        waitFor("the guardian times", () -> texts(page(main).getView()).contains("13:30-17:00"));
        assertTrue(page(main) instanceof GuardianTimeFragment);
        assertTrue(texts(page(main).getView()).contains("07:30-11:30"));
        // Two pops are needed, first the time page and then the guardian page.
        back(main);
        back(main);

        Fragment settings = openRow(main, R.string.more_device_settings);
        assertTrue(settings instanceof DeviceSettingsFragment);
        List<String> shown = texts(settings.getView());
        String on = main.getString(R.string.is_open);
        for (int title : new int[]{R.string.dial_pad, R.string.add_friend_settings, R.string.no_shutdown}) {
            // texts() lists views in tree order, so a row's value is the entry right after its
            // title; the title is the assertion message, so a failure names the row.
            assertEquals(main.getString(title), on, shown.get(shown.indexOf(main.getString(title)) + 1));
        }
        back(main);

        Fragment network = openRow(main, R.string.more_network_info);
        assertTrue(network instanceof NetworkInfoFragment);
        TextView prompt = network.getView().findViewById(R.id.tvPrompt);
        Spanned text = (Spanned) prompt.getText();
        QMUITouchableSpan[] links = text.getSpans(0, text.length(), QMUITouchableSpan.class);
        // The prompt carries exactly two touchable spans; the second opens a web page.
        assertEquals(2, links.length);
        // The span's click is called directly, and the idle lets the WebFragment transaction run
        // before it is checked.
        links[1].onClick(prompt);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof WebFragment);
        assertEquals(main.getString(R.string.network_info_prompt5),
                shadowOf((android.webkit.WebView) page(main).getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void switchPageSendsSavesAndShowsAfterReopening() {
        MainActivity main = signedInWithWatch(2);
        Fragment page = openRow(main, R.string.more_ban_classes);
        // Nothing was seeded for this watch, so the page starts on Off.
        assertTrue(page.getView().findViewById(R.id.ivOffCheck).isSelected());
        page.getView().findViewById(R.id.ivOnCheck).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_success_prompt), ShadowToast.getTextOfLatestToast());
        // The command is matched by its key and type inside the JSON text the server queued.
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"key\":\"disabledInClass\",\"type\":\"1\""));
        // The new value is saved locally once the server confirms.
        assertEquals("1", settings().getDisabledInClass());
        back(main);
        page = openRow(main, R.string.more_ban_classes);
        assertTrue(page.getView().findViewById(R.id.ivOnCheck).isSelected());

        // Offline, the setting is kept for the watch and the page says so.
        server.watchOnline(IMEI, false);
        // Without the reset, the earlier success toast would end the next wait at once.
        ShadowToast.reset();
        page.getView().findViewById(R.id.ivOffCheck).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.wait_online_update_prompt), ShadowToast.getTextOfLatestToast());
        // Offline, the value is still saved locally and the toast says it waits for the watch.
        assertEquals("0", settings().getDisabledInClass());
    }

    @Test
    public void pagesWithTheirOwnValueSendWhatTheWatchKeeps() {
        // Seeding "other" as "0,1" lets the next step show which half changes.
        MainActivity main = withWatch(2, "other", "0,1", "lost", "0");
        // Refusing strangers keeps the ban-shutdown half of "other".
        send(main, R.string.more_refuse_strangers, R.id.ivOnCheck);
        // Turning refusal on changes only the first flag: "0,1" becomes "1,1".
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"type\":\"1,1\""));
        assertEquals("1,1", settings().getOther());
        back(main);
        // Reporting the loss keeps the password part.
        send(main, R.string.more_report_loss, R.id.ivOnCheck);
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"key\":\"lost\",\"type\":\"1\""));
        // Only type "1" is sent, while the saved loss value keeps a part before "#" and ends in
        // "#1".
        assertTrue(settings().getLoss().endsWith("#1"));
        back(main);
        // The time switch sends only on save.
        Fragment timeSwitch = openRow(main, R.string.more_time_switch);
        timeSwitch.getView().findViewById(R.id.ivOnCheck).performClick();
        // The idle gives a send the chance to happen; an empty queue then shows that the switch
        // alone sends nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // This check needs the queue to be empty, so the two commands taken above must have been
        // removed from it.
        assertTrue(server.takeCommands(IMEI).isEmpty());
        ShadowToast.reset();
        timeSwitch.getView().findViewById(R.id.saveBtn).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"key\":\"time_switch\",\"type\":\"1\""));
        back(main);
        // After saving, a reopened page shows On.
        assertTrue(openRow(main, R.string.more_time_switch).getView().findViewById(R.id.ivOnCheck).isSelected());
        back(main);
        // The school guardian's one button flips the setting.
        Fragment guardian = openRow(main, R.string.more_school_guardian);
        ShadowToast.reset();
        // school_guardian was not seeded, so one click turns it on and sends type "1".
        guardian.getView().findViewById(R.id.switchBtn).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.is_open), ((TextView) guardian.getView().findViewById(R.id.switchBtn)).getText().toString());
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"key\":\"school_guardian\",\"type\":\"1\""));
    }

    @Test
    public void deviceSettingsSwitchSubPagesSendAndShowTheirState() {
        // "other" starts as "1,0", so switching no-shutdown on must send "1,1" and keep the first
        // flag.
        MainActivity main = withWatch(2, "other", "1,0");
        Fragment settings = openRow(main, R.string.more_device_settings);
        clickRow(settings.getView().findViewById(R.id.recyclerview), main.getString(R.string.no_shutdown));
        Fragment sub = page(main);
        assertTrue(sub instanceof CustomSwitchSubFragment);
        ShadowToast.reset();
        sub.getView().findViewById(R.id.sbSwitch).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"key\":\"other\",\"type\":\"1,1\""));
        assertEquals("1,1", settings().getOther());
        back(main);
        List<String> shown = texts(settings.getView());
        // The settings page that stays open refreshes its row, and the freshly opened page below
        // shows the same state.
        assertEquals(main.getString(R.string.is_open), shown.get(shown.indexOf(main.getString(R.string.no_shutdown)) + 1));
        back(main);
        shown = texts(openRow(main, R.string.more_device_settings).getView());
        assertEquals(main.getString(R.string.is_open), shown.get(shown.indexOf(main.getString(R.string.no_shutdown)) + 1));
    }

    @Test
    public void remoteCommandsAreSentOrRefusedWhileTheWatchIsOffline() {
        MainActivity main = signedInWithWatch(2);
        Fragment settings = openRow(main, R.string.more_device_settings);
        clickRow(settings.getView().findViewById(R.id.recyclerview), main.getString(R.string.remote_reboot));
        // Remote reboot asks for confirmation first; the command is sent only after the confirm
        // button is clicked.
        confirm(main);
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_success_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.takeCommands(IMEI).get(0).contains("remoteReboot"));

        // Unlike switch pages, remote commands are not kept while the watch is offline: the error
        // toast shows and nothing is queued.
        server.watchOnline(IMEI, false);
        ShadowToast.reset();
        clickRow(settings.getView().findViewById(R.id.recyclerview), main.getString(R.string.remote_shutdown));
        confirm(main);
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_error_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.takeCommands(IMEI).isEmpty());
    }

    @Test
    public void weatherAndGameSwitchesAreSentTogether() {
        MainActivity main = withWatch(10, "game_status", "1");
        Fragment settings = openRow(main, R.string.more_device_settings);
        RecyclerView list = settings.getView().findViewById(R.id.recyclerview);
        // The wait makes sure the watch's game status is saved before the weather switch sends
        // both values together.
        waitFor("the watch's switches", () -> settings().getGameStatus() == 1);
        View weather = rowOf(list, main.getString(R.string.weather_settings));
        ShadowToast.reset();
        ((android.widget.CompoundButton) weather.findViewById(R.id.sbSwitch)).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        String sent = server.takeCommands(IMEI).get(0);
        // The sent text is the failure message, so a mismatch shows the whole command.
        assertTrue(sent, sent.contains("\"weather_status\":1") && sent.contains("\"game_status\":1"));
        back(main);
        list = openRow(main, R.string.more_device_settings).getView().findViewById(R.id.recyclerview);
        assertTrue(((android.widget.CompoundButton) rowOf(list, main.getString(R.string.weather_settings)).findViewById(R.id.sbSwitch)).isChecked());
    }

    @Test
    public void summerTimeAndTimeZoneArePickedAndSent() {
        MainActivity main = withWatch(22, "zone", "80");
        Fragment settings = openRow(main, R.string.more_device_settings);
        // The zone must be loaded first because the summer-time command carries it as well.
        waitFor("the watch's zone", () -> settings().getZone() == 80);
        clickRow(settings.getView().findViewById(R.id.recyclerview), main.getString(R.string.baby_summer_zone));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's value 1 becomes "summerzone":1, and the zone is sent unchanged as 80.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        ShadowToast.reset();
        clickText(picker.getWindow().getDecorView(), main.getString(R.string.confirm));
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        String sent = server.takeCommands(IMEI).get(0);
        assertTrue(sent, sent.contains("\"zone\":80") && sent.contains("\"summerzone\":1"));
        assertEquals(1, settings().getSummerzone());
        back(main);
        List<String> shown = texts(openRow(main, R.string.more_device_settings).getView());
        // A summer time of 1 shows as the yes string next to its title.
        assertEquals(main.getString(R.string.yes), shown.get(shown.indexOf(main.getString(R.string.baby_summer_zone)) + 1));
    }

    @Test
    public void offWristAlarmIsSentSavedAndShownAfterReopening() {
        server.watchPowerOn(IMEI, "A1B2C3", 22, "Kid");
        server.watchReportsHealth(IMEI, 80, 98, "36.5", "110/70", 1200);
        MainActivity main = signedInWithWatch(22);
        // The health tab keeps the watch's health row that the off-wrist alarm is saved in.
        main.findViewById(R.id.navFind).performClick();
        settle();
        // The off-wrist value is saved into the watch's health row, so that row must exist first;
        // without the wait, findHealthModel below could return null.
        waitFor("the health row", () -> DBUtils.findHealthModel(IMEI) != null);
        // The tab changes again before openRow looks for the More list.
        main.findViewById(R.id.navChat).performClick();
        Fragment page = openRow(main, R.string.more_fall_off);
        assertTrue(page instanceof FallOffFragment);
        assertTrue(page.getView().findViewById(R.id.ivOffCheck).isSelected());
        ShadowToast.reset();
        page.getView().findViewById(R.id.ivOnCheck).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"type\":\"1\""));
        assertTrue(page.getView().findViewById(R.id.ivOnCheck).isSelected());
        // The off-wrist value is saved in the health row, not in the settings row.
        assertEquals("1", DBUtils.findHealthModel(IMEI).getFallOff());
        back(main);
        assertTrue(openRow(main, R.string.more_fall_off).getView().findViewById(R.id.ivOnCheck).isSelected());
    }

    @Test
    public void autoAnswerIsSentSavedAndShownAfterReopening() {
        MainActivity main = signedInWithWatch(2);
        Fragment page = openRow(main, R.string.more_automatic_connection);
        ShadowToast.reset();
        page.getView().findViewById(R.id.ivOnCheck).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(server.takeCommands(IMEI).get(0).contains("\"type\":\"1\""));
        assertEquals("1", settings().getAutomaticAnswer());
        back(main);
        assertTrue(openRow(main, R.string.more_automatic_connection).getView().findViewById(R.id.ivOnCheck).isSelected());
    }

    // ---- helpers ----

    /** A watch of the type holding the settings (key, value...), signed in and bound. */
    private MainActivity withWatch(int type, String... settings) {
        server.watchPowerOn(IMEI, "A1B2C3", type, "Kid");
        // Settings come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < settings.length; i += 2) server.watchSets(IMEI, settings[i], settings[i + 1]);
        return signedInWithWatch(type);
    }

    private DeviceSettingsModel settings() {
        // The settings row is looked up by the signed-in user and the watch's IMEI.
        return DBUtils.findDeviceSettings(MainApplication.getInstance().getUserModel(), IMEI);
    }

    private void send(MainActivity main, int row, int view) {
        Fragment page = openRow(main, row);
        // The reset makes the wait below react only to the reply to this click.
        ShadowToast.reset();
        page.getView().findViewById(view).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
    }

    /** Opens a More row by its title and waits for the page's first replies. */
    private Fragment openRow(MainActivity main, int title) {
        // The loop keeps the last MoreFragment among the activity's fragments; if there is none,
        // the next line fails with a NullPointerException.
        Fragment more = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) more = f;
        }
        clickRow(more.getView().findViewById(R.id.recyclerview), main.getString(title));
        // The page is taken right after the click and idle, and settle() then lets its first
        // requests finish.
        Fragment page = page(main);
        settle();
        return page;
    }

    private static void back(MainActivity main) {
        ((XPageFragment) page(main)).popToBack();
        // Idling lets the previous page come back before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(MainActivity main) {
        // The latest dialog is assumed to be the confirmation just opened.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
    }

    private static View rowOf(RecyclerView list, String title) {
        // An exact 1080 by 20000 pixel layout makes the RecyclerView create rows for the whole
        // list; a row below that height would not be a child and would end in the AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child whose texts include the title wins.
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void clickRow(RecyclerView list, String title) {
        rowOf(list, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String text) {
        // The whole tree is walked and every TextView with exactly this text is clicked; if none
        // matches, nothing happens and no error is raised.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private static <T> T find(View root, Class<T> cls) {
        // The search is depth first and the root counts too; null comes back when nothing matches,
        // so a caller that uses the result at once fails there.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
