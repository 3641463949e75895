/*
 * Changes the login password. The confirm button, wired in initListeners, checks the three fields
 * and sends the old and new passwords with the user's token. The reply arrives on handler as
 * message 24. On success the handler closes the page; otherwise it shows a toast for the result
 * code. initViews must run before any click, because onClick reads the fields it looks up.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 修改登录密码：原密码、新密码两次，服务器改好后下次登录用新密码
 */
@Page(name = "ChangePwd")
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtOldPwd;

    private EditText mEtNewPwd;

    private EditText mEtConfirmPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.settings_change_password);
        return titleBar;
    }

    @Override
    protected void initViews() {
        mEtOldPwd = findViewById(R.id.etOldPwd);
        mEtNewPwd = findViewById(R.id.etNewPwd);
        mEtConfirmPwd = findViewById(R.id.etConfirmPwd);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.confirmBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are not trimmed, so spaces are part of a password and a field of only spaces
        // passes the empty check.
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        // Empty old or new passwords are caught first, then a mismatch; an empty confirm field
        // never equals a non-empty new password, so it needs no separate check.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            XToastUtils.toast(R.string.password_empty);
        } else if (!newPwd.equals(mEtConfirmPwd.getText().toString())) {
            XToastUtils.toast(R.string.password_not_match);
        } else {
            // This needs a logged-in user, since the token is read without a null check; the
            // result comes back later on handler as message 24.
            CWRequestUtils.getInstance().changePassword(activity, getUserModel().getToken(), oldPwd, newPwd, handler);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 24) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                // A null result is reported as a network error.
                if (resultBean == null) {
                    RequestToastUtils.showNetworkError();
                } else if (resultBean.getCode() == 0) {
                    XToastUtils.toast(R.string.change_password_success);
                    popToBack();
                } else if (resultBean.getCode() == 3) {
                    XToastUtils.toast(R.string.password_old_error);
                } else {
                    RequestToastUtils.showCodeToast(resultBean.getCode());
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
