/*
 * Wires the login fragment's views to its fields and sends scan-button clicks to its onClick, then
 * undoes that wiring on unbind. The constructor looks up six views by id in the source view and
 * assigns them into the fragment. It also keeps the button so unbind can detach its listener. The
 * superclass binding is set up first and torn down last.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class NewWatchLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewWatchLoginFragment target;

  /**
   * Held only here so unbind can remove its click listener; the fragment itself gets no field for
   * this view.
   */
  private View scanButton;

  @UiThread
  public NewWatchLoginFragment_ViewBinding(final NewWatchLoginFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'mIvPortrait'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'mTvId'", TextView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'mTvPoint'", TextView.class);
    target.mTvFriend = Utils.findRequiredViewAsType(source, R.id.tvFriend, "field 'mTvFriend'", TextView.class);
    target.mTvContacts = Utils.findRequiredViewAsType(source, R.id.tvContacts, "field 'mTvContacts'", TextView.class);
    scanButton = Utils.findRequiredView(source, R.id.scanBtn, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks before they reach the fragment's onClick.
    scanButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewWatchLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPortrait = null;
    target.mTvName = null;
    target.mTvId = null;
    target.mTvPoint = null;
    target.mTvFriend = null;
    target.mTvContacts = null;

    // Clearing the listener releases the anonymous listener's reference to the fragment.
    scanButton.setOnClickListener(null);
    scanButton = null;

    super.unbind();
  }
}
