/*
 * Binds the switch to the locationMode setting, on only when it is exactly "1". saveValue writes
 * whatever string the base class sends back.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 省电模式：定位模式 1 为省电
 */
@Page(name = "ReservedElectric")
public class ReservedElectricFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_reserved_electric;
    }

    @Override
    protected String getKey() {
        return "locationMode";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        // A null or any other value reads as off, since "1".equals(null) is false.
        return "1".equals(model.getLocationMode());
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        model.setLocationMode(value);
    }
}
