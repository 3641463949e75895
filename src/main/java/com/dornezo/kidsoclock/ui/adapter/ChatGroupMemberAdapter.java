package com.dornezo.kidsoclock.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;

import java.util.List;

/**
 * 群成员：头像与名字。url 为邀请图标的资源 id 时显示该图标。
 */
public class ChatGroupMemberAdapter extends BaseQuickAdapter<PortraitModel, BaseViewHolder> {

    public ChatGroupMemberAdapter(List<PortraitModel> data) {
        super(R.layout.item_chat_group_member, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PortraitModel item) {
        if (String.valueOf(R.mipmap.ic_add_member).equals(item.getUrl())) {
            helper.setImageResource(R.id.ivPortrait, R.mipmap.ic_add_member);
        } else {
            ImageLoadUtils.loadAvatarByImei(mContext, item.getImei(), item.getUrl(), R.mipmap.ic_device_portrait, helper.getView(R.id.ivPortrait));
        }
        helper.setText(R.id.tvTitle, item.getName());
    }
}
