// Stand-in for RongCloud IMKit's MessageListAdapter: one plain row per message, portrait on the sender's side.
package io.rong.imkit.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.callkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected List<UiMessage> mDataList = new ArrayList<>();
    private final IViewProviderListener<UiMessage> listener;

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        this.listener = listener;
    }

    public void setDataCollection(List<UiMessage> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UiMessage uiMessage = mDataList.get(position);
        Message message = uiMessage.getMessage();
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        holder.getView(R.id.rc_left_portrait).setVisibility(sent ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.rc_right_portrait).setVisibility(sent ? View.VISIBLE : View.INVISIBLE);
        // Only received group messages name their sender.
        boolean named = !sent && message.getConversationType() == Conversation.ConversationType.GROUP;
        holder.getView(R.id.rc_title).setVisibility(named ? View.VISIBLE : View.GONE);
        holder.setText(R.id.rc_title, uiMessage.getSenderUserId());
        // Only text content is shown here, and any other kind of content leaves the row empty,
        // while IMKit draws each message type through its own item provider.
        String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
        holder.setText(R.id.rc_content, text);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewClick(0, uiMessage);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
