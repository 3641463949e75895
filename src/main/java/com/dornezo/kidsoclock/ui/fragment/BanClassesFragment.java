package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 禁止上课：上课时间手表禁用
 */
@Page(name = "BanClasses")
public class BanClassesFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_ban_classes;
    }

    @Override
    protected String getKey() {
        return "disabledInClass";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        return "1".equals(model.getDisabledInClass());
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        model.setDisabledInClass(value);
    }
}
