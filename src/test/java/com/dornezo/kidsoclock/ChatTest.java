/*
 * Exercises chat from the user's side: messages the test server queues for the watch or the user
 * are handed to the app through the IM client. The tests then read the chat tab, the chat screens
 * and the aunt page, or check what the app sent back to the server. deliverNotices and chatTab are
 * static and also used by the call and family tests; openChat taps a row of the chat tab's list
 * and follows the screen it starts, and click searches a view tree for the innermost clickable
 * view showing a text. Looper idling after each step runs the UI work the tap or message posted
 * before any assertion reads the screen.
 */
package com.dornezo.kidsoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.belretix.ui.activity.MyConversationActivity;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.ChatDeviceFragment;
import com.dornezo.kidsoclock.ui.fragment.ChatGroupMemberFragment;
import com.dornezo.kidsoclock.ui.fragment.UnbindFragment;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.wechat.ui.WechatGroupActivity;
import com.wechat.ui.WechatPrivateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** [chat]: the chat tab and the watch chat screens of a server-chat watch (server type 22) and an IM watch (server type 2). */
public class ChatTest extends AppTest {

    /** Hands the server's system messages for the signed-in user to the app as the IM platform does. */
    static void deliverNotices(AppTest test) {
        // Notices are taken by user id, so a user must already be signed in before this is called.
        long uId = MainApplication.getInstance().getUserModel().getU_id();
        for (String json : test.server.takeNotices(uId)) {
            // The notice JSON goes in as both the text and the extra of a system message from the
            // system sender, one message per notice, in the order the server returned them.
            TextMessage message = TextMessage.obtain(json);
            message.setExtra(json);
            RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.SYSTEM, "system", "system", message);
        }
        // Idles once after all messages, so their handling on the main thread has run by the time
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat tab as the user does; returns its page. */
    static ChatDeviceFragment chatTab(MainActivity main) {
        // The tab is clicked by its bottom-bar id, then the fragment is found by type among the
        // activity's fragments; an AssertionError fails the test when none is attached.
        main.findViewById(R.id.navMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatDeviceFragment) {
                return (ChatDeviceFragment) f;
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** Taps the chat tab's row (0 the watch, 2 the family group) and starts the chat screen. */
    private Activity openChat(MainActivity main, int row) {
        RecyclerView list = chatTab(main).getView().findViewById(R.id.recyclerview);
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Position 0 of the adapter is the header with the video call.
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        // Returns the activity that follow() gives for the screen the tap started.
        return follow();
    }

    /** Clicks the innermost clickable view that shows the text. */
    static void click(View root, String text) {
        assertTrue(text + " not in " + texts(root), clicked(root, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clicked(View view, String text) {
        // An invisible view hides its whole subtree, so the search never goes into it.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Children are tried before the view itself, so the deepest match wins: in a clickable row
        // holding a clickable button with the text, the button is clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clicked(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // performClick comes last and returns false when no click listener runs, so such a view is
        // passed over and the search goes on with its later siblings.
        return view.isClickable() && texts(view).contains(text) && view.performClick();
    }

    private static View laidOut(Fragment page) {
        View v = page.getView();
        // Exactly 1080 by 4000, so rows far down a long page are laid out as well as the first
        // screenful before its texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    private static View dialog() {
        // The decor view of the most recent dialog, for clicking its buttons by text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void watchMessageShowsInChatAndRaisesBadge() {
        MainActivity main = signedInWithWatch(22);
        // Queues a chat message from the watch for the user; nothing reaches the app until
        // deliverNotices runs.
        server.watchSendsChat(IMEI, 1, "hi from watch", null);
        deliverNotices(this);
        // One unread message sets the tab badge to 1, and the chat tab's list shows its text.
        waitFor("the unread badge", () -> "1".equals(main.getTabBadge().getText().toString()));
        assertTrue(texts(chatTab(main).getView()).contains("hi from watch"));

        // Row 0 is the watch; for a server-chat watch it opens WechatPrivateActivity with the
        // message in its history.
        Activity chat = openChat(main, 0);
        assertTrue(chat instanceof WechatPrivateActivity);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("hi from watch"));
    }

    @Test
    public void typedTextReachesServerAndHistory() {
        MainActivity main = signedInWithWatch(22);
        Activity chat = openChat(main, 0);
        ((EditText) chat.findViewById(R.id.et_input_txt)).setText("home at six");
        chat.findViewById(R.id.btn_send_txt).performClick();
        // The text must first appear in the chat history, and the commands the server received for
        // the watch must then contain a chatSend carrying it.
        waitFor("the sent text in the history", () -> texts(chat.getWindow().getDecorView()).contains("home at six"));
        List<String> sent = server.takeCommands(IMEI);
        assertTrue(sent.toString(), sent.toString().contains("chatSend") && sent.toString().contains("home at six"));
    }

    @Test
    public void typingOverAFullFieldReplacesItsText() {
        Activity chat = openChat(signedInWithWatch(22), 0);
        EditText input = chat.findViewById(R.id.et_input_txt);
        input.setText("see you after school, love mum");
        // All of the 30 characters (the limit) selected, a shorter reply pasted over them.
        input.getText().replace(0, input.length(), "home at six");
        // The whole 30-character text must give way to the 11 new characters, with nothing of the
        // old text left.
        assertEquals("home at six", input.getText().toString());
    }

    @Test
    public void recordedVoiceIsSentAndListed() {
        MainActivity main = signedInWithWatch(22);
        Activity chat = openChat(main, 0);
        // Switches the input to voice so the talk button can be pressed.
        chat.findViewById(R.id.chat_sound_iv).performClick();
        View talk = chat.findViewById(R.id.btn_input_sound);
        // A long press starts the recording, 3 s of looper time pass, then an ACTION_UP at point
        // (1, 1) inside the button ends it.
        talk.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A message with msg_type 3 is the voice message sent to the server.
        waitFor("the voice sent", () -> server.takeCommands(IMEI).toString().contains("\"msg_type\":3"));
        // The listed row is the voice label followed by the duration formatted with 3, the seconds
        // that passed while recording.
        String row = chat.getString(R.string.rc_message_content_voice) + " " + chat.getString(R.string.chat_voice_duration, 3);
        waitFor("the voice listed", () -> texts(chat.getWindow().getDecorView()).contains(row));
    }

    @Test
    public void groupShowsItsMembers() {
        MainActivity main = signedInWithWatch(22);
        // Row 2 is the family group; on a server-chat watch it opens WechatGroupActivity.
        Activity group = openChat(main, 2);
        assertTrue(group instanceof WechatGroupActivity);
        click(group.findViewById(R.id.titleBar), group.getString(R.string.chat_group_member));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(group) instanceof ChatGroupMemberFragment);
        List<String> shown = texts(page(group).getView());
        // The watch member may be shown as Kid or under the baby label, and either passes; the
        // add-member entry must also be present.
        assertTrue(shown.toString(), shown.contains("Kid") || shown.contains(group.getString(R.string.baby)));
        assertTrue(shown.toString(), shown.contains(group.getString(R.string.chat_group_member_add)));
    }

    @Test
    public void imGroupHistoryIsCleared() {
        // An IM watch: the group message comes through the IM client with the IMEI as both target
        // and sender.
        MainActivity main = signedInWithWatch(2);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, IMEI, IMEI, TextMessage.obtain("hi family"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity group = openChat(main, 2);
        assertTrue(group instanceof MyConversationActivity);
        assertTrue(texts(group.getWindow().getDecorView()).contains("hi family"));
        click(((MyConversationActivity) group).getTitleBar(), group.getString(R.string.chat_group_member));
        assertTrue(page(group) instanceof ChatGroupMemberFragment);
        // Clearing is confirmed in its dialog and the screen is left with back, so the group
        // screen is read again after the return.
        tap(page(group).getView().findViewById(R.id.clearBtn));
        click(dialog(), group.getString(R.string.confirm));
        group.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(group.getWindow().getDecorView()).toString(), !texts(group.getWindow().getDecorView()).contains("hi family"));
        List<io.rong.imlib.model.Message> stored = new ArrayList<>();
        // Reads up to 10 stored messages starting from the newest (oldest id -1); an error adds
        // null, so a failed read fails the isEmpty check instead of passing unnoticed.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, IMEI, -1, 10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                stored.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                stored.add(null);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored.toString(), stored.isEmpty());
    }

    @Test
    public void imGroupBroughtBackAfterTheProcessEndedShowsTheWatchsMessage() {
        // The watch powers on as an IM watch named Kid before sign-in, then its portrait is set.
        server.watchPowerOn(IMEI, "A1B2C3", 2, "Kid");
        // The watch's portrait is an avatar key (11 characters).
        server.watchSets(IMEI, "head", "Kid01234567");
        MainActivity main = signedInWithWatch(2);
        // Waits until PortraitUtils can return a portrait for the IMEI before the group message
        // arrives.
        waitFor("the watch's portrait", () -> PortraitUtils.getInstance().getPortrait(null, IMEI) != null);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, IMEI, IMEI, TextMessage.obtain("hi family"));
        // Android ends the process with the group on top and brings back just that screen: no watch selected yet.
        Activity group = restart(MyConversationActivity.class, openChat(main, 2).getIntent());
        // The brought-back group screen must still list the message received before the restart.
        assertTrue(texts(group.getWindow().getDecorView()).toString(), texts(group.getWindow().getDecorView()).contains("hi family"));
    }

    @Test
    public void auntPageFooterSignsOut() {
        MainActivity main = signedInWithWatch(22);
        // The aunt page footer's sign-out, once confirmed, opens the login screen and clears the
        // stored user.
        click(laidOut(ImTest.auntModeTurnedOn(this, main)), main.getString(R.string.login_out));
        click(dialog(), main.getString(R.string.confirm));
        assertTrue(follow() instanceof LoginActivity);
        assertEquals(null, MainApplication.getInstance().getUserModel());
    }

    @Test
    public void auntPageStoresTheWatchsMessageFetchedAfterAGroupOne() {
        MainActivity main = signedInWithWatch(22);
        ImTest.auntModeTurnedOn(this, main);
        com.dornezo.kidsoclock.dbflow.UserModel user = MainApplication.getInstance().getUserModel();
        com.dornezo.kidsoclock.dbflow.DeviceModel device = MainApplication.getInstance().getDeviceModel();
        // The user first sends a message to the family group through the request API, then the
        // watch sends one, so the watch's message is fetched after the group one.
        ImTest.reply(h -> com.dornezo.kidsoclock.utils.CWRequestUtils.getInstance().sendChatMessage(null, user.getToken(), device.getD_id(), "1", 1, "to the family", h));
        server.watchSendsChat(IMEI, 1, "hello aunt", null);
        // A stored row whose content has no time, sender and receiver fields.
        com.wechat.dbflow.WeChatMsgModel odd = new com.wechat.dbflow.WeChatMsgModel();
        odd.setImei(IMEI);
        odd.setUid(device.getU_id());
        odd.setOrigin_content("odd");
        odd.save(com.dbflow5.config.FlowManager.getDatabase(com.dornezo.kidsoclock.dbflow.AppDataBase.class));
        // Pausing and resuming the last activity controller runs its pause and resume steps; the
        // watch's message must then show on the aunt page despite the stored row without fields.
        controllers.get(controllers.size() - 1).pause().resume();
        waitFor("the watch's message", () -> texts(laidOut(ImTest.auntPage(main))).contains("hello aunt"));
    }

    @Test
    public void auntPageFooterOpensUnbind() {
        MainActivity main = signedInWithWatch(22);
        // Continuing past the unbind warning opens the unbind page.
        click(laidOut(ImTest.auntModeTurnedOn(this, main)), main.getString(R.string.unbind));
        click(dialog(), main.getString(R.string.continue_unbind));
        assertTrue(page(main) instanceof UnbindFragment);
    }
}
