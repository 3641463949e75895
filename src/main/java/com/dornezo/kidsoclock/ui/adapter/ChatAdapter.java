/*
 * Binds SectionItem rows of the chat list to item_chat, with item_space_section for heads, which
 * convertHead leaves blank. convert sets the background and the portrait, taken from imgDrawable
 * or loaded as the current device's avatar. It then fills the title, the last-message text, the
 * time and the unread badge from fields of BaseItemBean.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.List;

/**
 * 聊天列表：标题、最后一条消息（spanString，没有时为 content）、时间（group）与未读数（type）。
 * object 为设备头像；imgDrawable 不为 0 时显示该图。
 */
public class ChatAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public ChatAdapter(List<SectionItem> data) {
        super(R.layout.item_chat, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        // 0 sets nothing and leaves whatever background the view already has, unlike the other
        // adapters, which fall back to a selector.
        if (itemEntity.getBgDrawable() != 0) {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
        if (itemEntity.getImgDrawable() != 0) {
            helper.setImageResource(R.id.ivPortrait, itemEntity.getImgDrawable());
        } else {
            // device_type defaults to 0; types 0, 4 and 7 fall back to ic_device_portrait, and any
            // other, such as 5, falls back to ic_name_type_tenth.
            int type = SettingSPUtils.getInstance().getInt("device_type", 0);
            int defaultImageId = (type == 0 || type == 4 || type == 7) ? R.mipmap.ic_device_portrait : R.mipmap.ic_name_type_tenth;
            // With no current device a null imei is passed, and object, when set, is passed as its
            // String form.
            DeviceModel device = MainApplication.getInstance().getDeviceModel();
            ImageLoadUtils.loadAvatarByImei(mContext, device == null ? null : device.getImei(),
                    itemEntity.getObject() == null ? null : String.valueOf(itemEntity.getObject()), defaultImageId, helper.getView(R.id.ivPortrait));
        }
        helper.setText(R.id.tvTitle, itemEntity.getTitle());
        // spanString is shown when present, and content otherwise.
        helper.setText(R.id.tvContent, itemEntity.getSpanString() != null ? itemEntity.getSpanString() : itemEntity.getContent());
        // An empty or null group leaves the time blank.
        helper.setText(R.id.tvTime, TextUtils.isEmpty(itemEntity.getGroup()) ? "" : itemEntity.getGroup());
        // The unread count is carried in type: 0 or less hides the badge, and above 99 shows
        // "99+", so 120 gives "99+" and 7 gives "7".
        int unread = itemEntity.getType();
        helper.setVisible(R.id.tvUnread, unread > 0);
        helper.setText(R.id.tvUnread, unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {
    }
}
