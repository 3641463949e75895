/*
 * Looks up the fragment's required RecyclerView in the inflated layout and assigns it to the
 * fragment, then clears that reference again on unbind. The base binding's constructor runs first
 * and its unbind runs last, so base-class views are bound around this class's own work.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class GuardianTimeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GuardianTimeFragment target;

  @UiThread
  public GuardianTimeFragment_ViewBinding(GuardianTimeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuardianTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
