/*
 * Shows the watch's latest heart rate as a number, a date and a position on a five-part segmented
 * bar, plus a bar chart of up to 12 stored heart-rate records. Values come from the page arguments
 * "content" and "title", or through onHealthData, which also stores a record under TYPE_HEART_RATE
 * and redraws the chart from the database. setupSegmentedBar is static and takes any BaseFragment
 * for its label strings.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel_Table;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.zhouyou.view.segmentedbar.Segment;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 心率界面：当前心率、开始测量、最近的心率记录柱状图，标题栏进入心率记录
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "HeartRate", params = {"title", "content"})
public class HeartRateFragment extends HealthMeasureFragment {

    /**
     * 记录类型：心率 0（血氧为 2，见 HealthRecordFragment）
     */
    static final int TYPE_HEART_RATE = 0;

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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.heart_rate);
        return titleBar;
    }

    @Override
    protected void initViews() {
        setupSegmentedBar(mSegmentedBarView, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "content" is used as the number and "title" as the date text.
            showValue(bundle.getString("content"), bundle.getString("title"));
        }
        mBcHeartRate.getDescription().setEnabled(false);
        mBcHeartRate.getAxisRight().setEnabled(false);
        loadRecordChart();
        loadHealthData();
    }

    @Override
    protected int getRecordType() {
        return TYPE_HEART_RATE;
    }

    @Override
    protected void onHealthData(HealthModel model) {
        // Both the rate and its system time must be positive; otherwise the model is ignored and
        // nothing is saved or shown.
        if (model.getHeart_rate() > 0 && model.getHeart_rate_system_time() > 0) {
            saveRecord(model.getImei(), TYPE_HEART_RATE, String.valueOf(model.getHeart_rate()), model.getHeart_rate_system_time(), model.getHeart_rate_upload_time());
            showValue(String.valueOf(model.getHeart_rate()), model.getHeart_rate_upload_time());
            loadRecordChart();
        }
    }

    @Override
    protected void showValue(String num, String date) {
        // A null or empty number shows "--"; the date text is set as given.
        mTvHeartRateNum.setText(TextUtils.isEmpty(num) ? "--" : num);
        mTvHeartRateDate.setText(date);
        int heartRateNum = 0;
        // parseInt fails on null, empty or non-numeric text, which leaves heartRateNum at 0 and
        // puts the bar value at 0.
        try {
            heartRateNum = Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        // The same mapping onto the 100–200 bar as the Health tab's card.
        float showValue = heartRateNum;
        // Below 119 the rate is squeezed into the first segment, 100–119: 60 gives 100 + 60/119*19
        // ≈ 109.6. From 119 to 200 the value is used unchanged, so 150 stays 150 and 190 stays
        // 190. Anything above 200 is capped at 200.
        if (heartRateNum == 0) {
            showValue = 0f;
        } else if (heartRateNum < 119) {
            showValue = 100f + heartRateNum * 1f / 119f * 19f;
        } else if (heartRateNum > 200) {
            showValue = 200f;
        } else if (heartRateNum > 179) {
            showValue = 179f + (heartRateNum - 179) * 1f / 21f * 21f;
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
        // Sorting updateTime descending with a limit of 12 picks the newest 12 records. Reversing
        // them puts the oldest first, so the x axis runs forward in time.
        List<HealthRecordModel> models = SQLite.select().from(HealthRecordModel.class)
                .where(HealthRecordModel_Table.type.eq(TYPE_HEART_RATE), HealthRecordModel_Table.imei.eq(deviceModel.getImei()))
                .orderBy(HealthRecordModel_Table.updateTime, false)
                .limit(12L).queryList(FlowManager.getDatabase(AppDataBase.class));
        Collections.reverse(models);
        List<BarEntry> entries = new ArrayList<>();
        // Each x is the record's position, not its time. A record whose msg is not an integer is
        // skipped but keeps its slot, leaving a gap: msgs "80", "x" and "90" give bars at 0 and 2.
        for (int i = 0; i < models.size(); i++) {
            try {
                entries.add(new BarEntry(i, Integer.parseInt(models.get(i).getMsg())));
            } catch (NumberFormatException e) {
            }
        }
        // With no records the data set is empty and the chart redraws with no bars.
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));
        mBcHeartRate.setData(new BarData(set));
        mBcHeartRate.invalidate();
    }

    /**
     * 心率五个区间，与健康页的心率卡片相同
     */
    static void setupSegmentedBar(SegmentedBarView view, BaseFragment fragment) {
        // Five ranges from 100 to 200 that meet end to end, with each boundary shared by its
        // neighbours and each range given its own label and colour. showValue maps rates into this
        // 100–200 span.
        List<Segment> segments = new ArrayList<>();
        segments.add(new Segment(100, 119, fragment.getString(R.string.heart_rate_type_first), Color.parseColor("#FFD700")));
        segments.add(new Segment(119, 139, fragment.getString(R.string.heart_rate_type_second), Color.parseColor("#FFA500")));
        segments.add(new Segment(139, 159, fragment.getString(R.string.heart_rate_type_third), Color.parseColor("#FF8C00")));
        segments.add(new Segment(159, 179, fragment.getString(R.string.heart_rate_type_forth), Color.parseColor("#FF4500")));
        segments.add(new Segment(179, 200, fragment.getString(R.string.heart_rate_type_fifth), Color.parseColor("#FF0000")));
        view.setSegments(segments);
    }
}
