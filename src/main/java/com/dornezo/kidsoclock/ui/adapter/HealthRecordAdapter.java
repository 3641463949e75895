package com.dornezo.kidsoclock.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;

import java.util.List;

/**
 * 健康记录列表：时间、数值（按类型着色）与单位
 */
public class HealthRecordAdapter extends BaseQuickAdapter<BaseItemBean, BaseViewHolder> {

    public HealthRecordAdapter(List<BaseItemBean> data) {
        super(R.layout.item_health_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseItemBean item) {
        helper.setText(R.id.tvGroup, item.getGroup())
                .setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvContent, item.getContent())
                .setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, item.getTitleColor()));
        // A background id of 0 falls back to btn_custom_item_selector.
        helper.setBackgroundRes(R.id.rootView, item.getBgDrawable() == 0 ? R.drawable.btn_custom_item_selector : item.getBgDrawable());
    }
}
