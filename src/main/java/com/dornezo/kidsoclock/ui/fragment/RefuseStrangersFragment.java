/*
 * Binds the switch to the first comma-separated field of the "other" setting and keeps the second
 * field intact when writing.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.text.TextUtils;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 拒绝陌生人电话：other 的第一项（第二项为禁止关机）
 */
@Page(name = "RefuseStrangers")
public class RefuseStrangersFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_refuse_strangers;
    }

    @Override
    protected String getKey() {
        return "other";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        return isOpen(model.getOther());
    }

    @Override
    protected boolean isOpen(String value) {
        // "1,0" reads as open and "0,1" as closed; an empty or null value reads as closed.
        return !TextUtils.isEmpty(value) && "1".equals(value.split(",")[0]);
    }

    @Override
    protected String valueOf(DeviceSettingsModel model, boolean open) {
        // The second field is copied across; for example, "0,1" switched on becomes "1,1", while a
        // null model or empty value switched on becomes "1,0".
        String[] conf = model == null || TextUtils.isEmpty(model.getOther()) ? new String[0] : model.getOther().split(",");
        return (open ? "1" : "0") + "," + (conf.length >= 2 ? conf[1] : "0");
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        model.setOther(value);
    }
}
