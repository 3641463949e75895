/*
 * Shows the latest blood-oxygen reading as a number, a time and a progress bar. initViews first
 * shows any value passed in the page arguments, then asks the inherited health loader for fresh
 * data. Each HealthModel that arrives with a positive reading and timestamp is saved as a type-2
 * record and then displayed. showValue is the one display path for both the argument value and
 * loaded data.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.utils.TimeUtils;

/**
 * 血氧界面：当前血氧、开始测量，标题栏进入血氧记录
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "BloodOxygen", params = {"title", "content"})
public class BloodOxygenFragment extends HealthMeasureFragment {

    /**
     * 记录类型：血氧 2（见 HealthRecordFragment）
     */
    static final int TYPE_BLOOD_OXYGEN = 2;

    @BindView(R.id.tvBloodOxygenNum)
    TextView mTvBloodOxygenNum;
    @BindView(R.id.tvBloodOxygenDate)
    TextView mTvBloodOxygenDate;
    @BindView(R.id.mpbBloodOxygen)
    MaterialProgressBar mMpbBloodOxygen;
    @BindView(R.id.startBtn)
    Button mStartBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blood_oxygen;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.blood_oxygen);
        return titleBar;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument order matters: "content" carries the number and "title" the date text.
            showValue(bundle.getString("content"), bundle.getString("title"));
        }
        // Runs even without arguments, so the screen can fill from loaded data alone.
        loadHealthData();
    }

    @Override
    protected int getRecordType() {
        return TYPE_BLOOD_OXYGEN;
    }

    @Override
    protected void onHealthData(HealthModel model) {
        // A zero reading or a missing measurement time is ignored, so nothing is saved and the
        // previous display stays.
        if (model.getBlood_oxygen() > 0 && model.getBlood_oxygen_system_time() > 0) {
            // The measurement time is formatted to minutes, e.g. 2000/01/02 03:04, for the date
            // line.
            String date = TimeUtils.formatDisplayTime(model.getBlood_oxygen_system_time(), "yyyy/MM/dd HH:mm");
            saveRecord(model.getImei(), TYPE_BLOOD_OXYGEN, String.valueOf(model.getBlood_oxygen()), model.getBlood_oxygen_system_time(), model.getBlood_oxygen_upload_time());
            showValue(String.valueOf(model.getBlood_oxygen()), date);
        }
    }

    @Override
    protected void showValue(String num, String date) {
        // Empty or null numbers show "--" rather than a blank field.
        mTvBloodOxygenNum.setText(TextUtils.isEmpty(num) ? "--" : num);
        mTvBloodOxygenDate.setText(date);
        // Progress is (value − 80) × 5, clamped to 0..100: 95 gives 75, 100 gives 100, and 80 or
        // below gives 0.
        int bloodOxygen = 0;
        try {
            // A null or non-numeric value throws here and leaves bloodOxygen at 0, so the bar
            // shows 0.
            bloodOxygen = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        // The same 80–100 % mapping as the Health tab's card.
        mMpbBloodOxygen.setProgress(Math.max(0, Math.min(100, (bloodOxygen - 80) * 5)));
    }
}
