package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;

import java.util.List;

/**
 * 更多页菜单列表：图标、标题、箭头；select 为红点（绑定家长的待处理申请）
 */
public class MoreAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public MoreAdapter(List<SectionItem> data) {
        super(R.layout.item_more, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        helper.setText(R.id.tvTitle, itemEntity.getTitle())
                .setImageResource(R.id.ivIcon, itemEntity.getImgDrawable());
        helper.getView(R.id.ivArrow).setVisibility(itemEntity.isHasArrow() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ivRedDot).setVisibility(itemEntity.isSelect() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
