/*
 * Shows a device's firmware version and its description, both taken from a DeviceVersionBean
 * passed under the page parameter "model". injectArguments fills deviceVersion from the arguments,
 * and initViews then reads it to fill the two bound text views. When no bean is present, both
 * views show empty text.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceVersionBean;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

@Page(name = "FirmwareInfo",params = "model")
public class FirmwareInfoFragment extends BaseFragment {

    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvContent)
    TextView mTvContent;

    @AutoWired
    DeviceVersionBean deviceVersion;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.update_device_firmware);
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Without a bean, the version placeholder gets an empty string so the title still shows
        // its fixed text.
        if (deviceVersion == null){
            mTvTitle.setText(getString(R.string.current_version,""));
            mTvContent.setText("");
            return;
        }
        // getDv supplies the version shown in the title string, and the description fills the
        // body.
        mTvTitle.setText(getString(R.string.current_version,deviceVersion.getDv()));
        mTvContent.setText(deviceVersion.getDescription());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firmware_info;
    }

    /**
     * Delegates to the matching AutoWired class, which reads "model" from the arguments.
     */
    @Override
    protected void injectArguments() {
        XRouter.getInstance().inject(this);
    }

}
