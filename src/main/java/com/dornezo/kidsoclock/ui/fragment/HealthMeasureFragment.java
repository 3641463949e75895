/*
 * Shared base for single health measurements such as heart rate and blood oxygen. Subclasses give
 * the record type and show the data. Tapping startBtn asks the watch to measure, and the reply is
 * toasted. The watch later reports through an EventBus system message, which triggers a reload of
 * today's health data that is handed to onHealthData. A title-bar action opens
 * HealthRecordFragment for this type, and a record picked there is shown through showValue.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 单项测量界面（心率、血氧）的共同部分：开始测量、测量完成后重新读取健康数据，标题栏进入该类型的记录
 */
public abstract class HealthMeasureFragment extends BaseFragment {

    /**
     * The request code used to open the record list, checked again in onFragmentResult.
     */
    private static final int REQUEST_RECORD = 1;

    /**
     * Code 87 carries today's health data and code 88 the reply to the start command; any
     * exception while reading a reply is swallowed, so a malformed reply leaves the screen as it
     * was.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    //健康数据返回
                    case 87:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                // The result is written to JSON and read again as a HealthModel
                                // before the subclass gets it.
                                onHealthData(gson.fromJson(gson.toJson(resultBean.getResultBean()), HealthModel.class));
                            }
                        }
                        break;
                    //开始测量返回
                    case 88:
                        showCommandResult(msg.obj);
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    /**
     * 记录类型（见 HealthRecordFragment）
     */
    protected abstract int getRecordType();

    /**
     * 今天的健康数据返回
     */
    protected abstract void onHealthData(HealthModel model);

    /**
     * 显示一个测量值与其时间
     */
    protected abstract void showValue(String num, String date);

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.health_record)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", getRecordType());
                openPageForResult(HealthRecordFragment.class, bundle, REQUEST_RECORD);
            }
        });
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // whole fragment and not just its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only startBtn is handled, and the record type is sent as a string to choose which
     * measurement the watch runs.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.startBtn) {
            UserModel userModel = getUserModel();
            DeviceModel deviceModel = getDeviceModel();
            if (userModel != null && deviceModel != null) {
                CWRequestUtils.getInstance().startHealthTest(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), String.valueOf(getRecordType()), handler);
            }
        }
    }

    /**
     * 手表的测量消息（系统消息 100）：1 请稍候、2 忙、3 失败由 MainActivity 提示，其它表示测量完成，重新读取健康数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean message) {
        DeviceModel deviceModel = getDeviceModel();
        // Only type 100 messages for the device shown here count; message types 1, 2 and 3 are
        // left to MainActivity, and any other type means a result is ready.
        if (message.getType() == 100 && message.getMsg_type() != 1 && message.getMsg_type() != 2 && message.getMsg_type() != 3
                && deviceModel != null && TextUtils.equals(deviceModel.getImei(), message.getImei())) {
            loadHealthData();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && data != null) {
            // The record comes back as JSON under "model", and its update time is shown as
            // "yyyy/MM/dd HH:mm".
            HealthRecordModel model = gson.fromJson(data.getStringExtra("model"), HealthRecordModel.class);
            showValue(model.getMsg(), TimeUtils.formatDisplayTime(model.getUpdateTime(), "yyyy/MM/dd HH:mm"));
        }
    }

    protected void loadHealthData() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // The pattern puts a literal %20 between date and time, so both strings already carry an
        // encoded space; the begin time is today's midnight and the end time is now.
        String beginTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%2000:00:00");
        String endTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%20HH:mm:ss");
        CWRequestUtils.getInstance().requestHealthData(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), beginTime, endTime, handler);
    }

    /**
     * Code 0 shows the sent prompt and code 1 the send-error prompt; any other code goes to the
     * shared code toast.
     */
    private static void showCommandResult(Object obj) {
        if (obj == null) {
            XToastUtils.toast(R.string.request_unkonow_prompt);
            return;
        }
        RequestResultBean resultBean = (RequestResultBean) obj;
        if (resultBean.getCode() == 0) {
            XToastUtils.toast(R.string.send_success_prompt);
        } else if (resultBean.getCode() == 1) {
            XToastUtils.toast(R.string.send_error_prompt);
        } else {
            RequestToastUtils.showCodeToast(resultBean.getCode());
        }
    }

    /**
     * 保存一条测量记录；imei、类型与时间相同的记录只有一条
     */
    static void saveRecord(String imei, int type, String msg, long updateTime, String time) {
        // Every field is set before save() writes the row to the AppDataBase database.
        HealthRecordModel model = new HealthRecordModel();
        model.setImei(imei);
        model.setType(type);
        model.setMsg(msg);
        model.setUpdateTime(updateTime);
        model.setTime(time);
        model.save(FlowManager.getDatabase(AppDataBase.class));
    }
}
