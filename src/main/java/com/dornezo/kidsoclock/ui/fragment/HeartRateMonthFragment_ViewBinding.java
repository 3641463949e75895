/*
 * Binds the monthly heart-rate fragment's number and date text views and its bar chart from an
 * inflated view into the fragment's fields. unbind nulls them and then defers to the base binding.
 * No click handlers are attached.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class HeartRateMonthFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HeartRateMonthFragment target;

  @UiThread
  public HeartRateMonthFragment_ViewBinding(HeartRateMonthFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all three.
    target.mTvHeartRateNum = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNum, "field 'mTvHeartRateNum'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mBcHeartRate = Utils.findRequiredViewAsType(source, R.id.bcHeartRate, "field 'mBcHeartRate'", BarChart.class);
  }

  @Override
  public void unbind() {
    HeartRateMonthFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeartRateNum = null;
    target.mTvDate = null;
    target.mBcHeartRate = null;

    super.unbind();
  }
}
