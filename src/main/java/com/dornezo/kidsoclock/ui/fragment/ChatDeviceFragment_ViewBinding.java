/*
 * Looks up the chat fragment's list and title bar in the given root view and assigns them to the
 * fragment's fields. Unbind clears those fields again before handing over to the base binding.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Binds the chat tab's title bar and list.
 */
public class ChatDeviceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChatDeviceFragment target;

  @UiThread
  public ChatDeviceFragment_ViewBinding(ChatDeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ChatDeviceFragment target = this.target;
    // Unbind works only once: the target is nulled first, so a second call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleBar = null;

    super.unbind();
  }
}
