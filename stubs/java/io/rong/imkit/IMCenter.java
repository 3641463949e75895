// Stand-in for RongCloud IMKit's IMCenter: the message deletes the app calls, on the stand-in client, told to the open conversation screens.
package io.rong.imkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMCenter {
    public interface OnMessagesDeletedListener {
        void onMessagesDeleted(Conversation.ConversationType type, String targetId);
    }

    private static final IMCenter instance = new IMCenter();
    private final List<OnMessagesDeletedListener> deletedListeners = new CopyOnWriteArrayList<>();

    public static IMCenter getInstance() {
        return instance;
    }

    public void addOnMessagesDeletedListener(OnMessagesDeletedListener listener) {
        deletedListeners.add(listener);
    }

    public void removeOnMessagesDeletedListener(OnMessagesDeletedListener listener) {
        deletedListeners.remove(listener);
    }

    public void deleteMessages(final Conversation.ConversationType type, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean deleted) {
                for (OnMessagesDeletedListener listener : deletedListeners) {
                    listener.onMessagesDeleted(type, targetId);
                }
                if (callback != null) {
                    callback.onSuccess(deleted);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
