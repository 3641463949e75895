/*
 * Binds the two TextViews of a country content row by view id and releases them on unbind. The
 * constructor fails through findRequiredViewAsType if either id is missing or is not a TextView.
 * unbind may run only once: it clears its holder reference, so a second call throws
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

public class CountryCodeSelectAdapter$ContentVH_ViewBinding implements Unbinder {
  private CountryCodeSelectAdapter.ContentVH holder;

  @UiThread
  public CountryCodeSelectAdapter$ContentVH_ViewBinding(CountryCodeSelectAdapter.ContentVH holder,
      View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvItemCountryName, "field 'tvName'", TextView.class);
    holder.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvItemCountryCode, "field 'tvMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeSelectAdapter.ContentVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvName = null;
    holder.tvMobile = null;
  }
}
