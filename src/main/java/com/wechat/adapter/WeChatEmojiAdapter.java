/*
 * Fills a RecyclerView grid from WeChatEmoji's static list, one TextView cell per entry. A tap on
 * a cell passes that entry to the registered OnItemListener. Both the count and each cell come
 * from the list at the time they are asked for.
 */
package com.wechat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornezo.kidsoclock.R;
import com.wechat.utils.WeChatEmoji;

/**
 * The emoji grid of the chat input: each cell shows one emoji of WeChatEmoji's table.
 */
public class WeChatEmojiAdapter extends RecyclerView.Adapter<WeChatEmojiAdapter.EmojiHolder> {

    public interface OnItemListener {
        void onItemClick(WeChatEmoji.EmojiInfo emojiInfo);
    }

    private final Context context;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemListener onItemListener;

    public WeChatEmojiAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the cell itself.
        return new EmojiHolder(LayoutInflater.from(context).inflate(R.layout.item_wechat_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        // Position indexes WeChatEmoji's list directly, so the list must not shrink between
        // getItemCount and binding.
        final WeChatEmoji.EmojiInfo emojiInfo = WeChatEmoji.getEmojiList().get(position);
        holder.emojiView.setText(emojiInfo.getKey());
        // The listener field is read at click time, so a listener set after the cells are bound
        // still receives taps.
        holder.emojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(emojiInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return WeChatEmoji.getEmojiList().size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        final TextView emojiView;

        EmojiHolder(View itemView) {
            super(itemView);
            // The item layout must contain tvEmoji, or every bind fails on a null view.
            emojiView = itemView.findViewById(R.id.tvEmoji);
        }
    }
}
