/*
 * Binds the fragment's vertical tab layout, recycler view and switch-account text view into its
 * fields, and routes clicks on that text view to the fragment's onClick. unbind reverses all of
 * this. A second unbind finds target null and throws.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.tabbar.VerticalTabLayout;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class SelectDeviceTypeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SelectDeviceTypeFragment target;

  private View tvSwitchAccountView;

  @UiThread
  public SelectDeviceTypeFragment_ViewBinding(final SelectDeviceTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mVTabLayout = Utils.findRequiredViewAsType(source, R.id.vTabLayout, "field 'mVTabLayout'", VerticalTabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The view is fetched once untyped because it both fills the field and takes the listener; the
    // quoted text names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tvSwitchAccount, "field 'mTvSwitchAccount' and method 'onClick'");
    target.mTvSwitchAccount = Utils.castView(view, R.id.tvSwitchAccount, "field 'mTvSwitchAccount'", XUIAlphaTextView.class);
    this.tvSwitchAccountView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so only the debounced
    // ones reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectDeviceTypeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVTabLayout = null;
    target.mRecyclerView = null;
    target.mTvSwitchAccount = null;

    // The view is kept in a field so its listener, which holds the fragment, can be cleared here
    // before super.unbind runs.
    this.tvSwitchAccountView.setOnClickListener(null);
    this.tvSwitchAccountView = null;

    super.unbind();
  }
}
