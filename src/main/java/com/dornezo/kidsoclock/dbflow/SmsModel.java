/*
 * Stores one SMS of a watch as a DBFlow model. Besides the message fields (imei, phone, get_time,
 * rmsg, type), it carries bgDrawable, isSelect and phName. The plain accessors store and return
 * all of these the same way.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * One SMS of a watch, keyed by imei, phone and get_time.
 */
public class SmsModel extends BaseModel {

    private String imei;
    private String phone;
    /**
     * Held as text, and part of the row's key together with imei and phone.
     */
    private String get_time;
    private String rmsg;
    /**
     * An int with no range check; 0 until set.
     */
    private int type;
    /**
     * 0 until set; the adapters shown elsewhere treat a bgDrawable of 0 as "use the default
     * selector".
     */
    private int bgDrawable;
    /**
     * Read through isSelect() and written through setSelect(boolean), not setIsSelect; false until
     * set.
     */
    private boolean isSelect;
    /**
     * Text that stays null until set; it has no tie to phone here.
     */
    private String phName;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGet_time() {
        return this.get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public String getRmsg() {
        return this.rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBgDrawable() {
        return this.bgDrawable;
    }

    public void setBgDrawable(int bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getPhName() {
        return this.phName;
    }

    public void setPhName(String phName) {
        this.phName = phName;
    }
}
