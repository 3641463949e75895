/*
 * Signs the user in through two network requests whose results both arrive in one Handler. onClick
 * checks the fields and sends the login request. Its result (what 1) merges the reply into the
 * UserModel row, saves the session keys to SettingSPUtils and asks for the device list with the
 * same handler. That result (what 5) replaces the user's DeviceModel rows and starts MainActivity.
 * account is set in onClick and read in the what 1 branch, so the click must come first.
 */
package com.dornezo.kidsoclock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.dbflow.UserModel_Table;
import com.dornezo.kidsoclock.ui.base.BaseActivity;
import com.dornezo.kidsoclock.ui.fragment.FindPwdFragment;
import com.dornezo.kidsoclock.utils.AesUtil;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Sign-in. A signed-in user is stored where MainActivity restores it from (the UserModel row,
 * SettingSPUtils u_id, token, username encrypted, loginType) together with the user's watches;
 * MainActivity then shows the tabs, or the binding pages while no watch is bound.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtAccount;

    private EditText mEtPassword;

    /**
     * The trimmed account captured at the click. The what 1 branch encrypts this value, not the
     * field's current text.
     */
    private String account;

    /**
     * msg.what tells the two results apart (1 for login, 5 for the device list), and msg.obj
     * carries the RequestResultBean.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // A null obj shows the unknown-error toast and stops, whichever request it came from.
            if (msg.obj == null) {
                XToastUtils.toast(R.string.request_unkonow_prompt);
                return false;
            }
            RequestResultBean resultBean = (RequestResultBean) msg.obj;
            switch (msg.what) {
                case 1:
                    if (resultBean.getCode() == 0) {
                        // Round-trips the result through Gson to turn the generic result object
                        // into a UserModel.
                        UserModel reply = gson.fromJson(gson.toJson(resultBean.getResultBean()), UserModel.class);
                        // The row of an earlier sign-in keeps its selected watch.
                        UserModel model = SQLite.select().from(UserModel.class).where(UserModel_Table.u_id.eq(reply.getU_id()))
                                .querySingle(FlowManager.getDatabase(AppDataBase.class));
                        // First sign-in for this u_id: the reply itself becomes the row, with id
                        // set to the text of u_id, so u_id 1024 gives id "1024".
                        if (model == null) {
                            model = reply;
                            model.setId(String.valueOf(reply.getU_id()));
                        }
                        // For an existing row only these fields come from the reply, and the other
                        // stored fields, such as selectImei, stay as they were.
                        model.setToken(reply.getToken());
                        model.setName(reply.getName());
                        model.setHead(reply.getHead());
                        // The IM token belongs to the session: MainActivity asks for a new one.
                        model.setRongyun_token(null);
                        // The row is saved before the preference writes and before the device
                        // request, which receives the same u_id and token.
                        model.save(FlowManager.getDatabase(AppDataBase.class));
                        SettingSPUtils.getInstance().putLong("u_id", model.getU_id());
                        SettingSPUtils.getInstance().putString("token", model.getToken());
                        // Stored encrypted; onCreate decrypts it to prefill the account field on
                        // the next start.
                        SettingSPUtils.getInstance().putString("username", AesUtil.encrypt(account));
                        SettingSPUtils.getInstance().putString("loginType", "2");
                        // Defaults to 1 when never stored and is passed unchanged to the device
                        // list request.
                        int deviceModel = SettingSPUtils.getInstance().getInt("device_model", 1);
                        // Passing this handler again sends the device list result to case 5.
                        CWRequestUtils.getInstance().requestDeviceList(LoginActivity.this, model.getU_id(), model.getToken(), deviceModel, handler);
                    } else if (resultBean.getCode() == 3) {
                        // Code 3 gets its own login-failed toast, and every other non-zero code
                        // goes to the shared code toast.
                        XToastUtils.toast(R.string.login_failed_prompt);
                    } else {
                        RequestToastUtils.showCodeToast(resultBean.getCode());
                    }
                    break;
                case 5:
                    if (resultBean.getCode() == 0) {
                        // The u_id comes from the request echoed in the result, so the rows are
                        // tied to the user the list was asked for.
                        RequestBean bean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        // All of the user's stored watches are deleted before the list is saved,
                        // so a watch missing from the reply is dropped, and a null list leaves the
                        // user with none.
                        SQLite.delete(DeviceModel.class).where(DeviceModel_Table.u_id.eq(bean.getU_id())).execute(FlowManager.getDatabase(AppDataBase.class));
                        if (resultBean.getDeviceList() != null) {
                            for (Object object : resultBean.getDeviceList()) {
                                // Each entry is round-tripped through Gson and given the user's
                                // u_id before it is saved.
                                DeviceModel deviceModel = gson.fromJson(gson.toJson(object), DeviceModel.class);
                                deviceModel.setU_id(bean.getU_id());
                                deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                            }
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // MainActivity gets extra "type" set to "1", and finish() takes the
                        // sign-in screen off the back stack.
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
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
        return R.layout.activity_login;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtAccount = findViewById(R.id.etAccount);
        mEtPassword = findViewById(R.id.etPassword);
        // The empty default means nothing is prefilled on a first run; only a stored value is
        // decrypted.
        String username = SettingSPUtils.getInstance().getString("username", "");
        if (!TextUtils.isEmpty(username)) {
            mEtAccount.setText(AesUtil.decrypt(username));
        }
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.tvForgetPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            account = mEtAccount.getText().toString().trim();
            // Unlike the account, the password is not trimmed, so surrounding spaces are sent as
            // typed.
            String password = mEtPassword.getText().toString();
            // Either field being empty stops with a toast before any request is sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                XToastUtils.toast(R.string.input_empty_prompt);
                return;
            }
            CWRequestUtils.getInstance().login(this, account, password, handler);
        } else if (v.getId() == R.id.tvForgetPwd) {
            openPage(FindPwdFragment.class, null);
        }
    }
}
