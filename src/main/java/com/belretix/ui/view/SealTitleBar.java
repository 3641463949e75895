/*
 * Builds its three children in code, side by side in one horizontal row: the left button, the
 * title and the right button. The left button is hooked up through setOnBtnLeftClickListener and
 * setType. The right button stays hidden until setOnBtnRightClickListener gives it text and an
 * action.
 */
package com.belretix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornezo.kidsoclock.R;

/**
 * The IM screens' title bar: a left button that the screen hooks up (TitleBaseActivity closes the
 * screen with it), the title, and a right button shown once a screen gives it an action.
 */
public class SealTitleBar extends LinearLayout {

    public enum Type {
        NORMAL
    }

    private final Button btnLeft;
    private final TextView tvTitle;
    private final Button btnRight;

    /**
     * Delegates with null attributes, so both constructors build the same children.
     */
    public SealTitleBar(Context context) {
        this(context, null);
    }

    public SealTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        btnLeft = new Button(context);
        btnLeft.setText(R.string.title_back);
        // The children are added in row order, so the left button sits at index 0, the title at 1
        // and the right button at 2.
        addView(btnLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the title fill whatever width the two buttons leave,
        // centring its text between them.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnRight = new Button(context);
        // GONE rather than INVISIBLE, so the hidden right button takes no space in the row.
        btnRight.setVisibility(View.GONE);
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Sets text, visibility and listener together; a second call replaces the earlier text and
     * action.
     */
    public void setOnBtnRightClickListener(CharSequence text, View.OnClickListener listener) {
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(listener);
    }

    public void setType(Type type) {
        // NORMAL shows the left button; any other value, including null, hides it.
        btnLeft.setVisibility(type == Type.NORMAL ? View.VISIBLE : View.GONE);
    }

    public void setOnBtnLeftClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }
}
