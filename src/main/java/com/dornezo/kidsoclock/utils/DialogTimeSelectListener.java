/*
 * Picker time-selection listener whose callback takes no action on the chosen Date or view.
 */
package com.dornezo.kidsoclock.utils;

import android.view.View;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Date;

class DialogTimeSelectListener implements OnTimeSelectListener {

    @Override
    public void onTimeSelected(Date date, View v) {

    }
}
