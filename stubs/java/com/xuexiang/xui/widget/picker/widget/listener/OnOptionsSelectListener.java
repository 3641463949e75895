// Stand-in for XUI's OnOptionsSelectListener: told the picked indexes when the options picker is confirmed.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * @return true to keep the picker open, false to let it close
     */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
