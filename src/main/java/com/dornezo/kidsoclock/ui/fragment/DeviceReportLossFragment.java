/*
 * Supplies the shared switch page with its title, the setting key "lost", and how the second field
 * of the loss string is read and written.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.text.TextUtils;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 挂失：loss 为"密码#挂失"，挂失 1 为已挂失
 */
@Page(name = "DeviceReportLoss")
public class DeviceReportLossFragment extends SwitchSettingFragment {

    @Override
    protected int getTitleId() {
        return R.string.more_report_loss;
    }

    @Override
    protected String getKey() {
        return "lost";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        // Open only if a second field exists and equals "1". So "abc#1" is open, while "abc" or an
        // empty value is closed.
        String[] conf = TextUtils.isEmpty(model.getLoss()) ? new String[0] : model.getLoss().split("#");
        return conf.length >= 2 && "1".equals(conf[1]);
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
        String loss = model.getLoss();
        // Keeps everything before the first '#', so "abc#0" with value "1" becomes "abc#1". An
        // empty loss, or one without '#', becomes "#1".
        String password = TextUtils.isEmpty(loss) || !loss.contains("#") ? "" : loss.substring(0, loss.indexOf('#'));
        model.setLoss(password + "#" + value);
    }
}
