/*
 * Binds the heart-rate fragment's two text views, start button, segmented bar and bar chart from
 * an inflated view into the fragment's fields. It also sends start-button taps to the fragment's
 * onClick. The constructor runs the base binding first, then does its own lookups. unbind reverses
 * this: it clears the fields and the click listener, then calls the base unbind last.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

public class HeartRateFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HeartRateFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View startBtnView;

  @UiThread
  public HeartRateFragment_ViewBinding(final HeartRateFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvHeartRateNum = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNum, "field 'mTvHeartRateNum'", TextView.class);
    target.mTvHeartRateDate = Utils.findRequiredViewAsType(source, R.id.tvHeartRateDate, "field 'mTvHeartRateDate'", TextView.class);
    View view;
    // The view is looked up once as a plain View, so one reference serves both the typed field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.startBtn, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = Utils.castView(view, R.id.startBtn, "field 'mStartBtn'", Button.class);
    startBtnView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before they reach the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSegmentedBarView = Utils.findRequiredViewAsType(source, R.id.segmentedBarView, "field 'mSegmentedBarView'", SegmentedBarView.class);
    target.mBcHeartRate = Utils.findRequiredViewAsType(source, R.id.bcHeartRate, "field 'mBcHeartRate'", BarChart.class);
  }

  @Override
  public void unbind() {
    HeartRateFragment target = this.target;
    // A null target marks the binding as already cleared, so a second unbind fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeartRateNum = null;
    target.mTvHeartRateDate = null;
    target.mStartBtn = null;
    target.mSegmentedBarView = null;
    target.mBcHeartRate = null;

    // Removing the listener stops the anonymous class, which captures target, from keeping the
    // fragment reachable through the view.
    startBtnView.setOnClickListener(null);
    startBtnView = null;

    super.unbind();
  }
}
