// Stand-in for RongCloud IMKit's RongIM: starts the stand-in client and opens the app's conversation screen (the activity that takes ACTION_CONVERSATION).
package io.rong.imkit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.util.List;

import io.rong.callkit.util.ActivityStartCheckUtils;
import io.rong.calllib.RongCallClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIM {
    public static final String ACTION_CONVERSATION = "io.rong.intent.action.CONVERSATION";
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private static final RongIM instance = new RongIM();

    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Application application, String appKey) {
        RongIMClient.init(application, appKey);
        RongCallClient.init(application);
        ActivityStartCheckUtils.getInstance().init(application);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /** Kept only: the stand-in conversation screen has no new-message or unread icons. */
    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void clearConversations(RongIMClient.ResultCallback callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().clearConversations(callback, types);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        // The app declares its conversation screen in its manifest with the action.
        Intent intent = new Intent(ACTION_CONVERSATION).setPackage(context.getPackageName());
        ActivityInfo screen = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(screen.packageName, screen.name);
        intent.putExtra(EXTRA_TYPE, type.getValue());
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
