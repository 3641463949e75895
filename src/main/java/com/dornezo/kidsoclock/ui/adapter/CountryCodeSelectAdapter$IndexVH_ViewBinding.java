/*
 * Binds the single index-title TextView of a country list title row and releases it on unbind. As
 * with the content binding, a second unbind call finds the holder already null and throws
 * IllegalStateException.
 */
package com.dornezo.kidsoclock.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;

public class CountryCodeSelectAdapter$IndexVH_ViewBinding implements Unbinder {
  private CountryCodeSelectAdapter.IndexVH holder;

  @UiThread
  public CountryCodeSelectAdapter$IndexVH_ViewBinding(CountryCodeSelectAdapter.IndexVH holder,
      View source) {
    this.holder = holder;

    holder.tv = Utils.findRequiredViewAsType(source, R.id.tvItemSort, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeSelectAdapter.IndexVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tv = null;
  }
}
