/*
 * Binds ContactBean rows to item_address_book in a list whose rows can be dragged. convert fills
 * the text, portrait and background of each row and shows the drag mark by the mode field. A
 * setMode call affects only rows bound after it.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.ContactBean;

import java.util.List;

/**
 * 通讯录列表：头像、名称、号码与短号；排序模式下显示拖动标记
 */
public class AddressBookAdapter extends BaseItemDraggableAdapter<ContactBean, BaseViewHolder> {

    /**
     * 1 sorting (rows show the drag mark), -1 showing only.
     */
    private int mode = -1;

    public AddressBookAdapter(List<ContactBean> data) {
        super(R.layout.item_address_book, data);
    }

    /**
     * Sets the mode: 1 sorting, -1 showing only.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContactBean item) {
        // A null or empty short number shows only the phone; otherwise both are shown, as in
        // "12345 / 67".
        helper.setText(R.id.tvTitle, item.getName())
                .setText(R.id.tvContent, item.getShortNumber() == null || item.getShortNumber().isEmpty() ? item.getPhone() : item.getPhone() + " / " + item.getShortNumber());
        // A portraitId of 0 clears the image, so a recycled row doesn't keep the previous
        // contact's portrait.
        if (item.getPortraitId() != 0) {
            helper.setImageResource(R.id.ivPortrait, item.getPortraitId());
        } else {
            helper.setImageDrawable(R.id.ivPortrait, null);
        }
        // A bgDrawable of 0 falls back to the default selector, and any other value is used as the
        // background resource.
        if (item.getBgDrawable() == 0) {
            helper.setBackgroundRes(R.id.rootView, R.drawable.btn_custom_item_selector);
        } else {
            helper.setBackgroundRes(R.id.rootView, item.getBgDrawable());
        }
        // Any mode other than 1, not only -1, hides the drag mark.
        helper.getView(R.id.ivDrag).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }
}
