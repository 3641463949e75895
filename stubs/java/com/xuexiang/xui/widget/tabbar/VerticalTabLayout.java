// Stand-in for XUI's VerticalTabLayout: a vertical column of tabs, placed in layouts.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalTabLayout extends LinearLayout {

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
