/*
 * Banner that shows an announcement text and, when the announcement has a target, an arrow plus
 * click handling that passes the target to a listener. setAnnounce fills the text and switches the
 * arrow and clickability, and the click handler reads the same target field, so the latest
 * setAnnounce call decides what a click reports.
 */
package com.belretix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornezo.kidsoclock.R;

public class AnnouceView extends RelativeLayout {
    private TextView announceText;
    private ImageView announceIcon;
    private ImageView announceArrow;
    private String announceTarget;
    private OnAnnounceClickListener clickListener;

    public AnnouceView(Context context) {
        super(context);
        initView();
    }

    public AnnouceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnnouceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as parent attaches the layout's children directly to the
        // banner, so each constructor ends up with the same children.
        View rootView = View.inflate(getContext(), R.layout.conversation_view_annouce, this);
        announceText = rootView.findViewById(R.id.tv_announce_msg);
        announceIcon = rootView.findViewById(R.id.iv_announce);
        announceArrow = rootView.findViewById(R.id.iv_announce_arrow);
        // Clicks are handled on the inner layout, not on this view, so setClickable(false) does not
        // stop them: a click without a target reports nothing.
        rootView.findViewById(R.id.ll_annouce).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && !TextUtils.isEmpty(announceTarget)) {
                    clickListener.onAnnounceClick(view, announceTarget);
                }
            }
        });
    }

    public void setAnnounce(String announce, String announceTarget) {
        // The target is stored even when empty; a click reports it only when it is set.
        this.announceTarget = announceTarget;
        // A null or empty text is shown as an empty banner.
        if (TextUtils.isEmpty(announce)) {
            announce = "";
        }
        announceText.setText(announce);
        if (TextUtils.isEmpty(announceTarget)) {
            setClickable(false);
            announceArrow.setVisibility(GONE);
        } else {
            // Focusable is only ever set to true here; a later empty target turns off clickability
            // but leaves focusability as it was.
            setFocusable(true);
            setClickable(true);
            announceArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns off reporting.
     */
    public void setOnAnnounceClickListener(OnAnnounceClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnAnnounceClickListener {
        void onAnnounceClick(View view, String target);
    }
}
