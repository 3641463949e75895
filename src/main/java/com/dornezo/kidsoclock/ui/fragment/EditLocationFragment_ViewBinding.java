/*
 * Binds EditLocationFragment's text and image views and routes clicks on the Wi-Fi, name, position
 * and save views to its onClick through debounced listeners. Each clickable view is kept so that
 * unbind can detach its listener; unbind clears the fragment's fields, removes the listeners and
 * then unbinds the base. Clearing the target means a second unbind throws IllegalStateException.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class EditLocationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EditLocationFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View wifiRow;

  private View nameRow;

  private View positionRow;

  private View saveButton;

  @UiThread
  public EditLocationFragment_ViewBinding(EditLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvNameContent, "field 'mTvName'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tvPositionContent, "field 'mTvPosition'", TextView.class);
    View view;
    // The Wi-Fi row is the only clickable view that is also stored in a fragment field, mWifiView.
    view = Utils.findRequiredView(source, R.id.clWifi, "field 'mWifiView' and method 'onClick'");
    target.mWifiView = view;
    wifiRow = view;
    // A debouncing listener collapses rapid repeat clicks before they reach the fragment's shared
    // onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWifi = Utils.findRequiredViewAsType(source, R.id.tvWifi, "field 'mTvWifi'", TextView.class);
    target.mTvWifiContent = Utils.findRequiredViewAsType(source, R.id.tvWifiContent, "field 'mTvWifiContent'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'mIvArrow'", ImageView.class);
    // The name, position and save views are looked up only for their click listeners and are not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.clName, "method 'onClick'");
    nameRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPosition, "method 'onClick'");
    positionRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPosition = null;
    target.mWifiView = null;
    target.mTvWifi = null;
    target.mTvWifiContent = null;
    target.mIvArrow = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the unbound fragment.
    wifiRow.setOnClickListener(null);
    wifiRow = null;
    nameRow.setOnClickListener(null);
    nameRow = null;
    positionRow.setOnClickListener(null);
    positionRow = null;
    saveButton.setOnClickListener(null);
    saveButton = null;

    super.unbind();
  }
}
