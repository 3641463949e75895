/*
 * Binds a watch to the logged-in user by a code typed into a text field. The confirm button trims
 * the input, keeps it in activeCode and sends a bind request with the user's token and id. The
 * reply arrives on handler as message 2. On code 0 it closes this page and opens
 * BindSuccessFragment with the type argument and the code as imei; other codes show a toast chosen
 * by the code.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a watch by the code it shows (typed in here in place of scanning it). type 1 comes from
 * the "+" of the main screen, where BindSuccessFragment only returns; any other type goes on to
 * the main screen.
 */
@Page(name = "CameraCapture", params = {"type"})
public class CameraCaptureFragment extends BaseFragment {

    private EditText mEtInput;

    // Read from the page arguments and passed unchanged to BindSuccessFragment.
    private int type;

    // Set on each confirm tap; the success branch sends whatever it holds when the reply arrives,
    // so a second tap in between changes the imei passed on.
    private String activeCode;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            if (msg.what == 2) {
                // A null result shows an unknown-error toast and stops there.
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                int code = ((RequestResultBean) msg.obj).getCode();
                if (code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putString("imei", activeCode);
                    // The host activity is taken before popToBack removes this page; openPage is
                    // then called on the activity, not on the closing fragment.
                    XPageActivity host = (XPageActivity) getActivity();
                    popToBack();
                    host.openPage(BindSuccessFragment.class, bundle);
                } else if (code == 5) {
                    XToastUtils.toast(R.string.bind_request_sent_prompt);
                } else if (code == 3) {
                    XToastUtils.toast(R.string.bind_failed_prompt);
                } else {
                    RequestToastUtils.showCodeToast(code);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_capture;
    }

    @Override
    protected void injectArguments() {
        // getArguments must be non-null here; a missing "type" key yields 0.
        type = getArguments().getInt("type");
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar().setTitle(R.string.scan_code);
    }

    @Override
    protected void initViews() {
        mEtInput = findViewById(R.id.etInput);
        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeCode = mEtInput.getText().toString().trim();
                UserModel userModel = getUserModel();
                // Empty input only shows a toast; with no logged-in user, a tap sends nothing.
                if (TextUtils.isEmpty(activeCode)) {
                    XToastUtils.toast(R.string.input_empty_prompt);
                } else if (userModel != null) {
                    CWRequestUtils.getInstance().bindDevice(getContext(), userModel.getToken(), userModel.getU_id(), activeCode, handler);
                }
            }
        });
    }
}
