package com.belretix.ui.message;

import io.rong.imlib.model.Message;

/**
 * An IM message handed on over EventBus. offline marks a message that arrived while the app was
 * not connected and was delivered on connect.
 */
public class PostIMMessage {
    private final Message message;
    private final boolean offline;

    public PostIMMessage(Message message, boolean offline) {
        this.message = message;
        this.offline = offline;
    }

    public Message getMessage() {
        return message;
    }

    public boolean isOffline() {
        return offline;
    }

    /** Session-changing messages (a forced logout) are acted on only when they arrive live. */
    public boolean shouldHandle() {
        return !offline;
    }
}
