// Stand-in for RongCloud IMKit's conversation fragment: the messages of the hosting screen's conversation kept on the phone and a text input.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.callkit.R;
import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {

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

    // Messages deleted through IMCenter leave the screen at once.
    private final IMCenter.OnMessagesDeletedListener deleted = new IMCenter.OnMessagesDeletedListener() {
        @Override
        public void onMessagesDeleted(Conversation.ConversationType type, String target) {
            if (type == conversationType && target.equals(targetId)) {
                messages.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /** The screen's own message list adapter; without one the plain MessageListAdapter is used. */
    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Kept only: the stand-in's rows have no parts of their own to tap. */
    @Override
    public void onViewClick(int clickType, UiMessage data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversation_fragment, container, false);
        // The conversation is the one the hosting screen was started for (RongIM's extras).
        conversationType = Conversation.ConversationType.setValue(requireActivity().getIntent().getIntExtra(RongIM.EXTRA_TYPE, 1));
        targetId = requireActivity().getIntent().getStringExtra(RongIM.EXTRA_TARGET_ID);
        messageList = view.findViewById(R.id.rc_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            adapter = new MessageListAdapter(this);
        }
        adapter.setDataCollection(messages);
        messageList.setAdapter(adapter);
        // Loads the latest 50 messages once; unlike the real fragment, scrolling up fetches no
        // older pages.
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
        IMCenter.getInstance().addOnMessagesDeletedListener(deleted);
        final EditText input = view.findViewById(R.id.rc_edit_text);
        // Only plain text is sent; the real input also offers voice, emoji and plugin panels.
        view.findViewById(R.id.rc_send).setOnClickListener(v -> {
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
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        IMCenter.getInstance().removeOnMessagesDeletedListener(deleted);
        super.onDestroyView();
    }

    private void show(Message message) {
        messages.add(new UiMessage(message));
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
}
