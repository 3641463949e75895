/*
 * Shows a message history grouped into sections. Header rows display the SectionItem header string
 * in their own section layout. Content rows display an icon from imgDrawable, the item title as
 * the message text and the item content in the time field.
 */
package com.dornezo.kidsoclock.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;

import java.util.List;

/**
 * 用于显示消息记录
 */
public class DeviceMessageAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public DeviceMessageAdapter(List<SectionItem> data) {
        super(R.layout.item_device_message, R.layout.item_device_message_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        // The bean's title goes to tvContent and its content to tvTime, so callers store the
        // message text as the title and the time as the content.
        helper.setImageResource(R.id.ivIcon, itemEntity.getImgDrawable())
                .setText(R.id.tvContent, itemEntity.getTitle())
                .setText(R.id.tvTime, itemEntity.getContent());
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {
        helper.setText(R.id.tvTitle, item.header);
    }
}
