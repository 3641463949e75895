/*
 * Butter Knife binding for BloodOxygenFragment. It finds the number, date, progress bar and start
 * button in the inflated layout and assigns them to the fragment's fields. Start-button clicks go
 * through a debouncing listener to the fragment's onClick. unbind nulls the fields and detaches
 * that listener, so the button no longer refers to the fragment.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class BloodOxygenFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BloodOxygenFragment target;

  /**
   * The button view is kept so unbind can remove the click listener it installed.
   */
  private View startBtnView;

  @UiThread
  public BloodOxygenFragment_ViewBinding(final BloodOxygenFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvBloodOxygenNum = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenNum, "field 'mTvBloodOxygenNum'", TextView.class);
    target.mTvBloodOxygenDate = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenDate, "field 'mTvBloodOxygenDate'", TextView.class);
    target.mMpbBloodOxygen = Utils.findRequiredViewAsType(source, R.id.mpbBloodOxygen, "field 'mMpbBloodOxygen'", MaterialProgressBar.class);
    View view;
    // The description names both the field and the onClick method, so a missing startBtn id fails
    // with a message naming what needed it.
    view = Utils.findRequiredView(source, R.id.startBtn, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = Utils.castView(view, R.id.startBtn, "field 'mStartBtn'", Button.class);
    startBtnView = view;
    // The debouncing listener lets a quick burst of taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BloodOxygenFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBloodOxygenNum = null;
    target.mTvBloodOxygenDate = null;
    target.mMpbBloodOxygen = null;
    target.mStartBtn = null;

    // The listener is removed before the reference is dropped; otherwise the button would still
    // call into the released fragment.
    startBtnView.setOnClickListener(null);
    startBtnView = null;

    super.unbind();
  }
}
