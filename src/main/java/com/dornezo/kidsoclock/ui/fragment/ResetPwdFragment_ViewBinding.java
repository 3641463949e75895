/*
 * Binds the reset-password layout to a ResetPwdFragment. It looks up a title, a prompt, two input
 * labels with their edit fields and a confirm button, and sends clicks on the confirm button and
 * on both show-password buttons to the fragment's single onClick. The constructor runs after the
 * base binding. unbind clears every field and listener, and a second call throws.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class ResetPwdFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the bound fragment so unbind can null its fields; a null value means the bindings were
   * already cleared.
   */
  private ResetPwdFragment target;

  private View confirmBtnView;

  private View pwdShowView;

  private View secondPwdShowView;

  @UiThread
  public ResetPwdFragment_ViewBinding(final ResetPwdFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the string names the
    // field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTitlePrompt = Utils.findRequiredViewAsType(source, R.id.tvTitlePrompt, "field 'mTvTitlePrompt'", TextView.class);
    target.mTvInput = Utils.findRequiredViewAsType(source, R.id.tvInput, "field 'mTvInput'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'mEtInput'", EditText.class);
    target.mTvSecondInput = Utils.findRequiredViewAsType(source, R.id.tvSecondInput, "field 'mTvSecondInput'", TextView.class);
    target.mEtSecondInput = Utils.findRequiredViewAsType(source, R.id.etSecondInput, "field 'mEtSecondInput'", EditText.class);
    // One lookup serves both the field and the listener, and the view is kept so unbind can detach
    // that listener.
    confirmBtnView = Utils.findRequiredView(source, R.id.confirmBtn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(confirmBtnView, R.id.confirmBtn, "field 'mConfirmBtn'", Button.class);
    // The debouncing listener drops rapid repeated clicks, so a double tap calls onClick once.
    confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The show buttons get a listener but no field, so onClick must tell them apart by the clicked
    // view's id.
    pwdShowView = Utils.findRequiredView(source, R.id.ibPwdShow, "method 'onClick'");
    pwdShowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    secondPwdShowView = Utils.findRequiredView(source, R.id.ibSecondPwdShow, "method 'onClick'");
    secondPwdShowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTitlePrompt = null;
    target.mTvInput = null;
    target.mEtInput = null;
    target.mTvSecondInput = null;
    target.mEtSecondInput = null;
    target.mConfirmBtn = null;

    // Removing each listener stops the views from keeping a reference to the cleared fragment.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    pwdShowView.setOnClickListener(null);
    pwdShowView = null;
    secondPwdShowView.setOnClickListener(null);
    secondPwdShowView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
