// Stand-in for XUI's OptionsPickerView: a one-wheel picker in a bottom dialog that hands the picked index to its listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker mWheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText(context, builder.cancelText, Color.parseColor("#999999"), padding);
        TextView title = headerText(context, builder.titleText, Color.parseColor("#333333"), padding);
        title.setGravity(Gravity.CENTER);
        final TextView submit = headerText(context, builder.submitText, Color.parseColor("#299EE3"), padding);
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);

        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second and third indexes are always passed as 0, because this stub builds a
                // single wheel. The library's picker can show linked second and third wheels and
                // reports their selected indexes here.
                if (mBuilder.optionsSelectListener == null
                        || !mBuilder.optionsSelectListener.onOptionsSelect(v, mWheel.getValue(), 0, 0)) {
                    dismiss();
                }
            }
        });
    }

    private static TextView headerText(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Sets the options of the wheel and selects the builder's preselected one. */
    public void setPicker(T[] options1Items) {
        String[] names = new String[options1Items.length];
        for (int i = 0; i < options1Items.length; i++) {
            names[i] = String.valueOf(options1Items[i]);
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, names.length - 1));
        mWheel.setDisplayedValues(names.length > 0 ? names : null);
        mWheel.setWrapSelectorWheel(false);
        mWheel.setValue(Math.max(0, Math.min(mBuilder.option1, names.length - 1)));
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
