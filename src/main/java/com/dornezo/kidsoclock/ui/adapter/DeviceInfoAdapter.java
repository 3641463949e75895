/*
 * Shows bound devices in a sectioned list, with a portrait and name per row. It highlights the row
 * whose group equals the IMEI of the application's current device model. The default portrait
 * depends on the device_type setting, which is read from SettingSPUtils on every bind. Header rows
 * use the spacer layout and bind nothing.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.List;

/**
 * 设备信息列表
 */
public class DeviceInfoAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

    public DeviceInfoAdapter(List<SectionItem> data) {
        super(R.layout.item_bind_device, R.layout.item_space_section, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SectionItem item) {
        BaseItemBean itemEntity = item.t;
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        // Types 0, 4 and 7 fall back to the device portrait, and any other type to
        // ic_name_type_tenth. For example, a stored 7 gives ic_device_portrait and a stored 5
        // gives ic_name_type_tenth; an absent setting reads as 0.
        int defaultImageId = (type == 0 || type == 4 || type == 7)?R.mipmap.ic_device_portrait: R.mipmap.ic_name_type_tenth;
        ImageLoadUtils.loadAvatarByImei(mContext, itemEntity.getGroup(), itemEntity.getContent(), defaultImageId, helper.getView(R.id.ivPortrait));
        helper.setVisible(R.id.ivPortrait, true);
        helper.setText(R.id.tvTitle, itemEntity.getTitle());
        // With no current device or an empty IMEI, the method returns before any styling. The
        // scale, border and title color then stay as the view last had them.
        if(MainApplication.getInstance().getDeviceModel()==null || TextUtils.isEmpty(MainApplication.getInstance().getDeviceModel().getImei()))
            return;
        // group must be non-null here, since equals is called on it. The current device is shown
        // at full scale with a colorTexNormal border and title. Every other device shrinks to 0.9,
        // with a white border and a black title.
        if(itemEntity.getGroup().equals(MainApplication.getInstance().getDeviceModel().getImei())){
            helper.getView(R.id.ivItem).setScaleX(1f);
            helper.getView(R.id.ivItem).setScaleY(1f);
            ((RadiusImageView) helper.getView(R.id.ivPortrait)).setBorderColor(helper.getView(R.id.ivPortrait).getResources().
                    getColor(R.color.colorTexNormal));
            helper.setTextColor(R.id.tvTitle,helper.getView(R.id.tvTitle).getResources().getColor(R.color.colorTexNormal));
        }else{
            ((RadiusImageView) helper.getView(R.id.ivPortrait)).setBorderColor(helper.getView(R.id.ivPortrait).getResources().
                    getColor(R.color.white));
            helper.getView(R.id.ivItem).setScaleX(0.9f);
            helper.getView(R.id.ivItem).setScaleY(0.9f);
            helper.setTextColor(R.id.tvTitle,  Color.BLACK);
        }
    }

    @Override
    protected void convertHead(@NonNull BaseViewHolder helper, SectionItem item) {

    }
}
