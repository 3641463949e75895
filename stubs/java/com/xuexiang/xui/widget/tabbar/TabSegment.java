// Stand-in for XUI's TabSegment: a horizontal row of tabs, placed in layouts above a ViewPager.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabSegment extends LinearLayout {

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
