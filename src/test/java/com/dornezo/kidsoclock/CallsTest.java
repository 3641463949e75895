/*
 * Drives the app's call screens against the test server: a server-chat watch (server type 22)
 * opens the video call page inside MainActivity, while an IM watch (type 2) starts a separate call
 * activity. Each test signs in, then starts or receives a call through the taps or notices a user
 * would trigger. It advances the main looper clock to reach timeouts and has RtcEngine users join
 * or leave the reported channel. The app's callStatus reports are read back through reported(),
 * which keeps every report seen so far in statuses, so a test can poll it repeatedly and read the
 * same report again.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belretix.ui.activity.MySingleCallActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.evdedex.activity.fragment.JoinChannelVideo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.RtcEngine;
import io.rong.calllib.RongCallClient;

/** [calls] and the invite of [im-calls]: video calls through JoinChannelVideo, voice calls through CallKit. */
public class CallsTest extends AppTest {

    @Before
    public void grantCameraAndMicrophone() {
        // Runs before each test, so every call in this class starts with camera and microphone
        // already granted to the shadowed application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Every callStatus command collected so far in the current test; JUnit makes a new instance
     * for each test, so the list starts empty each time.
     */
    private final List<JsonObject> statuses = new ArrayList<>();

    /** The call status the app reported to the server with that status, or null. */
    private JsonObject reported(String status) {
        // Each call keeps the callStatus commands that takeCommands returns, so a report taken on
        // an earlier call is still found here on later calls.
        for (String c : server.takeCommands(IMEI)) {
            JsonObject o = JsonParser.parseString(c).getAsJsonObject();
            if ("callStatus".equals(o.get("command").getAsString())) {
                statuses.add(o);
            }
        }
        // Returns the first report with the status in arrival order, so repeated calls for the
        // same status give the same report.
        for (JsonObject o : statuses) {
            if (status.equals(o.get("status").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Taps the chat tab's video call; the call page opens over the tabs. */
    private MainActivity callFromChatTab(MainActivity main) {
        ChatTest.chatTab(main).getView().findViewById(R.id.clVideoCall).performClick();
        // Runs the work the tap posted so the call page is in place before the caller checks it;
        // the same activity is returned because inCall looks for the call page inside it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static boolean inCall(Activity main) {
        return page(main) instanceof JoinChannelVideo;
    }

    private static boolean showsRemote(Activity main) {
        // True once the remote container holds any child view, that is once the remote user's
        // video has been attached.
        return ((ViewGroup) page(main).getView().findViewById(R.id.fl_remote)).getChildCount() > 0;
    }

    @Test
    public void outgoingCallShowsWatchAndEndsOnItsHangUp() {
        Activity call = callFromChatTab(signedInWithWatch(22));
        assertTrue(inCall(call));
        // Status 1 marks the call's start; its channel is the one the remote side must join for
        // the call to connect.
        waitFor("the call reported", () -> reported("1") != null);
        JsonObject started = reported("1");
        assertEquals("outgoing", started.get("type").getAsString());
        String channel = started.get("channel").getAsString();

        // User 7 joins the reported channel as the watch; its leaving must close the page and lead
        // to a status 2 report.
        RtcEngine.remoteUserJoined(channel, 7);
        waitFor("the watch's video", () -> showsRemote(call));
        RtcEngine.remoteUserOffline(channel, 7);
        waitFor("the call closed", () -> !inCall(call));
        waitFor("the end reported", () -> reported("2") != null);
    }

    @Test
    public void unansweredCallEndsAfter45Seconds() {
        Activity call = callFromChatTab(signedInWithWatch(22));
        // 44 s of looper time leave the call open and 2 more (46 s in all) close it, so the
        // no-answer timeout lies between 44 and 46 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertTrue(inCall(call));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(call.getString(R.string.rc_voip_mt_no_response), ShadowToast.getTextOfLatestToast());
        assertFalse(inCall(call));
    }

    @Test
    public void incomingInviteRingsIsAnsweredAndConnects() {
        MainActivity main = signedInWithWatch(22);
        // Notice type 104 carries the watch's channel; delivering it must open the call page in
        // its inviting state.
        server.watchNotifies(IMEI, 104, 0, "watch-channel");
        ChatTest.deliverNotices(this);
        assertTrue(inCall(main));
        assertTrue(texts(page(main).getView()).contains(main.getString(R.string.rc_voip_video_call_inviting)));

        page(main).getView().findViewById(R.id.rl_call_answer_btn).performClick();
        waitFor("the answer reported", () -> reported("1") != null);
        // The answered call reports type incoming and reuses the watch's channel instead of a new
        // one.
        assertEquals("incoming", reported("1").get("type").getAsString());
        assertEquals("watch-channel", reported("1").get("channel").getAsString());
        RtcEngine.remoteUserJoined("watch-channel", 7);
        waitFor("the watch's video", () -> showsRemote(main));
    }

    @Test
    public void incomingCallDeclinedIsReportedDeclinedOnly() {
        MainActivity main = signedInWithWatch(22);
        server.watchNotifies(IMEI, 104, 0, "watch-channel");
        ChatTest.deliverNotices(this);
        // Hanging up before answering must report status 0.
        page(main).getView().findViewById(R.id.rc_voip_call_hang_up).performClick();
        waitFor("the call closed", () -> !inCall(main) && reported("0") != null);
        // The page's close does not report the declined call as answered and hung up (4).
        long settled = System.currentTimeMillis() + 1000;
        // Waits on the wall clock rather than the looper clock, so a late report has time to reach
        // the server before the absence of status 4 is checked.
        waitFor("a second", () -> System.currentTimeMillis() > settled);
        assertEquals(null, reported("4"));
    }

    @Test
    public void callStartNotReportedEndsTheCallOnce() {
        MainActivity main = signedInWithWatch(22);
        // With the server stopped every report fails; toasts are counted from this point.
        server.stop();
        int before = ShadowToast.shownToastCount();
        callFromChatTab(main);
        // One toast for each report that fails: the call's start, its hang-up and the page's close.
        waitFor("the reports failed", () -> !inCall(main) && ShadowToast.shownToastCount() - before >= 3);
        // A second of wall-clock settling lets any extra failing report raise its toast, so the
        // exact count of 3 also shows that no report is repeated.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > settled);
        assertEquals(3, ShadowToast.shownToastCount() - before);
        assertEquals(main.getString(R.string.request_unkonow_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceCallEndsAtFiveMinutes() {
        MainActivity main = signedInWithWatch(2);
        ChatTest.chatTab(main).getView().findViewById(R.id.clVideoCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For an IM watch the tap only records a started activity; Robolectric does not launch it
        // by itself, so the test launches it from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity call = launch(MySingleCallActivity.class, next);
        // The remote side accepts, and the time limit is counted from here.
        RongCallClient.getInstance().remoteAccept();
        // At 3 min 5 s after acceptance the prompt is formatted with 2; at 4 min 55 s the call
        // still runs, and by 5 min 5 s the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(5));
        assertEquals(call.getString(R.string.video_time_prompt, 2), texts(call.findViewById(R.id.tvPrompt)).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(50));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(call.isFinishing());
    }
}
