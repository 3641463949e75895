/*
 * Base page for one on/off watch setting. Subclasses give the title, the server key and how the
 * value maps into DeviceSettingsModel, and this class handles the round trip. initViews shows the
 * saved state and then queries the server, while a tap sends the chosen value. The handler's
 * replies (120 for a query, 121 for a send) pass the server's value to saveAndShow, which stores
 * it and redraws. The open field is the state these steps share, and the local model changes only
 * once a reply arrives.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

/**
 * 手表的一项开关设置：打开页面时显示保存的值并向服务器查询，选择开或关时发送并保存
 */
public abstract class SwitchSettingFragment extends BaseFragment {

    /**
     * Whether the on choice is selected now. updateCheckState reads it; it is set from the saved
     * model and from replies, and subclasses may also set it.
     */
    protected boolean open;

    /**
     * The page's title.
     */
    protected abstract int getTitleId();

    /**
     * The setting's name on the server.
     */
    protected abstract String getKey();

    /**
     * Whether the saved model shows the setting on.
     */
    protected abstract boolean isOpen(DeviceSettingsModel model);

    /**
     * Keeps a value the server holds (read or sent) in the model.
     */
    protected abstract void saveValue(DeviceSettingsModel model, String value);

    /**
     * Whether a value the server holds means on.
     */
    protected boolean isOpen(String value) {
        // Only the exact string "1" means on; "0", null or any other text reads as off.
        return "1".equals(value);
    }

    /**
     * The value sent for on or off.
     */
    protected String valueOf(DeviceSettingsModel model, boolean open) {
        return open ? "1" : "0";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view_btn_check;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(getTitleId());
        return titleBar;
    }

    @Override
    protected void initViews() {
        DeviceSettingsModel model = getDeviceSettingsModel();
        // Without a saved settings model the page starts on off.
        open = model != null && isOpen(model);
        updateCheckState();
        initCheckViews();
        UserModel user = getUserModel();
        DeviceModel device = getDeviceModel();
        if (user != null && device != null) {
            CWRequestUtils.getInstance().requestSetting(getContext(), user.getToken(), device.getD_id(), getKey(), handler);
        }
    }

    /**
     * Tapping on or off sends the setting at once.
     */
    protected void initCheckViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendValue(v.getId() == R.id.ivOnCheck);
            }
        };
        findViewById(R.id.ivOnCheck).setOnClickListener(listener);
        findViewById(R.id.ivOffCheck).setOnClickListener(listener);
    }

    protected void updateCheckState() {
        findViewById(R.id.ivOnCheck).setSelected(open);
        findViewById(R.id.ivOffCheck).setSelected(!open);
    }

    protected void sendValue(boolean open) {
        // Without a network the send is dropped with a toast, and the selection is left as it was.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel user = getUserModel();
        DeviceModel device = getDeviceModel();
        if (user != null && device != null) {
            // The current settings model goes to valueOf so a subclass can build the sent value
            // from other stored fields; the default ignores it.
            CWRequestUtils.getInstance().sendSetting(getContext(), user.getToken(), device.getD_id(), device.getImei(), getKey(), valueOf(getDeviceSettingsModel(), open), handler);
        }
    }

    /**
     * The value is stored only when a settings model exists, but the check state updates either
     * way.
     */
    private void saveAndShow(String value) {
        DeviceSettingsModel model = getDeviceSettingsModel();
        if (model != null) {
            saveValue(model, value);
            model.save(FlowManager.getDatabase(AppDataBase.class));
        }
        open = isOpen(value);
        updateCheckState();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A reply that arrives after the fragment's view is gone is dropped, since
            // updateCheckState needs the check views.
            if (getView() == null) {
                return false;
            }
            RequestResultBean result = (RequestResultBean) msg.obj;
            switch (msg.what) {
                //查询结果
                case 120:
                    if (result != null && result.getCode() == 0) {
                        // The query reply carries the setting's value in its type field.
                        saveAndShow(gson.fromJson(gson.toJson(result.getResultBean()), RequestBean.class).getType());
                    }
                    break;
                //发送结果：0 成功，4 手表上线后生效
                case 121:
                    if (result == null) {
                        XToastUtils.toast(R.string.request_unkonow_prompt);
                    } else if (result.getCode() == 0 || result.getCode() == 4) {
                        XToastUtils.toast(result.getCode() == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                        // On success, or on code 4 where the watch applies it once online, the
                        // value that was sent is read back from the request object, then stored
                        // and shown.
                        saveAndShow(gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class).getType());
                    } else if (result.getCode() == 1) {
                        XToastUtils.toast(R.string.send_error_prompt);
                    } else {
                        RequestToastUtils.showCodeToast(result.getCode());
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
