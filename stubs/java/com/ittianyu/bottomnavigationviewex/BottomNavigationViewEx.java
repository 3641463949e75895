// Stand-in for BottomNavigationViewEx over material's public BottomNavigationView API: labels always
// shown without shifting, label sizes, and per-item icon size and top margin.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    /** Top margins asked for per item position; the item view resets them on every check change. */
    private final SparseIntArray iconMarginTops = new SparseIntArray();

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Without animation the checked label keeps the size of the unchecked one. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        // Passing true changes nothing in this stub, while the library puts back the large label
        // size and shifting it saved when animation was turned off.
        if (!enable) {
            for (int i = 0; i < getItemCount(); i++) {
                TextView small = getSmallLabelAt(i);
                TextView large = getLargeLabelAt(i);
                if (small != null && large != null) {
                    large.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
                }
            }
        }
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx setSmallTextSize(float sp) {
        for (int i = 0; i < getItemCount(); i++) {
            TextView small = getSmallLabelAt(i);
            if (small != null) {
                small.setTextSize(sp);
            }
        }
        return this;
    }

    public BottomNavigationViewEx setLargeTextSize(float sp) {
        for (int i = 0; i < getItemCount(); i++) {
            TextView large = getLargeLabelAt(i);
            if (large != null) {
                large.setTextSize(sp);
            }
        }
        return this;
    }

    /** Width and height in dp. */
    public BottomNavigationViewEx setIconSizeAt(int position, float width, float height) {
        View icon = getIconAt(position);
        if (icon != null) {
            float density = getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = (int) (width * density);
            params.height = (int) (height * density);
            icon.setLayoutParams(params);
        }
        return this;
    }

    /** Top margin in px. */
    public BottomNavigationViewEx setIconMarginTop(int position, int marginTop) {
        iconMarginTops.put(position, marginTop);
        requestLayout();
        return this;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        return (BottomNavigationItemView) menuView.getChildAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < iconMarginTops.size(); i++) {
            View icon = getIconAt(iconMarginTops.keyAt(i));
            if (icon != null && icon.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) icon.getLayoutParams()).topMargin = iconMarginTops.valueAt(i);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getItemCount() {
        return getChildCount() == 0 ? 0 : ((ViewGroup) getChildAt(0)).getChildCount();
    }

    private View getIconAt(int position) {
        return position < getItemCount() ? getBottomNavigationItemView(position).findViewById(com.google.android.material.R.id.icon) : null;
    }

    private TextView getSmallLabelAt(int position) {
        return getBottomNavigationItemView(position).findViewById(com.google.android.material.R.id.smallLabel);
    }

    private TextView getLargeLabelAt(int position) {
        return getBottomNavigationItemView(position).findViewById(com.google.android.material.R.id.largeLabel);
    }
}
