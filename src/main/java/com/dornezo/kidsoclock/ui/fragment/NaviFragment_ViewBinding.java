/*
 * Attaches NaviFragment's views from its inflated layout and sends taps on the play button and the
 * two zoom controls to the same target.onClick, which must tell them apart by the view it
 * receives. The constructor fills eight fields, and unbind nulls them, detaches the three
 * listeners and then lets the base binding finish its own teardown. Every lookup is required, so a
 * missing id stops binding.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class NaviFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NaviFragment target;

  /**
   * These three fields hold the click sources so unbind can detach their listeners; only the play
   * button is also given to the fragment as a field.
   */
  private View playBtnView;

  private View zoomInView;

  private View zoomOutView;

  @UiThread
  public NaviFragment_ViewBinding(final NaviFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvInfoTitle, "field 'mTvInfoTitle'", TextView.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'mTabView'", TabControlView.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scaleView, "field 'mScaleView'", MapScaleView.class);
    // These two are looked up without a type check, so any View with these ids fits them.
    target.mPlayView = Utils.findRequiredView(source, R.id.xllPlay, "field 'mPlayView'");
    target.mInfoView = Utils.findRequiredView(source, R.id.xllInfo, "field 'mInfoView'");
    // The play button is found once as a View for its listener and then cast to ImageButton for
    // the field; a different widget type fails at the cast.
    view = Utils.findRequiredView(source, R.id.playBtn, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = Utils.castView(view, R.id.playBtn, "field 'mPlayBtn'", ImageButton.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sbProgress, "field 'mSbProgress'", SeekBar.class);
    target.mSbSpeed = Utils.findRequiredViewAsType(source, R.id.sbSpeed, "field 'mSbSpeed'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.clZoomIn, "method 'onClick'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clZoomOut, "method 'onClick'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NaviFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfoTitle = null;
    target.mTabView = null;
    target.mScaleView = null;
    target.mPlayView = null;
    target.mInfoView = null;
    target.mPlayBtn = null;
    target.mSbProgress = null;
    target.mSbSpeed = null;

    // Listeners are cleared before the references are dropped, so these views stop calling into
    // the fragment after unbinding.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;

    super.unbind();
  }
}
