/*
 * Binds views found in a source view hierarchy to fields of a CustomInputSecondFragment and
 * forwards clicks on the question view to the fragment's onClick through a debouncing listener.
 * The constructor fills the fields after the base binding runs. Unbind reverses this, clearing the
 * fields and the listener before handing off to the base, and may be called only once.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class CustomInputSecondFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CustomInputSecondFragment target;

  private View viewQuestion;

  @UiThread
  public CustomInputSecondFragment_ViewBinding(final CustomInputSecondFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'mTvPrompt'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'mEtInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvQuestion, "field 'mTvQuestion' and method 'onClick'");
    target.mTvQuestion = Utils.castView(view, R.id.tvQuestion, "field 'mTvQuestion'", XUIAlphaTextView.class);
    // Kept so unbind can still detach the click listener after the fragment's own field has been
    // nulled.
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTextLen = Utils.findRequiredViewAsType(source, R.id.tvTextLen, "field 'mTvTextLen'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomInputSecondFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvPrompt = null;
    target.mEtInput = null;
    target.mTvQuestion = null;
    target.mTvTextLen = null;

    viewQuestion.setOnClickListener(null);
    viewQuestion = null;

    super.unbind();
  }
}
