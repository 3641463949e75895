/*
 * Binds the switch to the "sedentary" key. isOpen is always false and saveValue keeps nothing, so
 * the device model neither supplies nor stores this setting.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 久坐提醒：手表保存开关，手机不保存
 */
@Page(name = "SedentaryReminder")
public class SedentaryReminderFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_sedentary_reminder;
    }

    @Override
    protected String getKey() {
        return "sedentary";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        return false;
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
    }
}
