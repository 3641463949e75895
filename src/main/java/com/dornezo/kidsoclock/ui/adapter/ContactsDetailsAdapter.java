/*
 * Renders a sectioned, multi-type contact details list. The constructor maps view types 0, 1 and 2
 * to a section-title layout, a detail row with portrait, and a check row, and uses
 * item_space_section for header rows. convert switches on the holder's view type, so each
 * SectionMultiItem's type must be one of these three. Header rows bind nothing because convertHead
 * is empty.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;

import java.util.List;

public class ContactsDetailsAdapter extends BaseSectionMultiItemQuickAdapter<SectionMultiItem, BaseViewHolder> {

    public ContactsDetailsAdapter(List<SectionMultiItem> list) {
        super(R.layout.item_space_section, list);
        //必须为每个 item type 指定 layout 与类型
        int itemType = 0;
        addItemType(itemType, R.layout.item_settings_section);
        addItemType(++itemType, R.layout.item_baby_info);
        addItemType(++itemType, R.layout.item_custom_sub_check);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionMultiItem item) {
        BaseItemBean itemEntity = item.t;
        // The holder's view type matches the item type registered in the constructor. A type
        // outside 0 to 2 matches no case and leaves the row as it was last bound.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                //分段
                helper.setText(R.id.tvTitle, itemEntity.getTitle());
                break;
            case 1:
                //详情设置部分
                if (itemEntity.getImgDrawable() == 0) {
                    helper.setImageDrawable(R.id.ivPortrait, null);
                    helper.getView(R.id.ivPortrait).setVisibility(View.GONE);
                } else {
                    // With an empty group, the drawable id is shown directly. Otherwise the group
                    // and the id are both passed to ImageLoadUtils to load the avatar.
                    if(TextUtils.isEmpty(itemEntity.getGroup())){
                        ((ImageView)helper.getView(R.id.ivPortrait)).setImageResource(itemEntity.getImgDrawable());
                    }else {
                        ImageLoadUtils.loadCurrentDeviceAvatar(mContext, itemEntity.getGroup(), itemEntity.getImgDrawable(), helper.getView(R.id.ivPortrait));
                    }
                    // The portrait is made visible again because a recycled row may have had it
                    // set to GONE by the zero-image branch.
                    helper.setVisible(R.id.ivPortrait, true);
                }
                helper.setText(R.id.tvTitle, itemEntity.getTitle()).setText(R.id.tvContent, itemEntity.getContent());
                if (itemEntity.getBgDrawable() == 0) {
                    helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
                } else {
                    helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
                }
                helper.getView(R.id.ivArrow).setVisibility(itemEntity.isHasArrow() ? View.VISIBLE : View.GONE);
                break;
            case 2:
                //分段选择项
                helper.setText(R.id.tvTitle, itemEntity.getTitle()).setText(R.id.tvContent, itemEntity.getContent());
                // The check view's selected state is set on every bind, so it always follows the
                // item's isSelect flag.
                helper.getView(R.id.ivCheck).setSelected(itemEntity.isSelect());
                if (itemEntity.getBgDrawable() == 0) {
                    helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
                } else {
                    helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
                }
                break;
        }
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionMultiItem item) {

    }
}
