/*
 * Shows the current watch's picture, name and firmware version, says whether a newer version is on
 * the platform, and holds the switch for updating over mobile data. initViews draws from saved
 * models and asks the server for the version. Reply 120 fills deviceVersion, shows either the
 * newest marker or the update details, and syncs the traffic switch; reply 121 confirms a traffic
 * change. The switch moves only through saveWebTraffic, which also stores the value, so it follows
 * what the server last reported or accepted.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.google.gson.JsonObject;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceVersionBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

/**
 * 固件升级：当前设备的固件版本与平台上最新的版本，版本说明（FirmwareInfo），移动网络下升级的开关
 */
@Page(name = "UpdateFirmware")
public class UpdateFirmwareFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ivPortrait)
    ImageView mIvPortrait;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvContent)
    TextView mTvContent;
    @BindView(R.id.sbSwitch)
    SwitchButton mSbSwitch;
    @BindView(R.id.ivCheck)
    ImageView mIvCheck;
    @BindView(R.id.clVersionNewest)
    View mVersionNewestView;

    /**
     * The last version reply; null until message 120 arrives with code 0.
     */
    private DeviceVersionBean deviceVersion;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.update_device_firmware);
        return titleBar;
    }

    @Override
    protected void initViews() {
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        // Device types 0, 4 and 7 use the device portrait as the fallback picture; all others use
        // the other icon.
        int res = (deviceType == 0 || deviceType == 4 || deviceType == 7) ? R.mipmap.ic_device_portrait : R.mipmap.ic_name_type_tenth;
        DeviceInfoModel deviceInfoModel = getCurrentDeviceInfo();
        DeviceModel deviceModel = getDeviceModel();
        ImageLoadUtils.loadCurrentDeviceAvatar(getContext(), deviceInfoModel == null ? null : deviceInfoModel.getHead(), res, mIvPortrait);
        // The title prefers the nickname from device info, then the device's name, then a generic
        // label.
        if (deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getNickname())) {
            mTvTitle.setText(deviceInfoModel.getNickname());
        } else {
            mTvTitle.setText(deviceModel != null && !TextUtils.isEmpty(deviceModel.getName()) ? deviceModel.getName() : getString(R.string.device));
        }
        // A missing device or version shows as an empty version string.
        mTvContent.setText(getString(R.string.current_version, deviceModel == null || deviceModel.getDv() == null ? "" : deviceModel.getDv()));
        DeviceSettingsModel settingsModel = getDeviceSettingsModel();
        // Only a stored "1" turns the traffic switch on; having no settings model means off.
        mSbSwitch.setCheckedImmediately(settingsModel != null && "1".equals(settingsModel.getWebTraffic()));
        UserModel userModel = getUserModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceVersion(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), handler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clInfo: {
                Bundle bundle = new Bundle();
                // deviceVersion may still be null here if the version reply has not come back yet.
                bundle.putParcelable("model", deviceVersion);
                openPage(FirmwareInfoFragment.class, bundle);
            }
            break;
            case R.id.clTraffic: {
                if (!NetworkUtils.isNetworkAvailable()) {
                    RequestToastUtils.showNetworkError();
                    return;
                }
                UserModel userModel = getUserModel();
                DeviceModel deviceModel = getDeviceModel();
                if (userModel != null && deviceModel != null) {
                    // The opposite of the switch's state is sent. The switch is not flipped here;
                    // saveWebTraffic flips it once reply 121 accepts the change.
                    CWRequestUtils.getInstance().setWebTraffic(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(),
                            deviceModel.getImei(), mSbSwitch.isChecked() ? "0" : "1", handler);
                }
            }
            break;
        }
    }

    /**
     * Stores the traffic status if a settings model exists, and sets the switch on for "1" and off
     * for anything else.
     */
    private void saveWebTraffic(String status) {
        DeviceSettingsModel settingsModel = getDeviceSettingsModel();
        if (settingsModel != null) {
            settingsModel.setWebTraffic(status);
            settingsModel.save(FlowManager.getDatabase(AppDataBase.class));
        }
        if (mSbSwitch != null) {
            mSbSwitch.setChecked("1".equals(status));
        }
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A null mTvContent means the views are not bound, so late replies are dropped.
            if (mTvContent == null) {
                return false;
            }
            RequestResultBean resultBean = (RequestResultBean) msg.obj;
            switch (msg.what) {
                case 120:
                    if (resultBean != null && resultBean.getCode() == 0) {
                        deviceVersion = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceVersionBean.class);
                        // The reply is also read as a raw JSON tree to get the current and
                        // webTraffic fields.
                        JsonObject result = gson.toJsonTree(resultBean.getResultBean()).getAsJsonObject();
                        // The version the watch runs now, as it last reported it.
                        String current = result.has("current") ? result.get("current").getAsString() : "";
                        // The watch counts as up to date when the platform gives no version or the
                        // same version as current. For example, platform V2 against current V1
                        // shows the check icon and a second content line naming V2.
                        boolean newest = TextUtils.isEmpty(deviceVersion.getDv()) || deviceVersion.getDv().equals(current);
                        // The newest marker and the check icon are always shown opposite each
                        // other.
                        mVersionNewestView.setVisibility(newest ? View.VISIBLE : View.GONE);
                        mIvCheck.setVisibility(newest ? View.GONE : View.VISIBLE);
                        mTvContent.setText(newest ? getString(R.string.current_version, current)
                                : getString(R.string.current_version, current) + "\n" + getString(R.string.firmware_new_version, deviceVersion.getDv()));
                        // A reply without webTraffic saves "0" and turns the switch off.
                        saveWebTraffic(result.has("webTraffic") ? result.get("webTraffic").getAsString() : "0");
                    } else if (resultBean != null) {
                        RequestToastUtils.showCodeToast(resultBean.getCode());
                    }
                    break;
                case 121:
                    if (resultBean == null) {
                        XToastUtils.toast(R.string.request_unkonow_prompt);
                    } else if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                        // Code 0 and code 4 both save the status that was sent, read from the
                        // request object; code 4 tells the user the change waits until the watch
                        // is online.
                        RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        saveWebTraffic(requestBean.getType());
                        XToastUtils.toast(resultBean.getCode() == 0 ? R.string.update_success_prompt : R.string.wait_online_update_prompt);
                    } else {
                        RequestToastUtils.showCodeToast(resultBean.getCode());
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_firmware;
    }
}
