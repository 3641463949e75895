/*
 * Connects MessageNotifyFragment to its inflated layout: the constructor looks up the switch label
 * and the two SwitchButton fields by id and routes clicks on the clNotify view to target.onClick,
 * and unbind releases all of them again. The base binding is set up first and torn down last, so
 * this class's lookups and releases happen inside the base's lifetime.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class MessageNotifyFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MessageNotifyFragment target;

  /**
   * Kept only so unbind can remove the listener attached to it; the fragment has no field for this
   * view.
   */
  private View clNotifyView;

  @UiThread
  public MessageNotifyFragment_ViewBinding(final MessageNotifyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvNotifySwitch = Utils.findRequiredViewAsType(source, R.id.tvNotifySwitch, "field 'mTvNotifySwitch'", TextView.class);
    target.mSbRingtone = Utils.findRequiredViewAsType(source, R.id.sbRingtone, "field 'mSbRingtone'", SwitchButton.class);
    target.mSbVibrate = Utils.findRequiredViewAsType(source, R.id.sbVibrate, "field 'mSbVibrate'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.clNotify, "method 'onClick'");
    clNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageNotifyFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNotifySwitch = null;
    target.mSbRingtone = null;
    target.mSbVibrate = null;

    clNotifyView.setOnClickListener(null);
    clNotifyView = null;

    super.unbind();
  }
}
