/*
 * Butter Knife binding for HealthSettingsFragment: the constructor runs the base binding, then
 * finds the recyclerview view in source and stores it in mRecyclerView; unbind clears that field
 * before running the base unbind.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class HealthSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HealthSettingsFragment target;

  @UiThread
  public HealthSettingsFragment_ViewBinding(HealthSettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HealthSettingsFragment target = this.target;
    // A second call to unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
