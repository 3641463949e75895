/*
 * Timed power on/off page built on the switch setting base, with server key time_switch and its
 * own layout. Tapping on or off only moves the selection; the save button sends it and cancel
 * leaves the page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;

/**
 * 定时开关机：选择开或关，保存后发送
 */
@Page(name = "TimeSwitch")
public class TimeSwitchFragment extends SwitchSettingFragment {

    @BindView(R.id.switch_layout)
    ConstraintLayout mSwitchLayout;
    @BindView(R.id.ivOnCheck)
    AppCompatImageView mOnView;
    @BindView(R.id.ivOffCheck)
    AppCompatImageView mOffView;
    @BindView(R.id.cancelBtn)
    Button mCancelBtn;
    @BindView(R.id.saveBtn)
    Button mSaveBtn;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_switch;
    }

    @Override
    protected int getTitleId() {
        return R.string.more_time_switch;
    }

    @Override
    protected String getKey() {
        return "time_switch";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        // Returns false, so the page opens on off until the server's query reply sets the choice
        // through the string check.
        return false;
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
    }

    @Override
    protected void initCheckViews() {
    }

    @OnClick({R.id.ivOnCheck, R.id.ivOffCheck, R.id.cancelBtn, R.id.saveBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOnCheck:
            case R.id.ivOffCheck:
                open = view.getId() == R.id.ivOnCheck;
                updateCheckState();
                break;
            case R.id.saveBtn:
                sendValue(open);
                break;
            case R.id.cancelBtn:
                popToBack();
                break;
            default:
                break;
        }
    }
}
