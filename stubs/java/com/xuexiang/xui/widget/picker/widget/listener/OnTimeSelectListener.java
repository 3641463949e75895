// Stand-in for XUI's OnTimeSelectListener: told the picked time when a time picker is confirmed.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelected(Date date, View view);
}
