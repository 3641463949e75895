/*
 * Binds DragAddressBookFragment's RecyclerView from the recyclerview id when constructed and
 * clears it on unbind, delegating to the base binding both times. Unbind may run once only; a
 * second call throws IllegalStateException because the target has already been cleared.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class DragAddressBookFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DragAddressBookFragment target;

  @UiThread
  public DragAddressBookFragment_ViewBinding(DragAddressBookFragment target, View source) {
    super(target, source);

    this.target = target;

    // A layout without this id makes the lookup fail instead of leaving the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DragAddressBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
