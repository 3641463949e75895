/*
 * Wires the health fragment to its layout. The constructor looks up each required view by id and
 * assigns the typed ones to the fragment's fields. It also attaches debounced click listeners to
 * eight clickable views, all of which forward to the fragment's single onClick, which tells them
 * apart by the View it receives. unbind reverses this: it nulls the fragment fields and detaches
 * every listener before handing off to the base binding. It can run only once per binding.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

public class HealthFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held so unbind can reach the fragment; set to null by unbind, which also marks the binding as
   * spent.
   */
  private HealthFragment target;

  /**
   * The clickable views are kept on the binding, not the fragment, so that unbind can detach their
   * listeners; the fragment is not given these references.
   */
  private View heartRateButton;

  private View heartRateAvgButton;

  private View bloodOxygenButton;

  private View bloodOxygenBackground;

  private View stepButton;

  private View heartRateBackground;

  private View heartRateAvgBackground;

  private View stepBackground;

  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    // The base binding runs first, so base-class fields are set before this class's lookups.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class; the quoted string names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'mTvDay'", TextView.class);
    // These four container views are bound as plain View, with no type check.
    target.mHeartRateView = Utils.findRequiredView(source, R.id.clHeartRate, "field 'mHeartRateView'");
    target.mHeartRateAvgView = Utils.findRequiredView(source, R.id.clHeartRateAvg, "field 'mHeartRateAvgView'");
    target.mBloodOxygenView = Utils.findRequiredView(source, R.id.clBloodOxygen, "field 'mBloodOxygenView'");
    target.mStepView = Utils.findRequiredView(source, R.id.clStep, "field 'mStepView'");
    target.mTvHeartRateNum = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNum, "field 'mTvHeartRateNum'", TextView.class);
    target.mTvHeartRateDate = Utils.findRequiredViewAsType(source, R.id.tvHeartRateDate, "field 'mTvHeartRateDate'", TextView.class);
    target.mTvHeartRateAvgNum = Utils.findRequiredViewAsType(source, R.id.tvHeartRateAvgNum, "field 'mTvHeartRateAvgNum'", TextView.class);
    target.mTvHeartRateAvgDate = Utils.findRequiredViewAsType(source, R.id.tvHeartRateAvgDate, "field 'mTvHeartRateAvgDate'", TextView.class);
    target.mTvBloodOxygenNum = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenNum, "field 'mTvBloodOxygenNum'", TextView.class);
    target.mTvBloodOxygenDate = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenDate, "field 'mTvBloodOxygenDate'", TextView.class);
    target.mTvStepNum = Utils.findRequiredViewAsType(source, R.id.tvStepNum, "field 'mTvStepNum'", TextView.class);
    target.mTvStepUnit = Utils.findRequiredViewAsType(source, R.id.tvStepUnit, "field 'mTvStepUnit'", TextView.class);
    target.mTvStepConstant = Utils.findRequiredViewAsType(source, R.id.tvStepConstant, "field 'mTvStepConstant'", TextView.class);
    target.mTvStepDate = Utils.findRequiredViewAsType(source, R.id.tvStepDate, "field 'mTvStepDate'", TextView.class);
    target.mTvStepMetre = Utils.findRequiredViewAsType(source, R.id.tvStepMetre, "field 'mTvStepMetre'", TextView.class);
    target.mTvStepCalorie = Utils.findRequiredViewAsType(source, R.id.tvStepCalorie, "field 'mTvStepCalorie'", TextView.class);
    target.mTvStepTime = Utils.findRequiredViewAsType(source, R.id.tvStepTime, "field 'mTvStepTime'", TextView.class);
    target.mHeartRateAvgNoData = Utils.findRequiredView(source, R.id.clHeartRateAvgNoData, "field 'mHeartRateAvgNoData'");
    target.mSegmentedBarView = Utils.findRequiredViewAsType(source, R.id.segmentedBarView, "field 'mSegmentedBarView'", SegmentedBarView.class);
    target.mLcHeartRate = Utils.findRequiredViewAsType(source, R.id.lbHeartRate, "field 'mLcHeartRate'", LineChart.class);
    target.mMpbBloodOxygen = Utils.findRequiredViewAsType(source, R.id.mpbBloodOxygen, "field 'mMpbBloodOxygen'", MaterialProgressBar.class);
    // Each metric's button and its background container share the one onClick; the debouncing
    // listener ignores a click that arrives right after another accepted one, so a quick double
    // tap reaches onClick once.
    heartRateButton = Utils.findRequiredView(source, R.id.ibHeartRate, "method 'onClick'");
    heartRateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Passes the clicked view through, so onClick can tell which of the eight views was
        // tapped.
        target.onClick(view);
      }
    });
    heartRateAvgButton = Utils.findRequiredView(source, R.id.ibHeartRateAvg, "method 'onClick'");
    heartRateAvgButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    bloodOxygenButton = Utils.findRequiredView(source, R.id.ibBloodOxygen, "method 'onClick'");
    bloodOxygenButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Background containers are clickable too, so tapping a card's background calls the same
    // onClick as its button.
    bloodOxygenBackground = Utils.findRequiredView(source, R.id.clBloodOxygenBg, "method 'onClick'");
    bloodOxygenBackground.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    stepButton = Utils.findRequiredView(source, R.id.ibStep, "method 'onClick'");
    stepButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    heartRateBackground = Utils.findRequiredView(source, R.id.clHeartRateBg, "method 'onClick'");
    heartRateBackground.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    heartRateAvgBackground = Utils.findRequiredView(source, R.id.clHeartRateAvgBg, "method 'onClick'");
    heartRateAvgBackground.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    stepBackground = Utils.findRequiredView(source, R.id.clStepBg, "method 'onClick'");
    stepBackground.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    HealthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's view references so the fragment does not keep the destroyed view
    // hierarchy reachable.
    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mTvDate = null;
    target.mTvDay = null;
    target.mHeartRateView = null;
    target.mHeartRateAvgView = null;
    target.mBloodOxygenView = null;
    target.mStepView = null;
    target.mTvHeartRateNum = null;
    target.mTvHeartRateDate = null;
    target.mTvHeartRateAvgNum = null;
    target.mTvHeartRateAvgDate = null;
    target.mTvBloodOxygenNum = null;
    target.mTvBloodOxygenDate = null;
    target.mTvStepNum = null;
    target.mTvStepUnit = null;
    target.mTvStepConstant = null;
    target.mTvStepDate = null;
    target.mTvStepMetre = null;
    target.mTvStepCalorie = null;
    target.mTvStepTime = null;
    target.mHeartRateAvgNoData = null;
    target.mSegmentedBarView = null;
    target.mLcHeartRate = null;
    target.mMpbBloodOxygen = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // captured target.
    heartRateButton.setOnClickListener(null);
    heartRateButton = null;
    heartRateAvgButton.setOnClickListener(null);
    heartRateAvgButton = null;
    bloodOxygenButton.setOnClickListener(null);
    bloodOxygenButton = null;
    bloodOxygenBackground.setOnClickListener(null);
    bloodOxygenBackground = null;
    stepButton.setOnClickListener(null);
    stepButton = null;
    heartRateBackground.setOnClickListener(null);
    heartRateBackground = null;
    heartRateAvgBackground.setOnClickListener(null);
    heartRateAvgBackground = null;
    stepBackground.setOnClickListener(null);
    stepBackground = null;

    // The base unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
