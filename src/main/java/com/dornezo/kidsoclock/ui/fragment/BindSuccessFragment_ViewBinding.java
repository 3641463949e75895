/*
 * Connects BindSuccessFragment's view fields and confirm click to the inflated layout, and later
 * disconnects them. The constructor looks up each required view in source, assigns the icon,
 * title, prompt and button fields, and attaches a debouncing listener that forwards confirm clicks
 * to the fragment's onClick. unbind reverses this: it clears the target reference first, so a
 * second call throws IllegalStateException, then nulls the fields, detaches the listener and lets
 * the base binding unbind.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class BindSuccessFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BindSuccessFragment target;

  private View confirmView;

  @UiThread
  public BindSuccessFragment_ViewBinding(final BindSuccessFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTitlePrompt = Utils.findRequiredViewAsType(source, R.id.tvTitlePrompt, "field 'mTvTitlePrompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'mConfirmBtn'", Button.class);
    // The confirm view is kept here so unbind can still detach its listener after the button field
    // is nulled.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvTitlePrompt = null;
    target.mConfirmBtn = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
