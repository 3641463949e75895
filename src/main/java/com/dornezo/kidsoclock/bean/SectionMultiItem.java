package com.dornezo.kidsoclock.bean;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * A list row of a page with several row kinds: itemType picks the row layout (e.g. 0 arrow row,
 * 1 switch row); a section head carries no item.
 */
public class SectionMultiItem extends SectionMultiEntity<BaseItemBean> {

    private int itemType;

    public SectionMultiItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionMultiItem(int itemType, BaseItemBean item) {
        super(item);
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
