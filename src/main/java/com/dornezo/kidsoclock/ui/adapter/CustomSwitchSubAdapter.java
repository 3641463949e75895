/*
 * Renders a sectioned list of rows, each with a SwitchButton, all sharing one
 * OnCheckedChangeListener passed in by the caller. Every bind tags the switch with the item type
 * so the listener can tell rows apart. It then sets the switch from isSelect while the listener is
 * detached. Header rows use the spacer layout and are left unbound.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;

import java.util.List;

public class CustomSwitchSubAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public CustomSwitchSubAdapter(List<SectionItem> data,CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(R.layout.item_custom_switch_sub, R.layout.item_space_section, data);
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        helper.setText(R.id.tvTitle, itemEntity.getTitle()).setText(R.id.tvContent, itemEntity.getContent());

        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }

        SwitchButton switchButton = helper.getView(R.id.sbSwitch);
        // A shared listener can tell which row's switch changed only through this tag, so the tag
        // must be set on every bind, including for recycled views.
        switchButton.setTag(itemEntity.getType());
        // The listener is removed before the stored state is restored and reattached afterwards.
        // This way, binding or recycling a row never reports the stored value to the listener as
        // if the user had toggled it.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setCheckedImmediately(itemEntity.isSelect());
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder baseViewHolder, SectionItem sectionItem) {

    }
}
