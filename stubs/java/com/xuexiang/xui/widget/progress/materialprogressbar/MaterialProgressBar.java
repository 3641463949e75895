// Stand-in for XUI's MaterialProgressBar: a horizontal, determinate ProgressBar.
package com.xuexiang.xui.widget.progress.materialprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        // This stub is always a horizontal determinate bar. The library's MaterialProgressBar
        // reads its own style attributes to pick a circular or horizontal bar, and these
        // attributes are ignored here.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
