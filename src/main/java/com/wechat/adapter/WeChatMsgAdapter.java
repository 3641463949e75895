/*
 * Renders each stored chat row into one item layout, switching by sender rather than by view type.
 * A row counts as the user's own when its send_id equals the id given to the constructor. Own rows
 * get the "mine" bubble at the end and no name. Other rows get the "other" bubble at the start and
 * the sender's portrait name, or the raw id when there is no portrait. Voice and image rows show a
 * fixed label instead of their stored content.
 */
package com.wechat.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.wechat.dbflow.WeChatMsgModel;

import java.util.List;

/**
 * The watch chat's messages: the user's own on the right, the watch's and the family's on the
 * left with the sender's name. Voice shows its length, images their label.
 */
public class WeChatMsgAdapter extends BaseQuickAdapter<WeChatMsgModel, BaseViewHolder> {

    /**
     * Compared as a string with each row's send_id; the chat screen passes the device's u_id here.
     */
    private final String myId;
    private final DeviceModel device;

    public WeChatMsgAdapter(List<WeChatMsgModel> data, String myId, DeviceModel device) {
        super(R.layout.item_wechat_msg, data);
        this.myId = myId;
        this.device = device;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WeChatMsgModel item) {
        // Throws if myId is null, because equals is called on it.
        boolean mine = myId.equals(item.getSend_id());
        helper.setText(R.id.tvTime, TimeUtils.formatDisplayTime(item.getTime(), "yyyy/MM/dd HH:mm"));
        // Stays empty for own rows, since their name view is hidden below.
        String name = "";
        if (!mine) {
            // Looked up per bind for the device's portrait of this sender; with no match the bare
            // sender id is shown.
            PortraitModel portrait = PortraitUtils.getInstance().getPortrait(device, item.getSend_id());
            name = portrait == null ? item.getSend_id() : portrait.getName();
        }
        helper.setText(R.id.tvName, name);
        String content;
        // Type 3 is voice: the label plus the duration string formatted with the row's duration,
        // for example the label, a space, then the duration text for 5.
        if (item.getType() == 3) {
            content = mContext.getString(R.string.rc_message_content_voice) + " " + mContext.getString(R.string.chat_voice_duration, item.getDuration());
        } else if (item.getType() == 4) {
            content = mContext.getString(R.string.rc_message_content_image);
        } else {
            content = item.getContent();
        }
        TextView contentView = helper.getView(R.id.tvContent);
        contentView.setText(content);
        contentView.setBackgroundResource(mine ? R.drawable.bg_chat_bubble_mine : R.drawable.bg_chat_bubble_other);
        // The cast assumes tvContent sits in a LinearLayout; gravity is set on every bind because
        // recycled views keep the last row's side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = mine ? Gravity.END : Gravity.START;
        contentView.setLayoutParams(params);
        helper.getView(R.id.tvName).setVisibility(mine ? View.GONE : View.VISIBLE);
    }
}
