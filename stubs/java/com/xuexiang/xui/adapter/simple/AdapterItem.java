// Stand-in for XUI's AdapterItem: a list row's title and optional icon.
package com.xuexiang.xui.adapter.simple;

public class AdapterItem {

    private final CharSequence mTitle;
    private final int mIcon;

    public AdapterItem(CharSequence title, int drawableId) {
        mTitle = title;
        mIcon = drawableId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /** The icon's drawable resource, 0 for none. */
    public int getIcon() {
        return mIcon;
    }
}
