package com.dornezo.kidsoclock.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.utils.DBUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The app's activities: a page host that shows getLayoutId() (under a title bar unless
 * shouldShowToolbar() says no), binds its views and receives PostMessage events while it lives.
 */
public abstract class BaseActivity extends XPageActivity {

    protected Gson gson = new Gson();

    protected MaterialDialog dialog;

    protected abstract int getLayoutId();

    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldShowToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            TitleBar titleBar = new TitleBar(this);
            titleBar.setTitle(getTitle());
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            root.addView(titleBar);
            getLayoutInflater().inflate(getLayoutId(), root, true);
            setContentView(root);
        } else {
            setContentView(getLayoutId());
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // EventBus calls only public methods; subclasses override the protected hook below.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessageEvent(PostMessage message) {
        onPostMessage(message);
    }

    protected void onPostMessage(PostMessage message) {
    }

    public void showFragment(Class<? extends Fragment> clazz) {
        openPage(clazz, null);
    }

    public void showFragmentWithArgs(Class<? extends Fragment> clazz, Bundle bundle) {
        openPage(clazz, bundle);
    }

    public UserModel getCurrentUser() {
        return MainApplication.getInstance().getUserModel();
    }

    public DeviceModel getCurrentDevice() {
        return MainApplication.getInstance().getDeviceModel();
    }

    public List<DeviceModel> getDeviceList() {
        return MainApplication.getInstance().getDeviceModels();
    }

    /**
     * The current user's settings row for the current device, or null.
     */
    public DeviceSettingsModel getDeviceSettings() {
        DeviceModel device = getCurrentDevice();
        return device == null ? null : DBUtils.findDeviceSettings(getCurrentUser(), device.getImei());
    }

    /**
     * The current user's info row for the current device, or null without one.
     */
    public DeviceInfoModel getCurrentDeviceInfo() {
        DeviceModel device = getCurrentDevice();
        return device == null ? null : DBUtils.findDeviceInfo(getCurrentUser(), device.getImei());
    }

    /**
     * The server address the current device was last online at, or null before one is known.
     */
    public String getServiceIp() {
        DeviceSettingsModel settings = getDeviceSettings();
        return settings == null ? null : settings.getIp();
    }
}
