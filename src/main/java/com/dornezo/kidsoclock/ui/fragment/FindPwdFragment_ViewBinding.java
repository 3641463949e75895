/*
 * Looks up the fragment's title, country row, text input, confirm button and type switch in the
 * inflated layout, and stores them in the fragment's fields. Clicks on the country row, confirm
 * button and switch all go to the fragment's one onClick method. The constructor runs on the UI
 * thread once the layout exists. unbind reverses it, nulling the fields and detaching the
 * listeners before the base binding unbinds. Each required lookup throws if its id is absent or
 * the view has another type.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class FindPwdFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FindPwdFragment target;

  /**
   * Kept here as well as in the fragment so unbind can still remove the listener after the
   * fragment's own field has been cleared.
   */
  private View countryView;

  private View confirmButton;

  private View switchTypeView;

  @UiThread
  public FindPwdFragment_ViewBinding(final FindPwdFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTvTitlePrompt = Utils.findRequiredViewAsType(source, R.id.tvTitlePrompt, "field 'mTvTitlePrompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clCountry, "field 'mCountryView' and method 'onClick'");
    // The country row is stored as a plain View, so no type cast is checked for it, unlike the
    // confirm button and switch.
    target.mCountryView = view;
    countryView = view;
    // ButterKnife's debouncing listener ignores further clicks until the next frame after one is
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this handler, so the fragment tells them apart by the id
        // of the view it receives.
        target.onClick(p0);
      }
    });
    target.mTvSelectCountry = Utils.findRequiredViewAsType(source, R.id.tvSelectCountry, "field 'mTvSelectCountry'", TextView.class);
    target.mTvInput = Utils.findRequiredViewAsType(source, R.id.tvInput, "field 'mTvInput'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'mEtInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'mConfirmBtn'", Button.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSwitchType, "field 'mTvSwitchType' and method 'onClick'");
    target.mTvSwitchType = Utils.castView(view, R.id.tvSwitchType, "field 'mTvSwitchType'", XUIAlphaTextView.class);
    switchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdFragment target = this.target;
    // A second unbind call fails here instead of working on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitlePrompt = null;
    target.mCountryView = null;
    target.mTvSelectCountry = null;
    target.mTvInput = null;
    target.mEtInput = null;
    target.mConfirmBtn = null;
    target.mTvSwitchType = null;

    // The listeners hold the fragment, so they are removed as well as the references to the views.
    countryView.setOnClickListener(null);
    countryView = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    switchTypeView.setOnClickListener(null);
    switchTypeView = null;

    super.unbind();
  }
}
