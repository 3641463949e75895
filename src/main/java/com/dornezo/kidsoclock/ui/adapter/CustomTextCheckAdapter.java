/*
 * Binds rows with a title, a background and a check view. The check's visibility comes from one
 * adapter-wide flag, and its selected state comes from each item.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;

public class CustomTextCheckAdapter extends BaseQuickAdapter<BaseItemBean, BaseViewHolder> {
    private boolean checkVisible;

    /**
     * The constructor is protected, so instances come only from subclasses or this package. The
     * null list is passed through as the initial data.
     */
    protected CustomTextCheckAdapter() {
        super(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseItemBean itemEntity) {
        helper.getView(R.id.ivCheck).setVisibility(checkVisible ?View.VISIBLE:View.GONE);
        helper.getView(R.id.ivCheck).setSelected(itemEntity.isSelect());
        helper.setText(R.id.tvTitle, itemEntity.getTitle());
        if (itemEntity.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, itemEntity.getBgDrawable());
        }
    }

    /**
     * Affects only rows bound afterwards. Rows already on screen need a rebind, such as after a
     * data-set change notice, to show or hide their checks.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }
}
