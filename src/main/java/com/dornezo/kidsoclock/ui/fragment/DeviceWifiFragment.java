/*
 * Supplies the shared switch page with its title, the setting key "wifiStatus" and the wifiStatus
 * field as its stored value.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 手表 WIFI 开关
 */
@Page(name = "DeviceWifi")
public class DeviceWifiFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_device_wifi;
    }

    @Override
    protected String getKey() {
        return "wifiStatus";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        // Only "1" counts as on; null or any other value is off.
        return "1".equals(model.getWifiStatus());
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        model.setWifiStatus(value);
    }
}
