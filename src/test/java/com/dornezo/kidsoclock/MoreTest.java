/*
 * Robolectric tests of the main screen's More tab: its header, watch picker, menu rows, header
 * pop-up and dialogs, driven against the test server that the inherited server field controls.
 * Each test first sets up watches, health data, firmware or online state on that server, signs in,
 * and then works the UI by clicking views it finds through recursive searches of the view tree.
 * After every click the main looper is drained so posted fragment transactions and list layouts
 * finish before anything is asserted. Results are read back from visible texts, the current page's
 * class, toasts, dialogs and the commands the server queued for a watch.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreTest extends AppTest {
    /**
     * IMEI of the second watch that the multi-watch tests bind; the first watch uses the inherited
     * IMEI.
     */
    private static final String IMEI2 = "860000000000002";

    /**
     * Runs every task already due on Robolectric's paused main looper without moving the clock, so
     * clicks, fragment transactions and RecyclerView layouts posted by a click complete before the
     * caller looks at the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only fragments held directly by the activity's fragment manager are searched; failing with
     * an AssertionError instead of returning null stops the test at the lookup itself.
     */
    private static MoreFragment more(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                return (MoreFragment) f;
            }
        }
        throw new AssertionError("no More tab");
    }

    /** The header row, scrolled back into view. */
    private static View header(MainActivity main, int id) {
        RecyclerView rows = more(main).getView().findViewById(R.id.recyclerview);
        // The header is adapter position 0, and a RecyclerView detaches rows that are scrolled
        // off, so without scrolling back after row() has moved down the list, findViewById would
        // return null.
        rows.scrollToPosition(0);
        idle();
        return rows.findViewById(id);
    }

    /**
     * The texts of the header's info block; waitFor conditions read it to tell which watch is
     * current, e.g. "Kid" or "Gran".
     */
    private static List<String> header(MainActivity main) {
        return texts(header(main, R.id.clInfo));
    }

    /** Leaves the More tab and comes back to it, which refreshes it from the server. */
    private static void reenterMore(MainActivity main) {
        main.getBottomNavigation().setSelectedItemId(R.id.navMore);
        main.getBottomNavigation().setSelectedItemId(R.id.navChat);
    }

    /** The menu row with the title, scrolled into view; null when there is none. */
    private static View row(MainActivity main, String title) {
        RecyclerView rows = more(main).getView().findViewById(R.id.recyclerview);
        // Only rows that have been laid out have a view holder, so each position is scrolled to
        // and the looper idled before asking for it; the first row whose texts include the title
        // wins, and null means no position showed it.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(p);
            // texts() yields a list, so contains() needs a whole text equal to the title, not a
            // substring of one.
            if (row != null && texts(row.itemView).contains(title)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** Clicks the menu row with the title; false when there is none. */
    private static boolean clickRow(MainActivity main, String title) {
        View row = row(main, title);
        if (row != null) {
            row.performClick();
            idle();
        }
        // Tests rely on false to prove a row is hidden, as with the health settings row for the
        // first watch.
        return row != null;
    }

    /** Picks an entry of the header's pop-up (change, add, unbind, QR code). */
    private static void popup(MainActivity main, int position) {
        // Tapping the header's clPoint view opens the pop-up, which Robolectric records as the
        // latest pop-up window on the application's shadow.
        tap(header(main, R.id.clPoint));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        // Position and id are both set to the entry index with no row view; the tests use 0 to
        // open the watch selector, 2 to unbind and 3 for the QR code page.
        list.performItemClick(null, position, position);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the dialog on top. */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can be one already dismissed, so it has to be showing before a click
        // is sent into it.
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), text);
        idle();
    }

    private static boolean click(View view, String text) {
        // Buttons are TextViews too, so this matches dialog buttons; the label must equal the text
        // exactly, and performClick returns true only when a listener ran, so a matching label
        // with no listener lets the search go on to later views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void waitToast(String text) {
        // Only the most recent toast counts, and the wait ends as soon as its text equals the
        // expected one.
        waitFor(text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Binds a second watch through the title bar's "+", then comes back to the More tab. */
    private void addWatch(MainActivity main, String code) {
        // Every clickable ImageView in the title bar is tapped, not just the first; the flow
        // relies on one of them opening the bind page with the etInput field.
        for (View v : all(more(main).getView().findViewById(R.id.titleBar))) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                tap(v);
            }
        }
        ((EditText) page(main).getView().findViewById(R.id.etInput)).setText(code);
        page(main).getView().findViewById(R.id.confirmBtn).performClick();
        waitFor("the bind reply", () -> page(main) instanceof BindSuccessFragment);
        // Confirming the success page brings up a dialog, which is closed with its cancel button
        // so the flow returns to the main screen.
        tap(page(main).getView().findViewById(R.id.confirmBtn));
        press(main.getString(R.string.cancel));
        reenterMore(main);
        // Two items in the picker assumes exactly one watch was bound before this call.
        waitFor("the new watch in the picker", () -> picker(main).getAdapter().getItemCount() == 2);
    }

    private static RecyclerView picker(MainActivity main) {
        // The picker is the first RecyclerView found in the title bar's view tree.
        return find(more(main).getView().findViewById(R.id.titleBar), RecyclerView.class);
    }

    /** Picks the watch in the title bar's picker. */
    private static void pick(MainActivity main, String name) {
        tapItem(picker(main), name);
        // The switch completes asynchronously, so the header is polled until it shows the picked
        // watch's name.
        waitFor(name + " in the header", () -> header(main).contains(name));
    }

    private static void tapItem(RecyclerView list, String text) {
        // Only children attached right now are searched, not every adapter item; the error lists
        // the texts that were visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Pre-order list of the view and all its descendants, used to scan the title bar.
     */
    private static List<View> all(View view) {
        List<View> out = new java.util.ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void switchingWatchesChangesHeaderAndTabs() {
        MainActivity main = signedInWithWatch(2);
        server.watchPowerOn(IMEI2, "Z9Y8X7", 22, "Gran");
        reenterMore(main);
        waitFor("the header", () -> header(main).contains("Kid"));
        // With the first watch current, the message tab is among the shown texts.
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.main_message)));
        addWatch(main, "Z9Y8X7");

        pick(main, "Gran");
        assertTrue(header(main).contains(main.getString(R.string.device_imei, IMEI2)));
        List<String> shown = texts(main.getWindow().getDecorView());
        // With the second watch current, the health tab replaces the message tab and the health
        // settings row is present.
        assertTrue(shown.contains(main.getString(R.string.health)));
        assertFalse(shown.contains(main.getString(R.string.main_message)));
        assertTrue(clickRow(main, main.getString(R.string.more_health_settings)));
        main.onBackPressed();
        idle();

        // back through the pop-up's watch selector
        popup(main, 0);
        assertTrue(page(main) instanceof CustomSelectorFragment);
        // The selector lists each watch as its name followed by its IMEI in parentheses.
        tapItem(page(main).getView().findViewById(R.id.recyclerview), "Kid(" + IMEI + ")");
        waitFor("the first watch", () -> header(main).contains("Kid"));
        assertTrue(header(main).contains(main.getString(R.string.device_imei, IMEI)));
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.main_message)));
        // Back on the first watch, the health settings row is no longer in the menu.
        assertFalse(clickRow(main, main.getString(R.string.more_health_settings)));
    }

    @Test
    public void pickerNamesEachWatchByItsOwnNickname() {
        MainActivity main = signedInWithWatch(2);
        // The second watch reports an empty nickname, so the picker has no server-side name to
        // show for it.
        server.watchPowerOn(IMEI2, "Z9Y8X7", 22, "");
        reenterMore(main);
        addWatch(main, "Z9Y8X7");
        settle();
        // The user's own nickname for the first watch, kept on the phone.
        com.dornezo.kidsoclock.dbflow.DeviceInfoModel info = com.dornezo.kidsoclock.utils.DBUtils.findDeviceInfo(MainApplication.getInstance().getUserModel(), IMEI);
        info.setNickname("Ann");
        info.save(com.dbflow5.config.FlowManager.getDatabase(com.dornezo.kidsoclock.dbflow.AppDataBase.class));
        // A server notice for the first watch is the trigger the test uses to make the app
        // refresh; three simulated seconds let delayed work run before the picker is read.
        server.watchNotifies(IMEI, 69, 0, "");
        ChatTest.deliverNotices(this);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> names = texts(picker(main));
        assertTrue(names.toString(), names.contains("Ann") && !names.contains("Kid"));
        // The unnamed second watch, last in the picker, is labelled with its IMEI in parentheses.
        assertTrue(names.toString(), names.get(names.size() - 1).endsWith("(" + IMEI2 + ")"));
    }

    @Test
    public void eachMenuRowOpensItsPage() {
        MainActivity main = signedInWithWatch(2);
        // LinkedHashMap keeps insertion order, so rows are visited in this fixed order and a
        // failure names the title that broke.
        Map<Integer, Class<?>> pages = new LinkedHashMap<>();
        pages.put(R.string.more_bind_member, BindMemberFragment.class);
        pages.put(R.string.more_address_book, DeviceAddressBookFragment.class);
        pages.put(R.string.more_call_record, CallRecordFragment.class);
        pages.put(R.string.more_sms_collection, SmsCollectionFragment.class);
        pages.put(R.string.more_watch_bill, WatchBillFragment.class);
        pages.put(R.string.more_fence, FenceFragment.class);
        pages.put(R.string.more_school_guardian, SchoolGuardianFragment.class);
        pages.put(R.string.more_ban_classes, BanClassesFragment.class);
        pages.put(R.string.more_refuse_strangers, RefuseStrangersFragment.class);
        pages.put(R.string.more_time_switch, TimeSwitchFragment.class);
        pages.put(R.string.more_automatic_connection, AutomaticConnectionFragment.class);
        pages.put(R.string.more_alarm_clock, AlarmClockFragment.class);
        pages.put(R.string.more_reserved_electric, ReservedElectricFragment.class);
        pages.put(R.string.more_sedentary_reminder, SedentaryReminderFragment.class);
        pages.put(R.string.more_remote_photo, RemotePhotoTakeFragment.class);
        pages.put(R.string.more_device_wifi, DeviceWifiFragment.class);
        pages.put(R.string.more_network_info, NetworkInfoFragment.class);
        pages.put(R.string.more_report_loss, DeviceReportLossFragment.class);
        pages.put(R.string.more_update_firmware, UpdateFirmwareFragment.class);
        pages.put(R.string.more_device_settings, DeviceSettingsFragment.class);
        pages.put(R.string.more_qr_code, QRCodeFragment.class);
        pages.put(R.string.more_app_settings, AppSettingsFragment.class);
        for (Map.Entry<Integer, Class<?>> row : pages.entrySet()) {
            String title = main.getString(row.getKey());
            // Each row must exist, open exactly the listed page class, and return to the More tab
            // on back before the next row is tried.
            assertTrue(title, clickRow(main, title));
            assertSame(title, row.getValue(), page(main).getClass());
            main.onBackPressed();
            idle();
        }
        // the pop-up's code of the watch to scan: its active code
        popup(main, 3);
        // The QR code page shows the active code the first watch was set up with.
        assertTrue(texts(page(main).getView()).contains("A1B2C3"));
    }

    @Test
    public void headerShowsTheChildAndTodaysStepsAgainstTheGoal() {
        // The server state is in place before sign-in, so the More tab's first load already
        // carries the health report (4321 steps), the step goal 8000 and the height 120.
        server.watchPowerOn(IMEI, "A1B2C3", 2, "Kid");
        server.watchReportsHealth(IMEI, 80, 97, "36.5", "120/80", 4321);
        server.watchSets(IMEI, "step", "8000");
        server.watchSets(IMEI, "height", "120");
        MainActivity main = signedInWithWatch(2);
        reenterMore(main);
        waitFor("today's steps", () -> texts(header(main, R.id.clStep)).contains("4321"));
        assertTrue(header(main).contains("Kid"));
        assertNotNull(((ImageView) header(main, R.id.ivPortrait)).getDrawable());

        tap(header(main, R.id.clStep));
        assertTrue(page(main) instanceof StepCounterFragment);
        // The goal appears through the step_target format with "8000", beside the 4321 steps.
        waitFor("the goal", () -> texts(page(main).getView()).contains(main.getString(R.string.step_target, "8000")));
        assertTrue(texts(page(main).getView()).contains("4321"));
        main.onBackPressed();
        idle();

        tap(header(main, R.id.clInfo));
        assertTrue(page(main) instanceof PersonalCenterFragment);
        assertTrue(texts(page(main).getView()).contains(IMEI));
        tapItem(page(main).getView().findViewById(R.id.recyclerview), "Kid");
        assertTrue(page(main) instanceof BabyInfoFragment);
        List<String> profile = texts(page(main).getView());
        // The profile page shows the name and, somewhere in its texts, the height 120.
        assertTrue(profile.toString(), profile.contains("Kid") && profile.toString().contains("120"));
    }

    @Test
    public void firmwareShowsTheNewVersionAndItsNotes() {
        server.watchPowerOn(IMEI, "A1B2C3", 2, "Kid");
        // The watch reports version V1 and the server offers V2 for the same number 2, so the
        // firmware page shows V2, and its info row opens the notes.
        server.watchSets(IMEI, "dv", "V1");
        server.addFirmware(2, "V2", "Better battery", "http://fw");
        MainActivity main = signedInWithWatch(2);
        clickRow(main, main.getString(R.string.more_update_firmware));
        waitFor("the version", () -> texts(page(main).getView()).toString().contains("V2"));
        tap(page(main).getView().findViewById(R.id.clInfo));
        assertTrue(page(main) instanceof FirmwareInfoFragment);
        assertTrue(texts(page(main).getView()).contains("Better battery"));
    }

    @Test
    public void voiceMonitorSendsTheNumberToTheWatch() {
        MainActivity main = signedInWithWatch(2);
        // The voice monitor row opens a dialog whose first EditText takes the phone number to
        // send.
        clickRow(main, main.getString(R.string.more_voice_monitor));
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("13800000000");
        press(main.getString(R.string.confirm));
        waitToast(main.getString(R.string.send_success_prompt));
        List<String> sent = server.takeCommands(IMEI);
        // Exactly one command is queued for the watch, and it carries the typed number.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("13800000000"));
    }

    /** Another parent's phone asks the server to bind the watch. */
    private void anotherParentAsksToBind() throws Exception {
        // Sets up a second account on the same server and talks to its API directly, bypassing the
        // app under test.
        server.addAccount("dad", "pw");
        JsonObject login = new JsonObject();
        login.addProperty("account", "dad");
        login.addProperty("password", "pw");
        JsonObject bind = new JsonObject();
        bind.addProperty("token", call("login", login).getAsJsonObject("resultBean").get("token").getAsString());
        bind.addProperty("activeCode", "A1B2C3");
        // The test expects result code 5 from a bind request made with the first watch's active
        // code.
        assertEquals(5, call("bindDevice", bind).get("code").getAsInt());
    }

    private JsonObject call(String method, JsonObject params) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the body is a JSON object of method and
        // params in UTF-8, and the whole reply is parsed as one JSON object, while an HTTP error
        // status makes getInputStream throw and fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api").openConnection();
        c.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("method", method);
        body.add("params", params);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    @Test
    public void pendingBindRequestShowsTheRedDot() throws Exception {
        MainActivity main = signedInWithWatch(2);
        View dot = row(main, main.getString(R.string.more_bind_member)).findViewById(R.id.ivRedDot);
        // Before any request the red dot on the bind member row is not visible.
        assertFalse(dot.getVisibility() == View.VISIBLE);
        anotherParentAsksToBind();
        // the app reads its messages shortly after the start; the admin leaves it for later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the bind request", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's next_handle button leaves the request pending, so after the tab refreshes
        // the row's red dot becomes visible.
        press(main.getString(R.string.next_handle));
        reenterMore(main);
        dot = row(main, main.getString(R.string.more_bind_member)).findViewById(R.id.ivRedDot);
        assertTrue(dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rebootReachesTheWatchAndItsReplyShows() {
        MainActivity main = signedInWithWatch(2);
        String reboot = main.getString(R.string.more_remote_reboot);
        // While the watch is offline, the reboot yields the send error toast and nothing is
        // queued; once online, the success toast appears and exactly one command mentioning reboot
        // is queued.
        server.watchOnline(IMEI, false);
        clickRow(main, reboot);
        press(main.getString(R.string.confirm));
        waitToast(main.getString(R.string.send_error_prompt));
        assertTrue(server.takeCommands(IMEI).isEmpty());

        server.watchOnline(IMEI, true);
        clickRow(main, reboot);
        press(main.getString(R.string.confirm));
        waitToast(main.getString(R.string.send_success_prompt));
        List<String> sent = server.takeCommands(IMEI);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("reboot"));
    }

    @Test
    public void unbindLeadsToTheNextWatchThenToBinding() {
        MainActivity main = signedInWithWatch(2);
        server.watchPowerOn(IMEI2, "Z9Y8X7", 22, "Gran");
        addWatch(main, "Z9Y8X7");
        pick(main, "Gran");

        // the admin's choice: go on to the unbind page
        popup(main, 2);
        press(main.getString(R.string.continue_unbind));
        assertTrue(page(main) instanceof UnbindFragment);
        page(main).getView().findViewById(R.id.unbindBtn).performClick();
        // After unbinding the current watch the app falls back to the remaining one, leaving one
        // device model.
        waitFor("the next watch", () -> header(main).contains("Kid"));
        assertEquals(1, MainApplication.getInstance().getDeviceModels().size());

        popup(main, 2);
        press(main.getString(R.string.continue_unbind));
        page(main).getView().findViewById(R.id.unbindBtn).performClick();
        // Unbinding the last watch empties the device list, and the next activity started is
        // BindDeviceActivity.
        waitFor("binding", () -> MainApplication.getInstance().getDeviceModels().isEmpty());
        assertTrue(follow() instanceof BindDeviceActivity);
    }
}
