/*
 * Binds CommonLocationFragment's recycler view with ButterKnife and, in unbind, clears it again
 * before the base binding releases its own views.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class CommonLocationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommonLocationFragment target;

  @UiThread
  public CommonLocationFragment_ViewBinding(CommonLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails fast if the layout has no view with id recyclerview or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * A second call throws because target is set to null on the first call.
   */
  @Override
  public void unbind() {
    CommonLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
