/*
 * Looks up the call page's views in the inflated layout and assigns them to fields of
 * JoinChannelVideo, after the base class has bound its own views. unbind clears those fields and
 * then lets the base class clear its views; a second unbind throws.
 */
package com.evdedex.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the video call's two video frames, its button and caller-info containers and its two
 * status texts.
 */
public class JoinChannelVideo_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private JoinChannelVideo target;

  @UiThread
  public JoinChannelVideo_ViewBinding(JoinChannelVideo target, View source) {
    super(target, source);

    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or has another view
    // type, so every one of these ids must exist in the layout.
    target.fl_local = Utils.findRequiredViewAsType(source, R.id.fl_local, "field 'fl_local'", FrameLayout.class);
    target.fl_remote = Utils.findRequiredViewAsType(source, R.id.fl_remote, "field 'fl_remote'", FrameLayout.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", FrameLayout.class);
    target.mUserInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'mUserInfoContainer'", LinearLayout.class);
    target.networkStats = Utils.findRequiredViewAsType(source, R.id.network_stats, "field 'networkStats'", TextView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
  }

  @Override
  public void unbind() {
    JoinChannelVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails at the check above.
    this.target = null;

    target.fl_local = null;
    target.fl_remote = null;
    target.mButtonContainer = null;
    target.mUserInfoContainer = null;
    target.networkStats = null;
    target.callTime = null;

    // The base class clears its own views last.
    super.unbind();
  }
}
