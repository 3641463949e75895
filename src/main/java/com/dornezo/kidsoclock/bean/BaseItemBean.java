package com.dornezo.kidsoclock.bean;

/**
 * One row of the settings, menu and list pages. type tells the page which row was tapped;
 * group holds a value the row carries (an imei, a switch state, a time); select marks the row
 * (checked, current or red dot); bgDrawable, imgDrawable and titleColor are resource ids, 0 for
 * the adapter's default.
 */
public class BaseItemBean {

    private int type;
    private String title;
    private String content;
    private String group;
    private boolean select;
    private boolean hasArrow;
    private int bgDrawable;
    private int imgDrawable;
    private int titleColor;
    private Object object;
    private CharSequence spanString;

    public BaseItemBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public BaseItemBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public BaseItemBean(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public int getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(int bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

    public void setImgDrawable(int imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public CharSequence getSpanString() {
        return spanString;
    }

    public void setSpanString(CharSequence spanString) {
        this.spanString = spanString;
    }
}
