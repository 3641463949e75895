package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 手表闹钟开关
 */
@Page(name = "AlarmClock")
public class AlarmClockFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_alarm_clock;
    }

    @Override
    protected String getKey() {
        return "alarm_clock";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        return "1".equals(model.getAlarm_clock());
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        model.setAlarm_clock(value);
    }
}
