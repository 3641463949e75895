/*
 * Shows heart-rate averages: the latest value and date passed in as page arguments, and how many
 * of today's hourly readings fall in each of five heart-rate zones, as counts and as percentage
 * bars. Today's report is requested once the views are built, and its reply is counted into zones
 * by the handler and drawn by showZones. Below that, a tab bar switches between the weekly and
 * monthly daily-average pages.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.xuexiang.xui.widget.tabbar.TabSegment;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.HealthReportBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 平均心率界面：今天各心率区间的小时数，以及按周、按月的每日平均心率
 */
@SuppressLint("NonConstantResourceId")
@Page(name = "HeartRateAvg", params = {"title", "content"})
public class HeartRateAvgFragment extends BaseFragment {

    @BindView(R.id.tabSegment)
    TabSegment mTabSegment;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tvHeartRateNum)
    TextView mTvHeartRateNum;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.tvTime)
    TextView mTvTime;
    @BindView(R.id.tvTimeTypeFirst)
    TextView mTvTimeTypeFirst;
    @BindView(R.id.tvTimeTypeSecond)
    TextView mTvTimeTypeSecond;
    @BindView(R.id.tvTimeTypeThird)
    TextView mTvTimeTypeThird;
    @BindView(R.id.tvTimeTypeForth)
    TextView mTvTimeTypeForth;
    @BindView(R.id.tvTimeTypeFifth)
    TextView mTvTimeTypeFifth;
    @BindView(R.id.mpbTypeFirst)
    MaterialProgressBar mMpbTypeFirst;
    @BindView(R.id.mpbTypeSecond)
    MaterialProgressBar mMpbTypeSecond;
    @BindView(R.id.mpbTypeThird)
    MaterialProgressBar mMpbTypeThird;
    @BindView(R.id.mpbTypeForth)
    MaterialProgressBar mMpbTypeForth;
    @BindView(R.id.mpbTypeFifth)
    MaterialProgressBar mMpbTypeFifth;

    // Counts today's report items per zone under message code 89; any exception is swallowed, and
    // the zones then keep what they showed before.
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                //今天的分时数据返回：每小时的平均心率落入哪个区间
                if (msg.what == 89 && msg.obj != null) {
                    RequestResultBean resultBean = (RequestResultBean) msg.obj;
                    // Code 2 is accepted too; with no list it leaves all counts at zero, so the
                    // zones are cleared.
                    if (resultBean.getCode() == 0 || resultBean.getCode() == 2) {
                        int[] hours = new int[5];
                        if (resultBean.getList() != null) {
                            for (Object object : resultBean.getList()) {
                                HealthReportBean bean = gson.fromJson(gson.toJson(object), HealthReportBean.class);
                                // Readings of zero or less are skipped, so hours with no
                                // measurement do not land in the lowest zone.
                                if (bean.getMsg() > 0) {
                                    hours[zoneOf(bean.getMsg())]++;
                                }
                            }
                        }
                        showZones(hours);
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    /**
     * 心率区间，与健康页心率卡片的五段相同：低于 119、119–139、139–159、159–179、179 以上
     */
    private static int zoneOf(int heartRate) {
        // Each bound is exclusive above: 118 gives zone 0, 119 gives zone 1, 139 gives zone 2, 179
        // and anything higher give zone 4.
        if (heartRate < 119) {
            return 0;
        } else if (heartRate < 139) {
            return 1;
        } else if (heartRate < 159) {
            return 2;
        } else if (heartRate < 179) {
            return 3;
        }
        return 4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate_avg;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.heart_rate_avg);
        return titleBar;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String content = bundle.getString("content");
            // An empty or missing value shows "--".
            mTvHeartRateNum.setText(TextUtils.isEmpty(content) ? "--" : content);
            mTvDate.setText(bundle.getString("title"));
        }
        // Shows zero hours and empty bars until today's report arrives.
        showZones(new int[5]);
        // The two page instances are made once here, and getItem returns the same objects each
        // time.
        final Fragment[] pages = {new HeartRateWeekFragment(), new HeartRateMonthFragment()};
        final int[] titles = {R.string.health_week, R.string.health_month};
        // With this behaviour, only the page in view is moved to the resumed state.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        mTabSegment.setupWithViewPager(mViewPager);
        // Sent after the views are set, so the reply finds the zone views ready.
        loadTodayReport();
    }

    private void loadTodayReport() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Same range as elsewhere: today's midnight to now, with a literal %20 between date and
        // time.
        String beginTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%2000:00:00");
        String endTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%20HH:mm:ss");
        CWRequestUtils.getInstance().requestHealthReport(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), beginTime, endTime, handler);
    }

    /**
     * 各区间的小时数与占比
     */
    private void showZones(int[] hours) {
        TextView[] texts = {mTvTimeTypeFirst, mTvTimeTypeSecond, mTvTimeTypeThird, mTvTimeTypeForth, mTvTimeTypeFifth};
        MaterialProgressBar[] bars = {mMpbTypeFirst, mMpbTypeSecond, mMpbTypeThird, mMpbTypeForth, mMpbTypeFifth};
        // The total is the number of counted readings, shown as hours.
        int total = 0;
        for (int hour : hours) {
            total += hour;
        }
        mTvTime.setText(getString(R.string.health_hours, String.valueOf(total)));
        for (int i = 0; i < hours.length; i++) {
            texts[i].setText(getString(R.string.health_hours, String.valueOf(hours[i])));
            // Integer percentage, rounded down: {3, 1, 0, 0, 0} gives 75 and 25, {1, 1, 1, 0, 0}
            // gives 33 each (99 in all), and a zero total gives 0 to avoid dividing by zero.
            bars[i].setProgress(total == 0 ? 0 : hours[i] * 100 / total);
        }
    }
}
