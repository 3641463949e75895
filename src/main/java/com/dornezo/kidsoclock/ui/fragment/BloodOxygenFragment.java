package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 血氧界面：当前血氧、开始测量，标题栏进入血氧记录
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "BloodOxygen", params = {"title", "content"})
public class BloodOxygenFragment extends BaseFragment {

    /**
     * 记录类型：血氧 2（见 HealthRecordFragment）
     */
    static final int TYPE_BLOOD_OXYGEN = 2;

    private static final int REQUEST_RECORD = 1;

    @BindView(R.id.tvBloodOxygenNum)
    TextView mTvBloodOxygenNum;
    @BindView(R.id.tvBloodOxygenDate)
    TextView mTvBloodOxygenDate;
    @BindView(R.id.mpbBloodOxygen)
    MaterialProgressBar mMpbBloodOxygen;
    @BindView(R.id.startBtn)
    Button mStartBtn;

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
                                HealthModel model = gson.fromJson(gson.toJson(resultBean.getResultBean()), HealthModel.class);
                                if (model.getBlood_oxygen() > 0 && model.getBlood_oxygen_system_time() > 0) {
                                    String date = TimeUtils.formatDisplayTime(model.getBlood_oxygen_system_time(), "yyyy/MM/dd HH:mm");
                                    HeartRateFragment.saveRecord(model.getImei(), TYPE_BLOOD_OXYGEN, String.valueOf(model.getBlood_oxygen()), model.getBlood_oxygen_system_time(), model.getBlood_oxygen_upload_time());
                                    showBloodOxygen(String.valueOf(model.getBlood_oxygen()), date);
                                }
                            }
                        }
                        break;
                    //开始测量返回
                    case 88:
                        HeartRateFragment.showCommandResult(msg.obj);
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blood_oxygen;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.blood_oxygen);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.health_record)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", TYPE_BLOOD_OXYGEN);
                openPageForResult(HealthRecordFragment.class, bundle, REQUEST_RECORD);
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBloodOxygen(bundle.getString("content"), bundle.getString("title"));
        }
        loadHealthData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.startBtn) {
            UserModel userModel = getUserModel();
            DeviceModel deviceModel = getDeviceModel();
            if (userModel != null && deviceModel != null) {
                CWRequestUtils.getInstance().startHealthTest(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), String.valueOf(TYPE_BLOOD_OXYGEN), handler);
            }
        }
    }

    /**
     * 手表的测量消息（系统消息 100）：1、2、3 由 MainActivity 提示，其它表示测量完成，重新读取健康数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean message) {
        DeviceModel deviceModel = getDeviceModel();
        if (message.getType() == 100 && message.getMsg_type() != 1 && message.getMsg_type() != 2 && message.getMsg_type() != 3
                && deviceModel != null && TextUtils.equals(deviceModel.getImei(), message.getImei())) {
            loadHealthData();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && data != null) {
            HealthRecordModel model = gson.fromJson(data.getStringExtra("model"), HealthRecordModel.class);
            showBloodOxygen(model.getMsg(), TimeUtils.formatDisplayTime(model.getUpdateTime(), "yyyy/MM/dd HH:mm"));
        }
    }

    private void showBloodOxygen(String num, String date) {
        mTvBloodOxygenNum.setText(TextUtils.isEmpty(num) ? "--" : num);
        mTvBloodOxygenDate.setText(date);
        int bloodOxygen = 0;
        try {
            bloodOxygen = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        // The same 80–100 % mapping as the Health tab's card.
        mMpbBloodOxygen.setProgress(Math.max(0, Math.min(100, (bloodOxygen - 80) * 5)));
    }

    private void loadHealthData() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        String beginTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%2000:00:00");
        String endTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%20HH:mm:ss");
        CWRequestUtils.getInstance().requestHealthData(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), beginTime, endTime, handler);
    }
}
