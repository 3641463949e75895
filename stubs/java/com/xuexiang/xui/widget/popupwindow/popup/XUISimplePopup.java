// Stand-in for XUI's XUISimplePopup: a popup window listing AdapterItems that reports the one clicked.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;

import java.util.Arrays;

public class XUISimplePopup<T extends AdapterItem> extends PopupWindow {

    private final Context mContext;
    private final XUISimpleAdapter mAdapter;

    public XUISimplePopup(Context context, T[] items) {
        super(context);
        mContext = context;
        mAdapter = new XUISimpleAdapter(context, Arrays.asList(items));
    }

    /** Lays the items out in a list of the given width, no higher than maxHeight. */
    public XUISimplePopup<T> create(int width, int maxHeight, final OnPopupItemClickListener listener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(mAdapter, mAdapter.getItem(position), position);
                }
                dismiss();
            }
        });
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View row = mAdapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        setContentView(listView);
        setWidth(width);
        setHeight(height > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        return this;
    }

    /** Shows the list below the anchor. */
    public void showDown(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnPopupItemClickListener {
        void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position);
    }
}
