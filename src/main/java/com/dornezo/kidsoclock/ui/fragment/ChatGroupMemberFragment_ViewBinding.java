/*
 * Binds ChatGroupMemberFragment's views with ButterKnife: it looks up the recycler view and the
 * clear button, and sends debounced clicks to onClick. unbind releases those references so the
 * fragment's views are not kept alive.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class ChatGroupMemberFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChatGroupMemberFragment target;

  private View clearBtnView;

  @UiThread
  public ChatGroupMemberFragment_ViewBinding(final ChatGroupMemberFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Both lookups fail fast if the layout lacks the view; the description string names the field
    // or method for the error.
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first so a second unbind throws instead of running twice, then detaches the
   * click listener before handing off to the base binding.
   */
  @Override
  public void unbind() {
    ChatGroupMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    target.mRecyclerView = null;

    clearBtnView.setOnClickListener(null);
    clearBtnView = null;

    super.unbind();
  }
}
