/*
 * Binds views from UpdateFirmwareFragment's layout into the fragment's fields and sends clicks on
 * the clInfo and clTraffic rows to the fragment's onClick. The constructor first lets the parent
 * binding do its work, then looks up each view by id inside the given root view. unbind undoes
 * this: it clears the fragment's fields, detaches both listeners and then calls the parent's
 * unbind. It may run only once.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class UpdateFirmwareFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; unbind sets it to null, which marks the
   * binding as cleared.
   */
  private UpdateFirmwareFragment fragment;

  /**
   * Kept so unbind can remove this row's click listener.
   */
  private View infoView;

  private View trafficView;

  @UiThread
  public UpdateFirmwareFragment_ViewBinding(final UpdateFirmwareFragment fragment, View view) {
    super(fragment, view);
    this.fragment = fragment;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    fragment.mIvPortrait = Utils.findRequiredViewAsType(view, R.id.ivPortrait, "field 'mIvPortrait'", ImageView.class);
    fragment.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    fragment.mTvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'mTvContent'", TextView.class);
    fragment.mSbSwitch = Utils.findRequiredViewAsType(view, R.id.sbSwitch, "field 'mSbSwitch'", SwitchButton.class);
    fragment.mIvCheck = Utils.findRequiredViewAsType(view, R.id.ivCheck, "field 'mIvCheck'", ImageView.class);
    fragment.mVersionNewestView = Utils.findRequiredView(view, R.id.clVersionNewest, "field 'mVersionNewestView'");
    View view2;
    view2 = Utils.findRequiredView(view, R.id.clInfo, "method 'onClick'");
    infoView = view2;
    // A debouncing listener ignores a click that comes too soon after the previous one, so a fast
    // double tap does not call onClick twice.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both rows call the same onClick with the view that was clicked.
        fragment.onClick(clickedView);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.clTraffic, "method 'onClick'");
    trafficView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateFirmwareFragment fragment = this.fragment;
    // A second unbind fails here because the first one set this.fragment to null.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.mIvPortrait = null;
    fragment.mTvTitle = null;
    fragment.mTvContent = null;
    fragment.mSbSwitch = null;
    fragment.mIvCheck = null;
    fragment.mVersionNewestView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    trafficView.setOnClickListener(null);
    trafficView = null;
    // The parent's unbind runs last, after this class's bindings are cleared.
    super.unbind();
  }
}
