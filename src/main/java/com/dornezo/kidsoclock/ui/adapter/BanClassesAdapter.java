/*
 * Binds SectionMultiItem rows of a settings list. Section heads use item_space_section and draw
 * nothing in convertHead. Item type 0 uses item_custom_text with an optional arrow, and type 1
 * uses item_custom_switch_sub with a switch. Every switch reports to the one listener passed to
 * the constructor, which tells rows apart by the tag set in convert.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;

import java.util.List;

/**
 * 设置列表：0 箭头行，1 开关行，段头为空白间隔
 */
public class BanClassesAdapter extends BaseSectionMultiItemQuickAdapter<SectionMultiItem, BaseViewHolder> {

    /**
     * Shared by every switch row; the switch's tag carries the row type.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public BanClassesAdapter(List<SectionMultiItem> data, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(R.layout.item_space_section, data);
        this.checkedChangeListener = checkedChangeListener;
        // Item type numbers map to layouts here, and convert checks the same numbers.
        addItemType(0, R.layout.item_custom_text);
        addItemType(1, R.layout.item_custom_switch_sub);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionMultiItem item) {
        // item.t holds the row's BaseItemBean, and both row types read their title, content and
        // background from it.
        BaseItemBean itemEntity = item.t;
        helper.setText(R.id.tvTitle, itemEntity.getTitle()).setText(R.id.tvContent, itemEntity.getContent());
        // A bgDrawable of 0 falls back to the default selector.
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
        if (item.getItemType() == 1) {
            SwitchButton switchButton = helper.getView(R.id.sbSwitch);
            // The tag carries the bean's type, so the shared listener can read back which switch
            // changed.
            switchButton.setTag(itemEntity.getType());
            // The listener is detached while the switch takes the stored state, so binding or
            // recycling a row doesn't report a change; it is attached again afterwards.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setCheckedImmediately(itemEntity.isSelect());
            switchButton.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            // Any item type other than 1 is treated as an arrow row.
            helper.getView(R.id.ivArrow).setVisibility(itemEntity.isHasArrow() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Heads stay blank spacers.
     */
    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionMultiItem item) {

    }
}
