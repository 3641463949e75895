/*
 * Robolectric tests of the location tab, track replay, common places, system messages, SMS, call
 * records, fence and remote photo pages. Each test queues what the watch reported on the test
 * server, reaches the page through BottomNavigationView selection or a More row, and checks the
 * shown texts, toasts and the commands taken from the server. moreRow combines tab, clickRow and
 * top. answer fills and confirms the input dialogs that edit pages open. Most tests run with
 * signedInWithWatch(2); the health watch case uses 22, whose navFind tab is the Health page.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.CallRecordFragment;
import com.dornezo.kidsoclock.ui.fragment.CommonLocationFragment;
import com.dornezo.kidsoclock.ui.fragment.DeviceMessageFragment;
import com.dornezo.kidsoclock.ui.fragment.EditLocationFragment;
import com.dornezo.kidsoclock.ui.fragment.FenceFragment;
import com.dornezo.kidsoclock.ui.fragment.LocationFragment;
import com.dornezo.kidsoclock.ui.fragment.MainMessageFragment;
import com.dornezo.kidsoclock.ui.fragment.NaviFragment;
import com.dornezo.kidsoclock.ui.fragment.RemotePhotoTakeFragment;
import com.dornezo.kidsoclock.ui.fragment.SmsCollectionFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class LocationTest extends AppTest {

    /** The tab's page, after selecting the tab as the user does. */
    private static <T extends Fragment> T tab(MainActivity main, int itemId, Class<T> cls) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        // Idling after the selection lets the tab's fragment transaction commit before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Clicks the list row that shows the text (scrolling to it first). */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A fixed 480 x 800 measure and layout binds rows even when the list has not yet been
            // laid out and its own size is zero.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                holder.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens a More menu row's page. */
    private static <T extends Fragment> T moreRow(MainActivity main, int titleRes, Class<T> cls) {
        // The More page is reached through the navChat item in this bottom bar.
        Fragment more = tab(main, R.id.navChat, com.dornezo.kidsoclock.ui.fragment.MoreFragment.class);
        clickRow(more.getView().findViewById(R.id.recyclerview), main.getString(titleRes));
        return top(main, cls);
    }

    /** The page of the class opened last (Glide keeps a page-less fragment of its own there too). */
    private static <T extends Fragment> T top(MainActivity main, Class<T> cls) {
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        // Searches from the end so the most recently added page of the class is returned.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (cls.isInstance(pages.get(i))) {
                return cls.cast(pages.get(i));
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Types into the input dialog that is showing and confirms it. */
    private static void answer(String input) {
        // Takes the most recently shown dialog; it must be a MaterialDialog with an input field,
        // or the cast or getInputEditText fails.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(input);
        clickText(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.confirm));
    }

    private static void clickText(View root, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String commands(List<String> list) {
        // The commands are joined with newlines so one contains check can span every command
        // taken.
        return String.join("\n", list);
    }

    @Test
    public void reportedPositionShowsOnLocationTabAndRefreshes() {
        MainActivity main = signedInWithWatch(2);
        // In these tests accuracy kind 1 is shown as "(GPS)" and kind 2 as "(Wi-Fi)", and the
        // address is prefixed with "Address: ".
        server.watchReportsLocation(IMEI, 22.5, 114.1, 20, 80, 1, "Main St 1");
        LocationFragment location = tab(main, R.id.navLocation, LocationFragment.class);
        waitFor("the position", () -> text(location, R.id.tvAddress).equals("Address: Main St 1"));
        assertEquals("Accuracy: 20 m (GPS)", text(location, R.id.tvAccuracy));
        assertEquals("Battery: 80%", text(location, R.id.tvElectricity));
        assertTrue(text(location, R.id.tvTime).startsWith("Reported: "));

        server.watchReportsLocation(IMEI, 22.6, 114.2, 50, 60, 2, "School Rd 3");
        // The refresh button reloads the position, which must now be the second report.
        location.getView().findViewById(R.id.refreshBtn).performClick();
        waitFor("the refreshed position", () -> text(location, R.id.tvAddress).equals("Address: School Rd 3"));
        assertEquals("Accuracy: 50 m (Wi-Fi)", text(location, R.id.tvAccuracy));
        assertEquals("Battery: 60%", text(location, R.id.tvElectricity));
    }

    @Test
    public void noReportShowsNone() {
        MainActivity main = signedInWithWatch(2);
        LocationFragment location = tab(main, R.id.navLocation, LocationFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With no report queued, the address line shows the location_none text.
        assertEquals(main.getString(R.string.location_none), text(location, R.id.tvAddress));
    }

    @Test
    public void daysTrackReplays() throws InterruptedException {
        MainActivity main = signedInWithWatch(2);
        for (int i = 0; i < 3; i++) {
            // Three points move north in 0.01 steps, and the 2 ms sleeps keep their report times
            // apart.
            server.watchReportsLocation(IMEI, 22.5 + i * 0.01, 114.1, 20, 80, 1, "");
            Thread.sleep(2);
        }
        LocationFragment location = tab(main, R.id.navLocation, LocationFragment.class);
        location.getView().findViewById(R.id.trackBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NaviFragment navi = (NaviFragment) page(main);
        // The title counts points, so "(1/3)" means the first of three points is shown.
        waitFor("the day's track", () -> text(navi, R.id.tvInfoTitle).endsWith("(1/3)"));
        SeekBar progress = navi.getView().findViewById(R.id.sbProgress);
        // At the top speed a point lasts 200 ms.
        ((SeekBar) navi.getView().findViewById(R.id.sbSpeed)).setProgress(4);
        navi.getView().findViewById(R.id.playBtn).performClick();
        // At 200 ms a point, 500 ms of playback moves two steps: the progress goes from 0 to 2 and
        // the title to "(3/3)".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, progress.getProgress());
        assertTrue(text(navi, R.id.tvInfoTitle).endsWith("(3/3)"));

        // Another day has no track: nothing to play.
        clickText(navi.getView().findViewById(R.id.tabView), main.getString(R.string.navi_yesterday));
        assertEquals(main.getString(R.string.navi_no_track), text(navi, R.id.tvInfoTitle));
        assertEquals(View.GONE, navi.getView().findViewById(R.id.xllPlay).getVisibility());
    }

    @Test
    public void commonPlaceAddedThenEditedIsSaved() {
        MainActivity main = signedInWithWatch(2);
        LocationFragment location = tab(main, R.id.navLocation, LocationFragment.class);
        location.getView().findViewById(R.id.commonBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonLocationFragment common = (CommonLocationFragment) page(main);
        // The title bar's right-hand image on the common places page opens an empty edit page for
        // a new place.
        titleAction(titleBar(common.getView())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditLocationFragment edit = (EditLocationFragment) page(main);
        edit.getView().findViewById(R.id.clName).performClick();
        // Each field row opens an input dialog; answer types the value and confirms it.
        answer("School");
        edit.getView().findViewById(R.id.clPosition).performClick();
        answer("Main St 1");
        edit.getView().findViewById(R.id.saveBtn).performClick();
        // A successful save pops back to the common places list, and the command sent to the watch
        // carries the name.
        waitFor("the save", () -> page(main) == common);
        waitFor("the list", () -> texts(common.getView()).contains("School"));
        assertTrue(texts(common.getView()).contains("Main St 1"));
        assertTrue(commands(server.takeCommands(IMEI)).contains("\"name\":\"School\""));

        // Editing the row replaces the place, it adds none.
        clickRow(common.getView().findViewById(R.id.recyclerview), "School");
        EditLocationFragment again = (EditLocationFragment) page(main);
        // The edit page opens filled in with the saved position.
        assertEquals("Main St 1", text(again, R.id.tvPositionContent));
        again.getView().findViewById(R.id.clWifi).performClick();
        answer("HomeNet");
        again.getView().findViewById(R.id.clName).performClick();
        answer("Home");
        again.getView().findViewById(R.id.saveBtn).performClick();
        waitFor("the save", () -> page(main) == common);
        waitFor("the list", () -> texts(common.getView()).contains("Home"));
        // After the rename, "School" is gone from the list, so the edit replaced the place instead
        // of adding one.
        assertFalse(texts(common.getView()).contains("School"));
        assertTrue(commands(server.takeCommands(IMEI)).contains("\"wifi\":\"HomeNet\""));
    }

    private static ViewGroup titleBar(View view) {
        // Depth-first search that returns the first TitleBar at or under the view, or null if
        // there is none.
        if (view instanceof com.xuexiang.xui.widget.actionbar.TitleBar) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = titleBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The clickable image on a title bar's right side. */
    private static View titleAction(ViewGroup bar) {
        // Walks children from last to first so the rightmost clickable ImageView wins, and
        // recurses into nested groups; it returns null if none is found.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            View child = bar.getChildAt(i);
            if (child instanceof android.widget.ImageView && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = titleAction((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void systemMessageShowsOnMessagesTab() {
        MainActivity main = signedInWithWatch(2);
        server.watchNotifies(IMEI, 66, 0, "Low battery");
        // For this watch the navFind tab is the messages page.
        MainMessageFragment messages = tab(main, R.id.navFind, MainMessageFragment.class);
        waitFor("the message", () -> texts(messages.getView()).contains("Low battery"));
        // Under the day it came.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The date header of today sits directly before the message in the page's text order.
        assertEquals(texts(messages.getView()).indexOf("Low battery") - 1, texts(messages.getView()).indexOf(today));
    }

    @Test
    public void systemMessageShowsOnDeviceMessagesOfHealthWatch() {
        MainActivity main = signedInWithWatch(22);
        server.watchNotifies(IMEI, 66, 0, "Low battery");
        // For watch 22 the navFind tab is the Health page; its title bar image opens the device
        // messages.
        Fragment health = tab(main, R.id.navFind, com.dornezo.kidsoclock.ui.fragment.HealthFragment.class);
        titleAction(titleBar(health.getView())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment messages = top(main, DeviceMessageFragment.class);
        waitFor("the message", () -> texts(messages.getView()).contains("Low battery"));
    }

    @Test
    public void smsShowsOnItsPage() {
        MainActivity main = signedInWithWatch(2);
        server.watchReportsSms(IMEI, "10086", "Your balance is low", 1);
        Fragment sms = moreRow(main, R.string.more_sms_collection, SmsCollectionFragment.class);
        waitFor("the SMS", () -> texts(sms.getView()).contains("10086"));
        // The texts are joined because the SMS body may not be a view's text on its own.
        assertTrue(String.join("|", texts(sms.getView())).contains("Your balance is low"));
    }

    @Test
    public void callRecordShowsOnItsPage() {
        MainActivity main = signedInWithWatch(2);
        server.watchReportsCall(IMEI, "13800000000", 3, 0);
        Fragment calls = moreRow(main, R.string.more_call_record, CallRecordFragment.class);
        waitFor("the call", () -> texts(calls.getView()).contains("13800000000"));
        // The call of kind 3 with duration 0 is listed as missed with ", 0 s".
        assertTrue(String.join("|", texts(calls.getView())).contains(main.getString(R.string.call_type_missed) + ", 0 s"));
    }

    @Test
    public void fenceIsSavedAndReadBack() {
        MainActivity main = signedInWithWatch(2);
        Fragment fence = moreRow(main, R.string.more_fence, FenceFragment.class);
        SeekBar radius = fence.getView().findViewById(R.id.sbRadius);
        // Before any save, the page reads back a 500 m radius.
        waitFor("the fence", () -> text(fence, R.id.tvRadius).equals("Radius: 500 m"));
        ((CheckBox) fence.getView().findViewById(R.id.cbFence)).setChecked(true);
        // Seek bar progress 9 is shown as a 1000 m radius.
        radius.setProgress(9);
        assertEquals("Radius: 1000 m", text(fence, R.id.tvRadius));
        fence.getView().findViewById(R.id.saveBtn).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_success_prompt), ShadowToast.getTextOfLatestToast());
        String sent = commands(server.takeCommands(IMEI));
        // The fence command carries type "1" for the checked box and "1000" as the radius.
        assertTrue(sent, sent.contains("\"type\":\"1\"") && sent.contains("\"other\":\"1000\""));

        // Opened again, the page reads the fence back.
        main.getSupportFragmentManager().popBackStackImmediate();
        Fragment again = moreRow(main, R.string.more_fence, FenceFragment.class);
        waitFor("the saved fence", () -> text(again, R.id.tvRadius).equals("Radius: 1000 m"));
        assertTrue(((CheckBox) again.getView().findViewById(R.id.cbFence)).isChecked());
    }

    @Test
    public void remotePhotoIsAskedForAndShown() {
        MainActivity main = signedInWithWatch(2);
        Fragment photo = moreRow(main, R.string.more_remote_photo, RemotePhotoTakeFragment.class);
        photo.getView().findViewById(R.id.takePhotoBtn).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.remote_photo_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(commands(server.takeCommands(IMEI)).contains("\"cmd\":\"photo\""));

        // The watch's photo is queued after the request; the page only reads it when it is opened
        // again.
        server.watchSendsPhoto(IMEI, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        main.getSupportFragmentManager().popBackStackImmediate();
        Fragment album = moreRow(main, R.string.more_remote_photo, RemotePhotoTakeFragment.class);
        RecyclerView grid = album.getView().findViewById(R.id.recyclerview);
        // The grid then shows exactly one photo entry.
        waitFor("the photo", () -> texts(grid).size() == 1);
    }

    @Test
    public void photoAskedOfOfflineWatchIsNotSent() {
        MainActivity main = signedInWithWatch(2);
        // With the watch marked offline, asking for a photo toasts send_error_prompt and queues no
        // command.
        server.watchOnline(IMEI, false);
        Fragment photo = moreRow(main, R.string.more_remote_photo, RemotePhotoTakeFragment.class);
        photo.getView().findViewById(R.id.takePhotoBtn).performClick();
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_error_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.takeCommands(IMEI).isEmpty());
    }
}
