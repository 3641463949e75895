/*
 * Binds the RecyclerView from a source view hierarchy to a CustomSelectorFragment's field after
 * the base binding runs. Unbind clears that field before handing off to the base.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class CustomSelectorFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CustomSelectorFragment target;

  @UiThread
  public CustomSelectorFragment_ViewBinding(CustomSelectorFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomSelectorFragment target = this.target;
    // Target is nulled on the first unbind, so a repeated call throws instead of clearing the
    // field twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
