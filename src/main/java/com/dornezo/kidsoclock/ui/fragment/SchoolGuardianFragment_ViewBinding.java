/*
 * Binds a SchoolGuardianFragment to its layout: a switch button whose clicks reach the fragment's
 * onClick through a debouncing listener, and a RecyclerView. The constructor fills these after the
 * base binding, and unbind reverses it once, throwing if called again.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class SchoolGuardianFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SchoolGuardianFragment target;

  /**
   * Kept so unbind can detach the click listener from the switch button.
   */
  private View switchBtnView;

  @UiThread
  public SchoolGuardianFragment_ViewBinding(final SchoolGuardianFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent; the message names both the field and the click method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.switchBtn, "field 'mSwitchBtn' and method 'onClick'");
    target.mSwitchBtn = Utils.castView(view, R.id.switchBtn, "field 'mSwitchBtn'", Button.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The list has no listener, so unbind only has to null its field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SchoolGuardianFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchBtn = null;
    target.mRecyclerView = null;

    switchBtnView.setOnClickListener(null);
    switchBtnView = null;

    super.unbind();
  }
}
