/*
 * Robolectric tests of the health screens after signedInWithWatch(10): each test first tells the
 * test server what the watch reported or notified, then drives the UI with clicks, touch events
 * and tab selection. It then checks the shown texts, chart entries, toasts and the commands the
 * server holds for the watch. The helpers build on each other: tab selects a bottom-bar item,
 * healthTab waits for the Health tab's first reply, and heartRatePage starts from a loaded heart
 * rate page with exactly one record. After every click the main looper is idled so fragment
 * transactions and posted work finish before assertions run.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.BloodOxygenFragment;
import com.dornezo.kidsoclock.ui.fragment.DeviceMessageFragment;
import com.dornezo.kidsoclock.ui.fragment.HealthFragment;
import com.dornezo.kidsoclock.ui.fragment.HeartRateAvgFragment;
import com.dornezo.kidsoclock.ui.fragment.HeartRateContinueTestFragment;
import com.dornezo.kidsoclock.ui.fragment.HeartRateFragment;
import com.dornezo.kidsoclock.ui.fragment.HealthRecordFragment;
import com.dornezo.kidsoclock.ui.fragment.MoreFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HealthTest extends AppTest {

    /** The app on the tab; returns the tab's page. */
    private static <T extends Fragment> T tab(MainActivity main, int item, Class<T> cls) {
        // Clicking the bottom-bar item and then idling lets the fragment transaction commit before
        // the fragment list is searched.
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment of the class among the activity's fragments, so a wrong or
        // missing tab fails here with an AssertionError rather than a later ClassCastException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls);
    }

    /** A watch of type 10 that reported, shown on the Health tab. */
    private HealthFragment healthTab(MainActivity main, int heartRate) {
        // The report is queued before the tab opens so the page's first load already reads it; the
        // 97 is the oxygen value later asserted on the oxygen cards and pages.
        server.watchReportsHealth(IMEI, heartRate, 97, "36.5", "120/80", 3000);
        HealthFragment health = tab(main, R.id.navFind, HealthFragment.class);
        // The reply arrives asynchronously, so this waits for the exact reported number rather
        // than any non-empty text.
        waitFor("the health reply", () -> text(health, R.id.tvHeartRateNum).equals(String.valueOf(heartRate)));
        return health;
    }

    /** The heart rate page opened from its card, showing the reported 80. */
    private HeartRateFragment heartRatePage(MainActivity main) {
        // Clicks the heart rate card on the Health tab; after idling, page(main) is the pushed
        // HeartRateFragment.
        healthTab(main, 80).getView().findViewById(R.id.clHeartRateBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HeartRateFragment page = (HeartRateFragment) page(main);
        assertEquals("80", text(page, R.id.tvHeartRateNum));
        // A single bar stands for the one report made by healthTab; measurement tests later wait
        // for a second bar.
        waitFor("the record", () -> bars(page.getView().findViewById(R.id.bcHeartRate)).size() == 1);
        return page;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Collects the Y values of the first data set, or an empty list while the chart has no bar
     * data yet, so waitFor conditions can poll a chart that is still loading without throwing.
     */
    private static List<Float> bars(BarChart chart) {
        List<Float> out = new ArrayList<>();
        if (chart.getBarData() != null) {
            for (BarEntry e : chart.getBarData().getDataSets().get(0).getEntries()) out.add(e.getY());
        }
        return out;
    }

    /**
     * Tries every adapter position: it scrolls to it, then forces a measure and layout pass at the
     * list's own size so the holder is bound. It clicks the first row whose texts contain the text
     * and throws if no row matches.
     */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                holder.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first matching view is clicked; get(0) throws if nothing under root shows the
        // label.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportedValuesShowOnCardsAndChart() {
        // With one report of 80, both the current value and the average card show 80.
        HealthFragment health = healthTab(signedInWithWatch(10), 80);
        assertEquals("97", text(health, R.id.tvBloodOxygenNum));
        assertEquals("80", text(health, R.id.tvHeartRateAvgNum));
        LineChart chart = health.getView().findViewById(R.id.lbHeartRate);
        waitFor("the chart", () -> chart.getVisibility() == View.VISIBLE);
        float max = 0;
        // The line's maximum is the single reported 80; the other hourly slots hold lower values.
        for (Entry e : ((LineDataSet) chart.getLineData().getDataSets().get(0)).getEntries()) max = Math.max(max, e.getY());
        assertEquals(80f, max, 0f);
        // The report of this hour is drawn at x = 25, x = 1 a day before: each label names its slot's hour.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        List<String> labels = new ArrayList<>();
        // Labels may be blank, but each non-blank one must name its slot's hour; for example at
        // 14:xx, x = 1 and x = 25 both expect "14:00" because (14 + 24) % 24 = 14.
        for (int x = 1; x <= 25; x++) {
            String label = chart.getXAxis().getValueFormatter().getFormattedValue(x);
            if (!label.isEmpty()) labels.add(label);
            assertTrue(label, label.isEmpty() || label.equals(String.format(java.util.Locale.US, "%02d:00", (hour + x - 1) % 24)));
        }
        // At least four slots must carry a label, so an all-blank axis fails.
        assertTrue(labels.toString(), labels.size() >= 4);
    }

    @Test
    public void pullToRefreshShowsTheNewReport() {
        HealthFragment health = healthTab(signedInWithWatch(10), 80);
        // A second report of 100 is queued after the first load, so only a refresh can show it.
        server.watchReportsHealth(IMEI, 100, 95, "36.5", "120/80", 3000);
        View layout = health.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The three events share the down time t and drag from y = 10 to y = 900, a downward pull
        // on the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
        waitFor("the refresh", () -> text(health, R.id.tvHeartRateNum).equals("100"));
        // The average now covers both reports: (80 + 100) / 2 = 90.
        assertEquals("90", text(health, R.id.tvHeartRateAvgNum));
        assertEquals("95", text(health, R.id.tvBloodOxygenNum));
    }

    @Test
    public void measurementReachesWatchAndItsResultShows() {
        MainActivity main = signedInWithWatch(10);
        HeartRateFragment page = heartRatePage(main);
        page.getView().findViewById(R.id.startBtn).performClick();
        // The success toast appears only after the server answered the send, so the command is
        // queued by the time it is read.
        waitFor("the reply", () -> main.getString(R.string.send_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        String sent = String.join("\n", server.takeCommands(IMEI));
        // A heart rate measurement is sent as healthTest with type "0"; the blood oxygen test
        // below sends type "2".
        assertTrue(sent, sent.contains("\"cmd\":\"healthTest\"") && sent.contains("\"type\":\"0\""));
        // A notice of kind 100 with status 1 makes the page toast please_wait; in these tests
        // status 0 reloads the value, 2 toasts busy and 3 toasts failed.
        server.watchNotifies(IMEI, 100, 1, "");
        ChatTest.deliverNotices(this);
        assertEquals(main.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        // The new report is queued before the status 0 notice so the reload that notice triggers
        // reads 95.
        server.watchReportsHealth(IMEI, 95, 97, "36.5", "120/80", 3000);
        server.watchNotifies(IMEI, 100, 0, "");
        ChatTest.deliverNotices(this);
        waitFor("the result", () -> text(page, R.id.tvHeartRateNum).equals("95"));
        waitFor("the new record", () -> bars(page.getView().findViewById(R.id.bcHeartRate)).size() == 2);
    }

    @Test
    public void busyOrFailedMeasurementToastsAndKeepsTheValue() {
        MainActivity main = signedInWithWatch(10);
        HeartRateFragment page = heartRatePage(main);
        // A report of 95 is queued, but neither the busy nor the failed notice reloads, so the
        // page keeps 80.
        server.watchReportsHealth(IMEI, 95, 97, "36.5", "120/80", 3000);
        server.watchNotifies(IMEI, 100, 2, "");
        ChatTest.deliverNotices(this);
        assertEquals(main.getString(R.string.test_busy), ShadowToast.getTextOfLatestToast());
        server.watchNotifies(IMEI, 100, 3, "");
        ChatTest.deliverNotices(this);
        assertEquals(main.getString(R.string.test_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("80", text(page, R.id.tvHeartRateNum));
    }

    @Test
    public void pickedRecordReturnsToItsPage() {
        MainActivity main = signedInWithWatch(10);
        HeartRateFragment page = heartRatePage(main);
        server.watchReportsHealth(IMEI, 95, 97, "36.5", "120/80", 3000);
        server.watchNotifies(IMEI, 100, 0, "");
        ChatTest.deliverNotices(this);
        waitFor("the result", () -> text(page, R.id.tvHeartRateNum).equals("95"));
        // Opens the record list through the visible label text on the heart rate page.
        clickText(page.getView(), main.getString(R.string.health_record));
        HealthRecordFragment records = (HealthRecordFragment) page(main);
        RecyclerView list = records.getView().findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        // Records are listed newest first: the 95 row comes before the 80 row.
        assertTrue(shown.toString(), shown.indexOf("95") >= 0 && shown.indexOf("95") < shown.indexOf("80"));
        clickRow(list, "80");
        // Picking a record pops back to the same HeartRateFragment instance, which then shows that
        // record's value.
        assertTrue(page(main) == page);
        assertEquals("80", text(page, R.id.tvHeartRateNum));
    }

    @Test
    public void recordsLoadTwentyAtATimeNewestFirst() {
        MainActivity main = signedInWithWatch(10);
        HeartRateFragment page = heartRatePage(main);
        // Each of the 20 measurements, 81 to 100, is waited for before the next so each becomes
        // its own record; with healthTab's 80 there are 21.
        for (int rate = 81; rate <= 100; rate++) {
            String shown = String.valueOf(rate);
            server.watchReportsHealth(IMEI, rate, 97, "36.5", "120/80", 3000);
            server.watchNotifies(IMEI, 100, 0, "");
            ChatTest.deliverNotices(this);
            waitFor("the result", () -> text(page, R.id.tvHeartRateNum).equals(shown));
        }
        clickText(page.getView(), main.getString(R.string.health_record));
        RecyclerView list = page(main).getView().findViewById(R.id.recyclerview);
        // 20 rows between the header and the footer, from 100 down to 81
        assertEquals(22, list.getAdapter().getItemCount());
        // Position 0 is the header, so position 1 holds the newest record.
        assertEquals("100", texts(list.findViewHolderForAdapterPosition(1).itemView).get(1));
        // Scrolling far past the end loads the next page, which holds only the oldest record: 22 +
        // 1 = 23 items.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, list.getAdapter().getItemCount());
        // The 80 row exists only after that second load; picking it returns to the page and shows
        // 80.
        clickRow(list, "80");
        assertEquals("80", text(page, R.id.tvHeartRateNum));
    }

    @Test
    public void averagePageShowsZonesWeekAndMonth() {
        MainActivity main = signedInWithWatch(10);
        // A report of 150 opens the average card, whose zones, week and month views all reflect
        // it.
        healthTab(main, 150).getView().findViewById(R.id.clHeartRateAvgBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HeartRateAvgFragment avg = (HeartRateAvgFragment) page(main);
        assertEquals("150", text(avg, R.id.tvHeartRateNum));
        String one = main.getString(R.string.health_hours, "1");
        String none = main.getString(R.string.health_hours, "0");
        // The single report of 150 counts as one hour in the third zone, and the first and fifth
        // zones stay at zero hours.
        waitFor("the zones", () -> text(avg, R.id.tvTimeTypeThird).equals(one));
        assertEquals(none, text(avg, R.id.tvTimeTypeFirst));
        assertEquals(none, text(avg, R.id.tvTimeTypeFifth));
        ViewPager pager = avg.getView().findViewById(R.id.viewPager);
        // The pager starts on the week view (index 0); choosing the month tab moves it to index 1.
        assertPeriod(avg, 0, 7);
        clickText(avg.getView().findViewById(R.id.tabSegment), main.getString(R.string.health_month));
        assertEquals(1, pager.getCurrentItem());
        assertPeriod(avg, 1, 30);
    }

    /** The week or month page shows one bar a day, today's at the end, and the average. */
    private static void assertPeriod(HeartRateAvgFragment avg, int index, int days) {
        // The child fragments are taken in pager order, index 0 for the week and 1 for the month.
        Fragment period = avg.getChildFragmentManager().getFragments().get(index);
        BarChart chart = period.getView().findViewById(R.id.bcHeartRate);
        waitFor("today's average", () -> text(period, R.id.tvHeartRateNum).equals("150"));
        List<Float> bars = bars(chart);
        assertEquals(days, bars.size());
        // Each day has one bar, and only today, the last bar, has a report, so it carries 150.
        assertEquals(150f, bars.get(days - 1), 0f);
    }

    @Test
    public void bloodOxygenCardOpensItsPageAndMeasures() {
        MainActivity main = signedInWithWatch(10);
        healthTab(main, 80).getView().findViewById(R.id.clBloodOxygenBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BloodOxygenFragment page = (BloodOxygenFragment) page(main);
        assertEquals("97", text(page, R.id.tvBloodOxygenNum));
        page.getView().findViewById(R.id.startBtn).performClick();
        waitFor("the reply", () -> main.getString(R.string.send_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        String sent = String.join("\n", server.takeCommands(IMEI));
        // The blood oxygen measurement uses the same healthTest command with type "2".
        assertTrue(sent, sent.contains("\"cmd\":\"healthTest\"") && sent.contains("\"type\":\"2\""));
    }

    @Test
    public void continuousTestSwitchReachesWatch() {
        MainActivity main = signedInWithWatch(10);
        // The continuous test page is reached through More, then health settings, then the heart
        // rate test row.
        MoreFragment more = tab(main, R.id.navMore, MoreFragment.class);
        clickRow(more.getView().findViewById(R.id.recyclerview), main.getString(R.string.more_health_settings));
        clickRow(page(main).getView().findViewById(R.id.recyclerview), main.getString(R.string.health_settings_heart_rate_test));
        HeartRateContinueTestFragment page = (HeartRateContinueTestFragment) page(main);
        View on = page.getView().findViewById(R.id.ivOnCheck);
        assertFalse(on.isSelected());
        on.performClick();
        // The on mark becomes selected only after the server answers, and the off mark must then
        // be cleared.
        waitFor("the reply", on::isSelected);
        assertFalse(page.getView().findViewById(R.id.ivOffCheck).isSelected());
        String sent = String.join("\n", server.takeCommands(IMEI));
        assertTrue(sent, sent.contains("\"command\":\"setHeartRateTest\"") && sent.contains("\"type\":\"1\""));
    }

    @Test
    public void bellOpensTheWatchMessages() {
        MainActivity main = signedInWithWatch(10);
        // The notice is queued before the Health tab opens so the message page has it to load.
        server.watchNotifies(IMEI, 66, 0, "Low battery");
        HealthFragment health = healthTab(main, 80);
        titleAction((ViewGroup) health.getView().findViewById(R.id.titleBar)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment messages = page(main);
        assertTrue(messages instanceof DeviceMessageFragment);
        waitFor("the messages", () -> texts(messages.getView()).contains("Low battery"));
    }

    /** The clickable image on a title bar's right side. */
    private static View titleAction(ViewGroup bar) {
        // Walks children from last to first so the rightmost clickable ImageView wins, and
        // recurses into nested groups; it returns null if none is found.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            View child = bar.getChildAt(i);
            if (child instanceof android.widget.ImageView && child.hasOnClickListeners()) return child;
            if (child instanceof ViewGroup) {
                View found = titleAction((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
