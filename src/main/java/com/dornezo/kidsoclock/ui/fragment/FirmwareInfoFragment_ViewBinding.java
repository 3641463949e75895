/*
 * Finds the title and content text views by id in the inflated layout and assigns them to the
 * fragment's fields. unbind nulls them and then lets the base binding unbind. Both lookups are
 * required and throw if the id is absent or the view is not a TextView.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class FirmwareInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FirmwareInfoFragment target;

  @UiThread
  public FirmwareInfoFragment_ViewBinding(FirmwareInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareInfoFragment target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;

    super.unbind();
  }
}
