/*
 * Reuses the week chart unchanged except for a 30-day span ending today, so 30 daily requests are
 * sent.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;

/**
 * 平均心率的“月”页：最近 30 天每天的平均心率柱状图（HeartRateAvgFragment 的分页）
 */
@Page(name = "HeartRateMonth")
public class HeartRateMonthFragment extends HeartRateWeekFragment {

    @Override
    protected int getDayCount() {
        return 30;
    }
}
