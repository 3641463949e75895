/*
 * Renders a sectioned single-line selection list. Each content row shows its title and marks the
 * check view selected when the item's isSelect flag is set. Section headers use the spacer layout
 * and get no binding. The row background is the item's own drawable id, or the shared selector
 * when that id is 0.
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
 * 可选择项列表适配器
 */
public class CustomSelectorAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public CustomSelectorAdapter(List<SectionItem> data) {
        super(R.layout.item_custom_selector, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        helper.setText(R.id.tvTitle, itemEntity.getTitle());
        // Selection is applied on every bind, so a recycled check view follows the current item
        // rather than the previous one.
        helper.getView(R.id.ivCheck).setSelected(itemEntity.isSelect());
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
