/*
 * Binds a sectioned list of text rows with a title, content and background drawable; a background
 * id of 0 falls back to the selector. An arrow is shown when isHasArrow is set, and a red dot when
 * isSelect is set. Section header rows use the spacer layout and are left unbound.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;

import java.util.List;

public class CustomTextAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public CustomTextAdapter(List<SectionItem> data) {
        super(R.layout.item_custom_text, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        helper.setText(R.id.tvTitle, itemEntity.getTitle())
                .setText(R.id.tvContent, itemEntity.getContent());
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
        helper.getView(R.id.ivArrow).setVisibility(itemEntity.isHasArrow() ? View.VISIBLE : View.GONE);
        // Here isSelect drives the red dot rather than a check mark. Each bind resets its
        // visibility, so a recycled row never keeps another row's dot.
        helper.getView(R.id.ivRedDot).setVisibility(itemEntity.isSelect() ? View.VISIBLE:View.GONE);
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
