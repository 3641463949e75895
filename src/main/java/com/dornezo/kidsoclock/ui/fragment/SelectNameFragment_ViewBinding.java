/*
 * Binds the layout's recyclerview into SelectNameFragment.mRecyclerView when constructed and
 * clears it on unbind. A second unbind finds target null and throws IllegalStateException.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class SelectNameFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SelectNameFragment target;

  @UiThread
  public SelectNameFragment_ViewBinding(SelectNameFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with the quoted field description if the layout lacks this id or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectNameFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
