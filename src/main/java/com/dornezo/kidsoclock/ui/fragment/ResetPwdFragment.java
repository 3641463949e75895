/*
 * Takes the account and verification code from the page arguments and has the user type the new
 * password twice. Confirm checks that both fields are filled and equal, then sends resetPassword
 * with the handler. Reply 4 with code 0 returns RESULT_OK and leaves the page; code 3 means the
 * verification code was rejected. The eye buttons switch each field between hidden and plain text.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The new password, typed twice, for the account and verification code FindPwdFragment passes
 * ("account", "code"); RESULT_OK once the server has taken it.
 */
@Page(name = "ResetPwd", params = {"account", "code"})
public class ResetPwdFragment extends BaseFragment {

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.tvTitlePrompt)
    TextView mTvTitlePrompt;

    @BindView(R.id.tvInput)
    TextView mTvInput;

    @BindView(R.id.etInput)
    EditText mEtInput;

    @BindView(R.id.tvSecondInput)
    TextView mTvSecondInput;

    @BindView(R.id.etSecondInput)
    EditText mEtSecondInput;

    @BindView(R.id.confirmBtn)
    Button mConfirmBtn;

    private String account;

    // The verification code is passed unchanged to resetPassword along with the new password.
    private String verifyCode;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Only reply 4, the reset-password reply, is handled; any other what is ignored.
            if (msg.what == 4) {
                // A null result means no usable reply, which is shown as an unknown-error toast.
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                int code = ((RequestResultBean) msg.obj).getCode();
                if (code == 0) {
                    XToastUtils.toast(R.string.reset_pwd_success_prompt);
                    // The result is set before popping, so the page that opened this one receives
                    // RESULT_OK.
                    setFragmentResult(Activity.RESULT_OK, null);
                    popToBack();
                } else if (code == 3) {
                    XToastUtils.toast(R.string.verify_code_error_prompt);
                } else {
                    // Any other nonzero code goes to the shared code toast.
                    RequestToastUtils.showCodeToast(code);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    protected void injectArguments() {
        // The page must be opened with arguments, because getArguments is used without a null
        // check. A missing key reads as null and is sent as such.
        account = getArguments().getString("account");
        verifyCode = getArguments().getString("code");
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar().setTitle(R.string.reset_pwd);
    }

    // Shows a password field's text, or hides it again.
    private void togglePassword(EditText editText) {
        // A null transformation shows plain text, so the method flips between that and the
        // password mask on each tap.
        editText.setTransformationMethod(editText.getTransformationMethod() instanceof PasswordTransformationMethod
                ? null : PasswordTransformationMethod.getInstance());
        // The cursor is moved to the end of the text after the display changes.
        editText.setSelection(editText.getText().length());
    }

    @OnClick({R.id.confirmBtn, R.id.ibPwdShow, R.id.ibSecondPwdShow})
    public void onClick(View v) {
        if (v.getId() == R.id.ibPwdShow) {
            togglePassword(mEtInput);
        } else if (v.getId() == R.id.ibSecondPwdShow) {
            togglePassword(mEtSecondInput);
        } else if (v.getId() == R.id.confirmBtn) {
            String password = mEtInput.getText().toString();
            // Emptiness is checked before the match, so an empty second field gives the empty
            // prompt, not the mismatch prompt.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(mEtSecondInput.getText().toString())) {
                XToastUtils.toast(R.string.input_empty_prompt);
            } else if (!password.equals(mEtSecondInput.getText().toString())) {
                XToastUtils.toast(R.string.pwd_not_same_prompt);
            } else {
                CWRequestUtils.getInstance().resetPassword(getContext(), account, verifyCode, password, handler);
            }
        }
    }
}
