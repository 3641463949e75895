/*
 * Binds a flat list of selectable rows, taking the title, content, background and content color
 * from each BaseItemBean. One adapter-wide flag, set through setCheckVisible, decides whether
 * every row shows its check view. The check's selected state always follows the item.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;

import java.util.List;

public class CustomSubSelectorAdapter extends BaseQuickAdapter<BaseItemBean, BaseViewHolder> {
    private boolean checkVisible;

    public CustomSubSelectorAdapter(List<BaseItemBean> data) {
        super(R.layout.item_custom_sub_selector, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseItemBean itemEntity) {
        // checkVisible starts false, so check views stay hidden until setCheckVisible(true) is
        // called.
        helper.getView(R.id.ivCheck).setVisibility(checkVisible?View.VISIBLE:View.GONE);
        helper.getView(R.id.ivCheck).setSelected(itemEntity.isSelect());

        helper.setText(R.id.tvTitle, itemEntity.getTitle()).setText(R.id.tvContent, itemEntity.getContent());
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }

        // getTitleColor holds a color resource id that is applied to the content text. A value of
        // 0 selects dimgray instead.
        if (itemEntity.getTitleColor() == 0) {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(mContext,R.color.dimgray));
        } else {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(mContext,itemEntity.getTitleColor()));
        }
    }

    /**
     * Only rows bound after this call pick up the new value. Rows already on screen change once
     * the adapter is notified and rebinds them.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }
}
