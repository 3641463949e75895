/*
 * Forwards incoming IM messages to the default EventBus through one lazily created shared
 * instance. No messages are forwarded until init has registered the receive listener.
 */
package com.belretix.ui;

import android.content.Context;

import com.belretix.ui.message.PostIMMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives every IM message, live or delivered on connect, and hands it on as a PostIMMessage
 * event.
 */
public class IMManager {
    private static IMManager instance;

    /**
     * Creates the instance on the first call. The null check and the assignment both run under the
     * class lock, so concurrent first callers get the same object.
     */
    public static IMManager getInstance() {
        synchronized (IMManager.class) {
            if (instance == null) {
                instance = new IMManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                // Only the message and the offline flag are passed on; left and hasPackage are
                // dropped.
                EventBus.getDefault().post(new PostIMMessage(message, offline));
                return true;
            }
        });
    }
}
