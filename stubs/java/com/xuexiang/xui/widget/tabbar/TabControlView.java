// Stand-in for XUI's TabControlView: a horizontal segmented tab control, placed in layouts.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabControlView extends LinearLayout {

    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTabSelectionChangedListener {
        void newSelection(String title, String value);
    }

    private String[] values = new String[0];
    private int selection = -1;
    private OnTabSelectionChangedListener listener;

    /** One segment per item; value i goes with item i. */
    public TabControlView setItems(String[] items, String[] values) {
        removeAllViews();
        this.values = values;
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(items[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 12, 16, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    public TabControlView setDefaultSelection(int index) {
        select(index, false);
        return this;
    }

    public int getSelection() {
        return selection;
    }

    public void setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        this.listener = listener;
    }

    private void select(int index, boolean notify) {
        selection = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setBackgroundColor(i == index ? Color.rgb(0x33, 0x66, 0xCC) : Color.rgb(0xEE, 0xEE, 0xEE));
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
        if (notify && listener != null) {
            listener.newSelection(((TextView) getChildAt(index)).getText().toString(), values[index]);
        }
    }
}
