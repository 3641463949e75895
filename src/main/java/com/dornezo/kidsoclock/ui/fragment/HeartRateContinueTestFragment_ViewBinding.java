/*
 * Wires HeartRateContinueTestFragment to its layout. It finds the on and off check views, stores
 * them in mOnView and mOffView, and routes clicks on both to the fragment's single onClick, which
 * tells them apart by view id. unbind undoes this and then lets the base binding clear its own
 * part.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class HeartRateContinueTestFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HeartRateContinueTestFragment target;

  private View onView;

  private View offView;

  @UiThread
  public HeartRateContinueTestFragment_ViewBinding(final HeartRateContinueTestFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // both ids must exist.
    onView = Utils.findRequiredView(source, R.id.ivOnCheck, "field 'mOnView' and method 'onClick'");
    target.mOnView = Utils.castView(onView, R.id.ivOnCheck, "field 'mOnView'", AppCompatImageView.class);
    onView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    offView = Utils.findRequiredView(source, R.id.ivOffCheck, "field 'mOffView' and method 'onClick'");
    target.mOffView = Utils.castView(offView, R.id.ivOffCheck, "field 'mOffView'", AppCompatImageView.class);
    offView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HeartRateContinueTestFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnView = null;
    target.mOffView = null;

    onView.setOnClickListener(null);
    onView = null;
    offView.setOnClickListener(null);
    offView = null;

    super.unbind();
  }
}
