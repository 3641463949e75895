/*
 * Charts the average heart rate for each day over the last getDayCount days, today included.
 * initViews fixes firstDay at local midnight of the earliest day, draws an empty chart, then sends
 * one health-report request per day. The handler averages each day's positive readings into that
 * day's slot of dayAverages and calls showChart. showChart redraws every bar and the overall
 * average from the array, so responses may arrive in any order.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.HealthReportBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 平均心率的“周”页：最近 7 天每天的平均心率柱状图（HeartRateAvgFragment 的分页）
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "HeartRateWeek")
public class HeartRateWeekFragment extends BaseFragment {

    /**
     * Milliseconds in 24 hours, used to turn a day's offset from firstDay into an index.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BindView(R.id.tvHeartRateNum)
    TextView mTvHeartRateNum;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.bcHeartRate)
    BarChart mBcHeartRate;

    /**
     * 每天的平均心率，下标 0 为最早的一天；0 表示那天没有数据
     */
    private int[] dayAverages;
    /**
     * 最早一天的零点
     */
    private long firstDay;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                //分时数据返回：一天各小时的平均心率
                if (msg.what == 89 && msg.obj != null) {
                    RequestResultBean resultBean = (RequestResultBean) msg.obj;
                    if (resultBean.getCode() == 0 || resultBean.getCode() == 2) {
                        RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        // The day comes from the yyyy-MM-dd part (the first 10 characters) of the
                        // echoed startTime, not from the order in which responses arrive.
                        long day = TimeUtils.parseMillis(requestBean.getStartTime().substring(0, 10), "yyyy-MM-dd");
                        // Rounding absorbs a day that is an hour shorter or longer around a clock
                        // change: two days less one hour is about 1.96 days and still gives index
                        // 2.
                        int index = (int) Math.round((day - firstDay) * 1.0 / DAY);
                        int sum = 0;
                        int count = 0;
                        if (resultBean.getList() != null) {
                            for (Object object : resultBean.getList()) {
                                HealthReportBean bean = gson.fromJson(gson.toJson(object), HealthReportBean.class);
                                // Readings of 0 or less are left out of the average. With readings
                                // 70, 80, 0 and 85 the sum is 235 over 3, giving 78 by integer
                                // division.
                                if (bean.getMsg() > 0) {
                                    sum += bean.getMsg();
                                    count++;
                                }
                            }
                        }
                        // A response for a day outside the span is dropped.
                        if (index >= 0 && index < dayAverages.length) {
                            dayAverages[index] = count == 0 ? 0 : sum / count;
                            showChart();
                        }
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    /**
     * 统计的天数
     */
    protected int getDayCount() {
        return 7;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate_period;
    }

    /**
     * 作为分页显示，没有标题栏
     */
    @Override
    protected TitleBar initTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        mBcHeartRate.getDescription().setEnabled(false);
        mBcHeartRate.getAxisRight().setEnabled(false);
        dayAverages = new int[getDayCount()];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Moving back getDayCount()-1 days from today's midnight makes today the last slot: for 7
        // days the span is today and the 6 days before.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - getDayCount());
        firstDay = calendar.getTimeInMillis();
        mTvDate.setText(String.format("%s - %s", TimeUtils.formatDisplayTime(firstDay, "MM/dd"), TimeUtils.formatDisplayTime(System.currentTimeMillis(), "MM/dd")));
        showChart();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        // %% in the format is a literal %, so the start and end strings carry "%20" (a URL-encoded
        // space) before 00:00:00 and 23:59:59.
        for (int i = 0; i < getDayCount(); i++) {
            calendar.setTimeInMillis(firstDay);
            calendar.add(Calendar.DAY_OF_MONTH, i);
            String date = TimeUtils.formatDisplayTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
            CWRequestUtils.getInstance().requestHealthReport(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(),
                    String.format("%s%%2000:00:00", date), String.format("%s%%2023:59:59", date), handler);
        }
    }

    private void showChart() {
        // While the chart view is not bound, a late response only updates dayAverages.
        if (mBcHeartRate == null) {
            return;
        }
        List<BarEntry> entries = new ArrayList<>();
        int sum = 0;
        int count = 0;
        for (int i = 0; i < dayAverages.length; i++) {
            // Bars are numbered from 1, and a day with no data still gets a bar of height 0.
            entries.add(new BarEntry(i + 1, dayAverages[i]));
            if (dayAverages[i] > 0) {
                sum += dayAverages[i];
                count++;
            }
        }
        // The headline averages only the days that have data: days at 72, 0 and 78 show 75.
        mTvHeartRateNum.setText(count == 0 ? "--" : String.valueOf(sum / count));
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));
        set.setDrawValues(false);
        mBcHeartRate.setData(new BarData(set));
        mBcHeartRate.invalidate();
    }
}
