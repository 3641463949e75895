/*
 * List entry for a sectioned conversation list, either a header with a title string or an item
 * wrapping one conversation.
 */
package com.dornezo.kidsoclock.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import io.rong.imlib.model.Conversation;

public class ChatSectionItem extends SectionEntity<Conversation>{

    /**
     * Background drawable resource id; it stays 0 unless it is set by the two-argument constructor
     * or the setter.
     */
    private int mBgDrawable;

    public ChatSectionItem(Conversation conversation) {
        super(conversation);
    }

    public ChatSectionItem(Conversation conversation,int defDrawable) {
        super(conversation);
        mBgDrawable = defDrawable;
    }

    public ChatSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getmBgDrawable() {
        return mBgDrawable;
    }

    public void setmBgDrawable(int mBgDrawable) {
        this.mBgDrawable = mBgDrawable;
    }
}
