/*
 * Edits one saved location. The three text rows are filled from the arguments, and each row opens
 * an input dialog whose text comes back through handler. The save button sends all three texts
 * with index to the server. handler serves both the dialog text and the server reply, telling them
 * apart by message code. Only an accepted reply sets the result and closes the page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

/**
 * 编辑一个常用位置：名称、地址与 Wi-Fi，保存后返回 RESULT_OK
 */
@Page(name = "EditLocation")
@SuppressLint("NonConstantResourceId")
public class EditLocationFragment extends BaseFragment {

    @BindView(R.id.tvNameContent)
    TextView mTvName;
    @BindView(R.id.tvPositionContent)
    TextView mTvPosition;
    @BindView(R.id.clWifi)
    View mWifiView;
    @BindView(R.id.tvWifi)
    TextView mTvWifi;
    @BindView(R.id.tvWifiContent)
    TextView mTvWifiContent;
    @BindView(R.id.ivArrow)
    ImageView mIvArrow;

    /**
     * Which saved location is edited. It is sent unchanged with setCommonLocation and is 0 when
     * arguments are missing.
     */
    private int index;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dialog text or a network reply can arrive after the fragment is removed, and is
            // dropped then.
            if (!isAdded()) {
                return false;
            }
            // Text from the input dialog, trimmed first. arg1 holds the row id that input passed,
            // which picks the field to fill.
            if (msg.what == 19994 && msg.obj != null) {
                String text = ((String) msg.obj).trim();
                if (msg.arg1 == R.id.clName) {
                    mTvName.setText(text);
                } else if (msg.arg1 == R.id.clPosition) {
                    mTvPosition.setText(text);
                } else if (msg.arg1 == R.id.clWifi) {
                    mTvWifiContent.setText(text);
                }
            } else if (msg.what == 127) {
                // Message 127 is the save reply. A null reply shows the unknown-result prompt and
                // keeps the page open.
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                // Code 4 counts as accepted but pending and gets its own prompt. Either way the
                // caller gets RESULT_OK with no data and the page closes. Other codes keep the
                // page open for another try.
                if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                    XToastUtils.toast(resultBean.getCode() == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                    setFragmentResult(Activity.RESULT_OK, null);
                    popToBack();
                } else {
                    RequestToastUtils.showCodeToast(resultBean.getCode());
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_location;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.common_location_edit);
        return titleBar;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            index = arguments.getInt("index");
            mTvName.setText(arguments.getString("name", ""));
            mTvPosition.setText(arguments.getString("address", ""));
            mTvWifiContent.setText(arguments.getString("wifi", ""));
        }
    }

    private void input(int id, int titleRes, TextView textView) {
        // The field's current text is prefilled, and id travels with the dialog so the reply's
        // arg1 names the row. The dialog is kept in the shared dialog field.
        dialog = DialogUtils.showInputDialog(getContext(), dialog, getString(titleRes), "", textView.getText().toString(), getString(titleRes),
                InputType.TYPE_CLASS_TEXT, 50, 0, getString(R.string.confirm), getString(R.string.cancel), id, handler);
    }

    @OnClick({R.id.clWifi, R.id.clName, R.id.clPosition, R.id.saveBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clName:
                input(R.id.clName, R.string.common_location_name, mTvName);
                break;
            case R.id.clPosition:
                input(R.id.clPosition, R.string.common_location_position, mTvPosition);
                break;
            case R.id.clWifi:
                input(R.id.clWifi, R.string.common_location_wifi, mTvWifiContent);
                break;
            case R.id.saveBtn:
                UserModel userModel = getUserModel();
                DeviceModel deviceModel = getDeviceModel();
                // An empty name opens the name dialog instead of sending, while position and Wi-Fi
                // may be empty. Without a user or device the tap does nothing.
                if (TextUtils.isEmpty(mTvName.getText())) {
                    input(R.id.clName, R.string.common_location_name, mTvName);
                } else if (userModel != null && deviceModel != null) {
                    CWRequestUtils.getInstance().setCommonLocation(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), index,
                            mTvName.getText().toString(), mTvPosition.getText().toString(), mTvWifiContent.getText().toString(), handler);
                }
                break;
        }
    }
}
