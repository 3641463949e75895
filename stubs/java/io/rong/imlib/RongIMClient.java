// Stand-in for RongCloud IMLib's client: no IM cloud here; it keeps the conversations on the phone (SQLite) and hands incoming messages to the app's listeners.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {

    public enum ErrorCode {
        IPC_DISCONNECT
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /** left: messages still to come in this batch; offline: delivered on connect, after arriving while not connected. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static String naviServer;
    private static String fileServer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> pending = new ArrayList<>();
    private Context context;
    private SQLiteDatabase db;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Kept only: with no cloud there is no navigation or file server to reach. */
    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
        RongIMClient.fileServer = fileServer;
    }

    public static void init(Context context, String appKey) {
        // The appKey is ignored in this stub, while the SDK uses it to name the app whose cloud
        // the client connects to.
        instance.context = context.getApplicationContext();
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * With no navigation server to look the token up, the token is the user id. The user's
     * messages are opened, then what arrived while not connected is delivered as offline.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token) || instance.context == null) {
            instance.mainHandler.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        final List<Message> offline;
        synchronized (instance) {
            if (instance.db == null) {
                instance.db = new Store(instance.context).getWritableDatabase();
            }
            instance.currentUserId = token;
            offline = new ArrayList<>(instance.pending);
            instance.pending.clear();
            for (Message message : offline) {
                instance.store(message, false);
            }
        }
        instance.mainHandler.post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(token);
            for (int i = 0; i < offline.size(); i++) {
                instance.dispatch(offline.get(i), offline.size() - 1 - i, true);
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The stand-in's own call that plays the other side (a watch, or the platform's system
     * notices): a message from senderUserId arrives in the conversation (type, targetId). While
     * connected it is stored and handed to the listeners at once; otherwise on the next connect.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if (db == null) {
                pending.add(message);
                return message;
            }
            store(message, false);
        }
        mainHandler.post(() -> dispatch(message, 0, false));
        return message;
    }

    /** Sending stores the message as sent by the current user; there is no cloud to carry it further. */
    public void sendMessage(Message message, ResultCallback<Message> callback) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            store(message, true);
        }
        succeed(callback, message);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> messages = new ArrayList<>();
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            String where = "owner=? AND type=? AND target=?" + (oldestMessageId > 0 ? " AND _id<?" : "");
            List<String> args = new ArrayList<>();
            args.add(currentUserId);
            args.add(String.valueOf(type.getValue()));
            args.add(targetId);
            if (oldestMessageId > 0) {
                args.add(String.valueOf(oldestMessageId));
            }
            try (Cursor cursor = db.query("message", null, where, args.toArray(new String[0]), null, null,
                    "_id DESC", String.valueOf(count))) {
                while (cursor.moveToNext()) {
                    messages.add(read(cursor));
                }
            }
        }
        succeed(callback, messages);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM message WHERE owner=? AND type=? AND target=? AND direction=? AND read=0",
                    new String[]{currentUserId, String.valueOf(type.getValue()), targetId,
                            String.valueOf(Message.MessageDirection.RECEIVE.ordinal())})) {
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }
        succeed(callback, count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("read", 1);
            db.update("message", values, "owner=? AND type=? AND target=?",
                    new String[]{currentUserId, String.valueOf(type.getValue()), targetId});
        }
        succeed(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            db.delete("message", "owner=? AND type=? AND target=?",
                    new String[]{currentUserId, String.valueOf(type.getValue()), targetId});
        }
        succeed(callback, true);
    }

    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        synchronized (this) {
            if (db == null) {
                fail(callback);
                return;
            }
            for (Conversation.ConversationType type : types) {
                db.delete("message", "owner=? AND type=?", new String[]{currentUserId, String.valueOf(type.getValue())});
            }
        }
        succeed(callback, true);
    }

    private void dispatch(Message message, int left, boolean offline) {
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            // In this stub hasPackage is always false, while the SDK sets it when further offline
            // message packages are still waiting on the server.
            listener.onReceived(message, left, false, offline);
        }
    }

    private void store(Message message, boolean read) {
        message.setReceivedTime(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("owner", currentUserId);
        values.put("type", message.getConversationType().getValue());
        values.put("target", message.getTargetId());
        values.put("sender", message.getSenderUserId());
        values.put("direction", message.getMessageDirection().ordinal());
        if (message.getContent() instanceof TextMessage) {
            values.put("content", ((TextMessage) message.getContent()).getContent());
        }
        values.put("extra", message.getContent() == null ? null : message.getContent().getExtra());
        values.put("sent", message.getSentTime());
        values.put("received", message.getReceivedTime());
        values.put("read", read ? 1 : 0);
        message.setMessageId((int) db.insert("message", null, values));
    }

    private static Message read(Cursor cursor) {
        // Every row comes back as a TextMessage, whatever content was stored, while the SDK
        // restores each message with its own content type.
        TextMessage content = TextMessage.obtain(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        content.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        Message message = Message.obtain(cursor.getString(cursor.getColumnIndexOrThrow("target")),
                Conversation.ConversationType.setValue(cursor.getInt(cursor.getColumnIndexOrThrow("type"))), content);
        message.setMessageId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        message.setSenderUserId(cursor.getString(cursor.getColumnIndexOrThrow("sender")));
        message.setMessageDirection(Message.MessageDirection.values()[cursor.getInt(cursor.getColumnIndexOrThrow("direction"))]);
        message.setSentTime(cursor.getLong(cursor.getColumnIndexOrThrow("sent")));
        message.setReceivedTime(cursor.getLong(cursor.getColumnIndexOrThrow("received")));
        return message;
    }

    @SuppressWarnings("unchecked")
    private <T> void succeed(ResultCallback callback, T result) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    private void fail(ResultCallback<?> callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(ErrorCode.IPC_DISCONNECT));
        }
    }

    private static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "rong_im.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, type INTEGER, target TEXT,"
                    + " sender TEXT, direction INTEGER, content TEXT, extra TEXT, sent INTEGER, received INTEGER, read INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
