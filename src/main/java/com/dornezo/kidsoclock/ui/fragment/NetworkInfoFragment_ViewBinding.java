/*
 * Binds the required tvPrompt text view of NetworkInfoFragment by id and clears it on unbind,
 * inside the base binding's setup and teardown. The lookup fails if the view with that id is not a
 * QMUISpanTouchFixTextView.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;
import com.dornezo.kidsoclock.ui.widget.textview.QMUISpanTouchFixTextView;

public class NetworkInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NetworkInfoFragment target;

  @UiThread
  public NetworkInfoFragment_ViewBinding(NetworkInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", QMUISpanTouchFixTextView.class);
  }

  @Override
  public void unbind() {
    NetworkInfoFragment target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrompt = null;

    super.unbind();
  }
}
