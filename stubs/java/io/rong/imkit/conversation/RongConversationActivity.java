// Stand-in for RongCloud IMKit's conversation screen: the messages of one conversation kept on the phone and a text input.
package io.rong.imkit.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.callkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongConversationActivity extends Activity {
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private final List<UiMessage> messages = new ArrayList<>();
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private RecyclerView messageList;

    private final RongIMClient.OnReceiveMessageWrapperListener receiver = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                show(message);
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_conversation_activity);
        conversationType = Conversation.ConversationType.setValue(getIntent().getIntExtra(EXTRA_TYPE, 1));
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        ((TextView) findViewById(R.id.rc_conversation_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        messageList = findViewById(R.id.rc_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(null);
        adapter.setDataCollection(messages);
        messageList.setAdapter(adapter);
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, 50,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> history) {
                        Collections.reverse(history);
                        for (Message message : history) {
                            show(message);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        RongIMClient.addOnReceiveMessageListener(receiver);
        final EditText input = findViewById(R.id.rc_edit_text);
        findViewById(R.id.rc_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                    new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            input.setText("");
                            show(message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
        });
    }

    @Override
    protected void onDestroy() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        super.onDestroy();
    }

    private void show(Message message) {
        messages.add(new UiMessage(message));
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
}
