package com.dornezo.kidsoclock.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;

import java.util.List;

/**
 * The relation names to pick from, each with its portrait; a click on a tile goes to the
 * OnItemChildClickListener.
 */
public class SelectNameAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public SelectNameAdapter(List<SectionItem> data) {
        super(R.layout.item_select_name, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        helper.setImageResource(R.id.ivPortrait, itemEntity.getImgDrawable())
                .setText(R.id.tvTitle, itemEntity.getTitle())
                .addOnClickListener(R.id.rootView);
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
