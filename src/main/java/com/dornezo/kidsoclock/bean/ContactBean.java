/*
 * Plain holder that does no parsing or joining itself. contactString and the split fields agree
 * only as far as the caller keeps them in step when it sets either side.
 */
package com.dornezo.kidsoclock.bean;

/**
 * One watch phonebook entry, parsed from "name|phone|short number|portrait type[|x|portrait]".
 * contactString keeps the raw entry, which is joined back on save.
 */
public class ContactBean {

    private String contactString;
    private String name;
    private String phone;
    private String shortNumber;
    /**
     * The optional trailing part of the entry, null until set when the entry has none.
     */
    private String portrait;
    /**
     * An int, so it reads 0 until set.
     */
    private int portraitId;
    /**
     * Also 0 until set.
     */
    private int bgDrawable;

    public String getContactString() {
        return contactString;
    }

    public void setContactString(String contactString) {
        this.contactString = contactString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(int portraitId) {
        this.portraitId = portraitId;
    }

    public int getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(int bgDrawable) {
        this.bgDrawable = bgDrawable;
    }
}
