/*
 * Binds the recyclerview view to DeviceAddressBookFragment's mRecyclerView field when created, and
 * clears that field on unbind.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class DeviceAddressBookFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DeviceAddressBookFragment target;

  @UiThread
  public DeviceAddressBookFragment_ViewBinding(DeviceAddressBookFragment target, View source) {
    super(target, source);

    this.target = target;

    // The view is required, so a layout without recyclerview makes this throw.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceAddressBookFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
