/*
 * Butter Knife binding for HeartRateAvgFragment. The constructor first lets the base binding run,
 * then finds fifteen views in source by id and stores each one in its fragment field: a tab
 * segment, a view pager, three text views for number, date and time, five time type labels and
 * five progress bars. findRequiredViewAsType fails with an error naming the field if a view is
 * missing or has the wrong type. unbind sets the same fifteen fields to null, then calls the base
 * unbind.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.xuexiang.xui.widget.tabbar.TabSegment;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class HeartRateAvgFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private HeartRateAvgFragment target;

  @UiThread
  public HeartRateAvgFragment_ViewBinding(HeartRateAvgFragment target, View source) {
    // The base binding runs first, so the fields declared in BaseFragment are bound before these.
    super(target, source);

    this.target = target;

    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvHeartRateNum = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNum, "field 'mTvHeartRateNum'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    // The labels First to Fifth match by name the progress bars bound below, and the names keep
    // the spelling Forth.
    target.mTvTimeTypeFirst = Utils.findRequiredViewAsType(source, R.id.tvTimeTypeFirst, "field 'mTvTimeTypeFirst'", TextView.class);
    target.mTvTimeTypeSecond = Utils.findRequiredViewAsType(source, R.id.tvTimeTypeSecond, "field 'mTvTimeTypeSecond'", TextView.class);
    target.mTvTimeTypeThird = Utils.findRequiredViewAsType(source, R.id.tvTimeTypeThird, "field 'mTvTimeTypeThird'", TextView.class);
    target.mTvTimeTypeForth = Utils.findRequiredViewAsType(source, R.id.tvTimeTypeForth, "field 'mTvTimeTypeForth'", TextView.class);
    target.mTvTimeTypeFifth = Utils.findRequiredViewAsType(source, R.id.tvTimeTypeFifth, "field 'mTvTimeTypeFifth'", TextView.class);
    target.mMpbTypeFirst = Utils.findRequiredViewAsType(source, R.id.mpbTypeFirst, "field 'mMpbTypeFirst'", MaterialProgressBar.class);
    target.mMpbTypeSecond = Utils.findRequiredViewAsType(source, R.id.mpbTypeSecond, "field 'mMpbTypeSecond'", MaterialProgressBar.class);
    target.mMpbTypeThird = Utils.findRequiredViewAsType(source, R.id.mpbTypeThird, "field 'mMpbTypeThird'", MaterialProgressBar.class);
    target.mMpbTypeForth = Utils.findRequiredViewAsType(source, R.id.mpbTypeForth, "field 'mMpbTypeForth'", MaterialProgressBar.class);
    target.mMpbTypeFifth = Utils.findRequiredViewAsType(source, R.id.mpbTypeFifth, "field 'mMpbTypeFifth'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    HeartRateAvgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind throws instead of running
    // again.
    this.target = null;

    // Setting each field to null drops the fragment's references to the bound views once unbinding
    // is done.
    target.mTabSegment = null;
    target.mViewPager = null;
    target.mTvHeartRateNum = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mTvTimeTypeFirst = null;
    target.mTvTimeTypeSecond = null;
    target.mTvTimeTypeThird = null;
    target.mTvTimeTypeForth = null;
    target.mTvTimeTypeFifth = null;
    target.mMpbTypeFirst = null;
    target.mMpbTypeSecond = null;
    target.mMpbTypeThird = null;
    target.mMpbTypeForth = null;
    target.mMpbTypeFifth = null;

    // The base unbind runs last, which is the reverse of the order used in the constructor.
    super.unbind();
  }
}
