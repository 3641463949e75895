/*
 * Binds a StepCounterFragment's step-counter views (progress circle, update-time, step and
 * target-step texts, line chart) to views found under a root view, then clears those fields on
 * unbind; the superclass handles any fields it binds.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class StepCounterFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StepCounterFragment target;

  @UiThread
  public StepCounterFragment_ViewBinding(StepCounterFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.mCpvStep = Utils.findRequiredViewAsType(source, R.id.cpvStep, "field 'mCpvStep'", CircleProgressView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'mTvUpdateTime'", TextView.class);
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'mTvStep'", TextView.class);
    target.mTvTargetStep = Utils.findRequiredViewAsType(source, R.id.tvTargetStep, "field 'mTvTargetStep'", TextView.class);
    target.mLcStep = Utils.findRequiredViewAsType(source, R.id.lcStep, "field 'mLcStep'", LineChart.class);
  }

  @Override
  public void unbind() {
    StepCounterFragment target = this.target;
    // Nulling target below makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCpvStep = null;
    target.mTvUpdateTime = null;
    target.mTvStep = null;
    target.mTvTargetStep = null;
    target.mLcStep = null;

    // Base class releases its own bindings after this subclass's fields.
    super.unbind();
  }
}
