package com.dornezo.kidsoclock.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A list row: a BaseItemBean, or a section head (a spacer between groups) with no item.
 */
public class SectionItem extends SectionEntity<BaseItemBean> {

    public SectionItem(BaseItemBean item) {
        super(item);
    }

    public SectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
