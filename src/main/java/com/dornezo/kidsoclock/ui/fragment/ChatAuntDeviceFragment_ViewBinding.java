/*
 * Runs the base binding, then assigns the required recycler view and title bar from the inflated
 * view. A missing id throws at bind time. unbind clears both fields before the base class unbinds,
 * and a second unbind throws because the target is already null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

/**
 * Binds ChatAuntDeviceFragment's title bar and list, which share their layout with MoreFragment.
 */
public class ChatAuntDeviceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChatAuntDeviceFragment target;

  @UiThread
  public ChatAuntDeviceFragment_ViewBinding(ChatAuntDeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ChatAuntDeviceFragment target = this.target;
    // The cleared target is how the binding tells that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleBar = null;

    super.unbind();
  }
}
