/*
 * Shows the watch's step count for today against a goal, with a line chart of up to seven recent
 * days. initViews first draws from the saved DeviceSettingsModel, then asks the server for the
 * device's steps. The reply (message 59) updates devicestep and step in that model, stores a
 * StepModel stamped with today's date and redraws through showSteps. showSteps sets the ring and
 * texts and also reloads the chart from the StepModel table, so every accepted reply refreshes
 * both.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.StepModel;
import com.dornezo.kidsoclock.dbflow.StepModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 计步器：今天的步数与目标（DeviceSettingsModel devicestep/step），每天的步数存为 StepModel 并画成折线
 */
@Page(name = "StepCounter")
public class StepCounterFragment extends BaseFragment {

    @BindView(R.id.cpvStep)
    CircleProgressView mCpvStep;
    @BindView(R.id.tvUpdateTime)
    TextView mTvUpdateTime;
    @BindView(R.id.tvStep)
    TextView mTvStep;
    @BindView(R.id.tvTargetStep)
    TextView mTvTargetStep;
    @BindView(R.id.lcStep)
    LineChart mLcStep;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.step_counter);
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Drawing from saved values first gives the page numbers even when the request is not sent
        // or fails.
        showSteps(getDeviceSettingsModel());
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().getDeviceStep(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * Reads a step string as a trimmed long; null, empty or non-numeric text gives defValue. For
     * example " 1234 " becomes 1234 and "12k" falls back to 0.
     */
    private static long parseStep(String step, long defValue) {
        try {
            return TextUtils.isEmpty(step) ? defValue : Long.parseLong(step.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private void showSteps(DeviceSettingsModel settingsModel) {
        long step = settingsModel == null ? 0 : parseStep(settingsModel.getDevicestep(), 0);
        long target = settingsModel == null ? 0 : parseStep(settingsModel.getStep(), 0);
        // A missing, zero or negative goal becomes 10000, so the ring always has a positive
        // maximum.
        if (target <= 0) {
            target = 10000;
        }
        mTvStep.setText(String.valueOf(step));
        mTvTargetStep.setText(getString(R.string.step_target, String.valueOf(target)));
        mCpvStep.setMax((int) target);
        // Progress is capped at the goal: 12500 steps against 10000 fills the ring at 10000 while
        // the text still shows 12500.
        mCpvStep.setProgress((int) Math.min(step, target));
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel == null) {
            return;
        }
        // Takes the seven latest dates for this IMEI, newest first, then reverses them so the
        // chart runs from oldest to newest with x values 0 to 6.
        List<StepModel> stepModels = SQLite.select().from(StepModel.class)
                .where(StepModel_Table.imei.eq(deviceModel.getImei()))
                .orderBy(StepModel_Table.date, false).limit(7)
                .queryList(FlowManager.getDatabase(AppDataBase.class));
        Collections.reverse(stepModels);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < stepModels.size(); i++) {
            entries.add(new Entry(i, stepModels.get(i).getStep()));
        }
        // The update time comes from the newest kept day. With no rows the old label stays and the
        // chart gets an empty data set.
        if (!stepModels.isEmpty()) {
            mTvUpdateTime.setText(getString(R.string.step_update_time,
                    TimeUtils.formatDisplayTime(stepModels.get(stepModels.size() - 1).getCreatetime(), "yyyy-MM-dd HH:mm")));
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(new LineDataSet(entries, getString(R.string.step_history)));
        mLcStep.setData(new LineData(dataSets));
        mLcStep.invalidate();
    }

    /**
     * Receives the step reply; other message codes, empty replies and views not yet bound (mTvStep
     * null) are ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what != 59 || msg.obj == null || mTvStep == null) {
                return false;
            }
            RequestResultBean resultBean = (RequestResultBean) msg.obj;
            DeviceModel deviceModel = getDeviceModel();
            UserModel userModel = getUserModel();
            DeviceSettingsModel settingsModel = getDeviceSettingsModel();
            // With no saved settings, a new model keyed by this user and IMEI is made so the reply
            // can still be stored.
            if (settingsModel == null && userModel != null && deviceModel != null) {
                settingsModel = new DeviceSettingsModel();
                settingsModel.setU_id(userModel.getU_id());
                settingsModel.setImei(deviceModel.getImei());
            }
            if (resultBean.getCode() == 0 && settingsModel != null) {
                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                DeviceSettingsModel reply = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceSettingsModel.class);
                // Only a reply for the device now selected is applied, so a late answer for a
                // device chosen earlier leaves this page's data alone.
                if (deviceModel.getD_id() == requestBean.getD_id()) {
                    settingsModel.setStep(reply.getStep());
                    settingsModel.setDevicestep(reply.getDevicestep());
                    settingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                    StepModel stepModel = new StepModel();
                    stepModel.setImei(deviceModel.getImei());
                    // Today's date as yyyy-MM-dd and the current time go into the StepModel; the
                    // chart orders by that date and the update label reads createtime.
                    stepModel.setDate(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd"));
                    stepModel.setStep(parseStep(reply.getDevicestep(), 0));
                    stepModel.setCreatetime(System.currentTimeMillis());
                    stepModel.save(FlowManager.getDatabase(AppDataBase.class));
                    showSteps(settingsModel);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_step_counter;
    }
}
