/*
 * Lets the user choose on or off for continuous heart-rate testing on the current watch, and keeps
 * the choice in that watch's local HealthModel row. initViews reads the stored value into
 * heartRateTest, and updateCheckState selects exactly one of the two check views from it. A click
 * on the unselected option sends "1" or "0" through CWRequestUtils with this fragment's handler.
 * The screen and the database change only when the response reaches that handler, not at click
 * time.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DBUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 连续心率测试开关，状态保存在 HealthModel.heartRateTest（"1" 开）
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "HeartRateContinueTest")
public class HeartRateContinueTestFragment extends BaseFragment {

    @BindView(R.id.ivOnCheck)
    AppCompatImageView mOnView;
    @BindView(R.id.ivOffCheck)
    AppCompatImageView mOffView;

    /**
     * Mirrors which option is shown as selected. Only initViews and an accepted response write it,
     * so it holds the last confirmed value rather than the last click.
     */
    private boolean heartRateTest;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                // Only message 101 is handled. A null result shows the unknown-request prompt, and
                // codes other than 0, 4 and 1 go to RequestToastUtils.showCodeToast.
                if (msg.what == 101) {
                    if (msg.obj == null) {
                        XToastUtils.toast(R.string.request_unkonow_prompt);
                    } else {
                        RequestResultBean resultBean = (RequestResultBean) msg.obj;
                        // Codes 0 and 4 both count as accepted: each shows its own prompt, then
                        // the value is applied and saved the same way.
                        if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                            XToastUtils.toast(resultBean.getCode() == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                            // The echoed request object is serialised and read back as
                            // RequestBean, so the applied value and IMEI are the ones that were
                            // sent.
                            RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                            heartRateTest = "1".equals(requestBean.getType());
                            updateCheckState();
                            // Upsert: the watch's HealthModel row is reused if one exists;
                            // otherwise a new row with only the IMEI set is created before the
                            // save.
                            HealthModel healthModel = DBUtils.findHealthModel(requestBean.getImei());
                            if (healthModel == null) {
                                healthModel = new HealthModel();
                                healthModel.setImei(requestBean.getImei());
                            }
                            healthModel.setHeartRateTest(requestBean.getType());
                            healthModel.save(FlowManager.getDatabase(AppDataBase.class));
                        } else if (resultBean.getCode() == 1) {
                            XToastUtils.toast(R.string.send_error_prompt);
                        } else {
                            RequestToastUtils.showCodeToast(resultBean.getCode());
                        }
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view_btn_check;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.health_settings_heart_rate_test);
        return titleBar;
    }

    @Override
    protected void initViews() {
        DeviceModel deviceModel = getDeviceModel();
        // Without a current device, heartRateTest keeps its default false, so the off option is
        // shown.
        if (deviceModel != null) {
            HealthModel healthModel = DBUtils.findHealthModel(deviceModel.getImei());
            heartRateTest = healthModel != null && "1".equals(healthModel.getHeartRateTest());
        }
        updateCheckState();
    }

    private void updateCheckState() {
        mOnView.setSelected(heartRateTest);
        mOffView.setSelected(!heartRateTest);
    }

    public void onClick(View v) {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // Nothing is sent without both a signed-in user and a current device, because the request
        // needs the token, device id and IMEI.
        if (userModel == null || deviceModel == null) {
            return;
        }
        boolean on = v.getId() == R.id.ivOnCheck;
        // Tapping the option that is already selected sends no request.
        if (on != heartRateTest) {
            CWRequestUtils.getInstance().sendHeartRateTestSwitch(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), on ? "1" : "0", handler);
        }
    }
}
