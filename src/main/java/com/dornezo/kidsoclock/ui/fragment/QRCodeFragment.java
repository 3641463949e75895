/*
 * Shows the current device's name and its binding code as text. The "type" and "title" arguments
 * choose which code is shown and what the title bar says; the title falls back to the device QR
 * code string when it is empty.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

/**
 * 设备二维码：显示扫码绑定所用的码（type 1 为 IMEI，其它为激活码），二维码图形以码的文字代替
 */
@Page(name = "QRCode", params = {"type", "title"})
public class QRCodeFragment extends BaseFragment {

    private int type;
    private String title;

    @Override
    protected void injectArguments() {
        if (getArguments() != null) {
            // A missing "type" reads as 0, which prefers the active code.
            type = getArguments().getInt("type", 0);
            title = getArguments().getString("title");
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.device_qrcode) : title);
        return titleBar;
    }

    @Override
    protected void initViews() {
        TextView nameView = findViewById(R.id.tvTitle);
        TextView codeView = findViewById(R.id.tvContent);
        DeviceModel deviceModel = getDeviceModel();
        DeviceInfoModel deviceInfoModel = getCurrentDeviceInfo();
        // Without a device model, both text views keep their layout text.
        if (deviceModel == null) {
            return;
        }
        // The nickname is used when it is set; otherwise the name is formatted from device_imei
        // with the IMEI.
        nameView.setText(deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getNickname())
                ? deviceInfoModel.getNickname() : getString(R.string.device_imei, deviceModel.getImei()));
        String code = deviceModel.getActiveCode();
        // Type 1 always shows the IMEI. Any other type shows the active code and falls back to the
        // IMEI when that code is empty; for example, type 0 with an empty code shows the IMEI.
        if (type == 1 || TextUtils.isEmpty(code)) {
            code = deviceModel.getImei();
        }
        codeView.setText(code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode;
    }
}
