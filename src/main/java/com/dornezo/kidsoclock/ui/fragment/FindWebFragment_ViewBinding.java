/*
 * Finds the fragment's title bar and container layout by id in the inflated view and assigns them
 * to the fragment's fields. unbind clears both and then lets the base binding unbind. No click
 * listeners are set here, so there is nothing to detach.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class FindWebFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FindWebFragment target;

  @UiThread
  public FindWebFragment_ViewBinding(FindWebFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FindWebFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContainer = null;

    super.unbind();
  }
}
