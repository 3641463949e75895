package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;
import com.zhouyou.view.segmentedbar.Segment;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 心率界面：当前心率、开始测量、最近的心率记录柱状图，标题栏进入心率记录
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "HeartRate", params = {"title", "content"})
public class HeartRateFragment extends BaseFragment {

    /**
     * 记录类型：心率 0（血氧为 2，见 HealthRecordFragment）
     */
    static final int TYPE_HEART_RATE = 0;

    private static final int REQUEST_RECORD = 1;

    @BindView(R.id.tvHeartRateNum)
    TextView mTvHeartRateNum;
    @BindView(R.id.tvHeartRateDate)
    TextView mTvHeartRateDate;
    @BindView(R.id.startBtn)
    Button mStartBtn;
    @BindView(R.id.segmentedBarView)
    SegmentedBarView mSegmentedBarView;
    @BindView(R.id.bcHeartRate)
    BarChart mBcHeartRate;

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
                                if (model.getHeart_rate() > 0 && model.getHeart_rate_system_time() > 0) {
                                    saveRecord(model.getImei(), TYPE_HEART_RATE, String.valueOf(model.getHeart_rate()), model.getHeart_rate_system_time(), model.getHeart_rate_upload_time());
                                    showHeartRate(String.valueOf(model.getHeart_rate()), model.getHeart_rate_upload_time());
                                    loadRecordChart();
                                }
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.heart_rate);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.health_record)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", TYPE_HEART_RATE);
                openPageForResult(HealthRecordFragment.class, bundle, REQUEST_RECORD);
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        setupSegmentedBar(mSegmentedBarView, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            showHeartRate(bundle.getString("content"), bundle.getString("title"));
        }
        mBcHeartRate.getDescription().setEnabled(false);
        mBcHeartRate.getAxisRight().setEnabled(false);
        loadRecordChart();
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
                CWRequestUtils.getInstance().startHealthTest(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), String.valueOf(TYPE_HEART_RATE), handler);
            }
        }
    }

    /**
     * 手表的测量消息（系统消息 100）：1 请稍候、2 忙、3 失败由 MainActivity 提示，其它表示测量完成，重新读取健康数据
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
            showHeartRate(model.getMsg(), TimeUtils.formatDisplayTime(model.getUpdateTime(), "yyyy/MM/dd HH:mm"));
        }
    }

    private void showHeartRate(String num, String date) {
        mTvHeartRateNum.setText(TextUtils.isEmpty(num) ? "--" : num);
        mTvHeartRateDate.setText(date);
        int heartRateNum = 0;
        try {
            heartRateNum = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        // The same mapping onto the 100–200 bar as the Health tab's card.
        float showValue = heartRateNum;
        if (heartRateNum == 0) {
            showValue = 0f;
        } else if (heartRateNum < 119) {
            showValue = 100f + heartRateNum * 1f / 119f * 19f;
        } else if (heartRateNum > 200) {
            showValue = 200f;
        } else if (heartRateNum > 179) {
            showValue = 179f + (200 - heartRateNum) * 1f / 21f * 21f;
        }
        mSegmentedBarView.setValue(showValue);
    }

    /**
     * 最近 12 条心率记录，按时间先后
     */
    private void loadRecordChart() {
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel == null) {
            return;
        }
        List<HealthRecordModel> models = SQLite.select().from(HealthRecordModel.class)
                .where(HealthRecordModel_Table.type.eq(TYPE_HEART_RATE), HealthRecordModel_Table.imei.eq(deviceModel.getImei()))
                .orderBy(HealthRecordModel_Table.updateTime, false)
                .limit(12L).queryList(FlowManager.getDatabase(AppDataBase.class));
        Collections.reverse(models);
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            try {
                entries.add(new BarEntry(i, Integer.parseInt(models.get(i).getMsg())));
            } catch (NumberFormatException e) {
            }
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));
        mBcHeartRate.setData(new BarData(set));
        mBcHeartRate.invalidate();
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

    static void showCommandResult(Object obj) {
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
        HealthRecordModel model = new HealthRecordModel();
        model.setImei(imei);
        model.setType(type);
        model.setMsg(msg);
        model.setUpdateTime(updateTime);
        model.setTime(time);
        model.save(FlowManager.getDatabase(AppDataBase.class));
    }

    /**
     * 心率五个区间，与健康页的心率卡片相同
     */
    static void setupSegmentedBar(SegmentedBarView view, BaseFragment fragment) {
        List<Segment> segments = new ArrayList<>();
        segments.add(new Segment(100, 119, fragment.getString(R.string.heart_rate_type_first), Color.parseColor("#FFD700")));
        segments.add(new Segment(119, 139, fragment.getString(R.string.heart_rate_type_second), Color.parseColor("#FFA500")));
        segments.add(new Segment(139, 159, fragment.getString(R.string.heart_rate_type_third), Color.parseColor("#FF8C00")));
        segments.add(new Segment(159, 179, fragment.getString(R.string.heart_rate_type_forth), Color.parseColor("#FF4500")));
        segments.add(new Segment(179, 200, fragment.getString(R.string.heart_rate_type_fifth), Color.parseColor("#FF0000")));
        view.setSegments(segments);
    }
}
