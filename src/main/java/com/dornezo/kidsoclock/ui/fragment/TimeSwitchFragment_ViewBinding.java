/*
 * Looks up TimeSwitchFragment's views in a source view, stores them in its fields, and sends
 * clicks on the two check images and the cancel and save buttons to the fragment's single onClick.
 * The constructor binds, and unbind later reverses it: it clears the fields and detaches the
 * listeners. Calling unbind again throws.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class TimeSwitchFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Nulled by unbind, so a null value marks the bindings as already cleared.
   */
  private TimeSwitchFragment target;

  /**
   * These four clickable views are kept so that unbind can detach their listeners after the
   * fragment's own fields are cleared.
   */
  private View onCheckView;
  private View offCheckView;
  private View cancelButton;
  private View saveButton;

  @UiThread
  public TimeSwitchFragment_ViewBinding(final TimeSwitchFragment target, View source) {
    // The base class binds its views first, and the base unbind runs after this class's cleanup.
    super(target, source);

    this.target = target;

    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'mSwitchLayout'", ConstraintLayout.class);
    View view;
    // findRequiredView throws if the id is missing from source, and the message names the field
    // and method it was bound for.
    view = Utils.findRequiredView(source, R.id.ivOnCheck, "field 'mOnView' and method 'onClick'");
    target.mOnView = Utils.castView(view, R.id.ivOnCheck, "field 'mOnView'", AppCompatImageView.class);
    onCheckView = view;
    // Each listener passes the clicked view itself, so the one onClick must tell the four views
    // apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOffCheck, "field 'mOffView' and method 'onClick'");
    target.mOffView = Utils.castView(view, R.id.ivOffCheck, "field 'mOffView'", AppCompatImageView.class);
    offCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'mCancelBtn'", Button.class);
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.saveBtn, "field 'mSaveBtn'", Button.class);
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeSwitchFragment target = this.target;
    // A second unbind fails here rather than dereferencing the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchLayout = null;
    target.mOnView = null;
    target.mOffView = null;
    target.mCancelBtn = null;
    target.mSaveBtn = null;
    target.mRecyclerView = null;

    // Detaching the listener drops the anonymous class, which holds target, so the view no longer
    // references the fragment.
    onCheckView.setOnClickListener(null);
    onCheckView = null;
    offCheckView.setOnClickListener(null);
    offCheckView = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;

    super.unbind();
  }
}
