package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

/**
 * Binds BindMemberEditFragment's views and sends the clicks of its six click views to onClick.
 */
public class BindMemberEditFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BindMemberEditFragment target;

  private View unBindBtnClick;
  private View transferBtnClick;
  private View clNameClick;
  private View modeSwitchBtnClick;
  private View ivPortraitClick;
  private View ibCameraClick;

  @UiThread
  public BindMemberEditFragment_ViewBinding(final BindMemberEditFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    view = Utils.findRequiredView(source, R.id.unBindBtn, "field 'mUnBindBtn' and method 'onClick'");
    target.mUnBindBtn = Utils.castView(view, R.id.unBindBtn, "field 'mUnBindBtn'", Button.class);
    unBindBtnClick = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.transferBtn, "field 'mTransferBtn' and method 'onClick'");
    target.mTransferBtn = Utils.castView(view, R.id.transferBtn, "field 'mTransferBtn'", Button.class);
    transferBtnClick = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.clName, "method 'onClick'");
    clNameClick = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.modeSwitchBtn, "field 'mModeSwitchBtn' and method 'onClick'");
    target.mModeSwitchBtn = Utils.castView(view, R.id.modeSwitchBtn, "field 'mModeSwitchBtn'", Button.class);
    modeSwitchBtnClick = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ivPortrait, "field 'mIvPortrait' and method 'onClick'");
    target.mIvPortrait = Utils.castView(view, R.id.ivPortrait, "field 'mIvPortrait'", ImageView.class);
    ivPortraitClick = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ibCamera, "method 'onClick'");
    ibCameraClick = view;
    view.setOnClickListener(click);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    BindMemberEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnBindBtn = null;
    target.mTransferBtn = null;
    target.mModeSwitchBtn = null;
    target.mIvPortrait = null;
    target.mTvName = null;
    target.mTvContent = null;

    unBindBtnClick.setOnClickListener(null);
    unBindBtnClick = null;
    transferBtnClick.setOnClickListener(null);
    transferBtnClick = null;
    clNameClick.setOnClickListener(null);
    clNameClick = null;
    modeSwitchBtnClick.setOnClickListener(null);
    modeSwitchBtnClick = null;
    ivPortraitClick.setOnClickListener(null);
    ivPortraitClick = null;
    ibCameraClick.setOnClickListener(null);
    ibCameraClick = null;

    super.unbind();
  }
}
