// Stand-in for XUI's XUISimpleAdapter: a ListView adapter showing each AdapterItem's icon and title.
package com.xuexiang.xui.adapter.simple;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class XUISimpleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<? extends AdapterItem> mItems;

    public XUISimpleAdapter(Context context, List<? extends AdapterItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AdapterItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row in this stub is a bare TextView with the icon as its left drawable and fixed
        // padding, colour and size, while the library inflates its own row layout.
        TextView view = (TextView) convertView;
        if (view == null) {
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
            view.setCompoundDrawablePadding(padding / 2);
        }
        AdapterItem item = getItem(position);
        view.setText(item.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return view;
    }
}
