// Stand-in for RongCloud IMKit's IMCenter: the message deletes the app calls, on the stand-in client.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMCenter {
    private static final IMCenter instance = new IMCenter();

    public static IMCenter getInstance() {
        return instance;
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }
}
