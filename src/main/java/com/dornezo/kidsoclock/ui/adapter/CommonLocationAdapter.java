/*
 * Binds common-location rows into a sectioned list. Content rows use the location item layout, and
 * section header rows use the spacer layout. Header rows are left as inflated because convertHead
 * does nothing. Each content row reads its BaseItemBean from the SectionItem and maps the icon,
 * title, content, background and arrow onto the row's views.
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

/**
 * 常用位置列表适配器
 */
public class CommonLocationAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public CommonLocationAdapter(List<SectionItem> data) {
        super(R.layout.item_common_location, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        // An image id of 0 means there is no icon. The view is hidden and its image cleared in
        // that case, so a recycled row does not keep the icon of the row it showed before.
        boolean hasImg = itemEntity.getImgDrawable() != 0;
        helper.getView(R.id.ivIcon).setVisibility(hasImg ? View.VISIBLE : View.GONE);
        if (hasImg) {
            helper.setImageResource(R.id.ivIcon,itemEntity.getImgDrawable());
        } else {
            helper.setImageDrawable(R.id.ivIcon, null);
        }
        helper.setText(R.id.tvTitle, itemEntity.getTitle())
                .setText(R.id.tvContent, itemEntity.getContent());
        // A background id of 0 falls back to the shared selector drawable; any other id is used as
        // given.
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
        helper.getView(R.id.ivArrow).setVisibility(itemEntity.isHasArrow() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
