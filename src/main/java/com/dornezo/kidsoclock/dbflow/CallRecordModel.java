/*
 * Plain holder for one call of a watch: five fields behind getter and setter pairs with no checks.
 * CallRecordModel_Table reads and sets these fields when it binds or loads rows.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * A call of a watch: type 1 incoming, 2 outgoing, 3 missed; duration in seconds.
 */
public class CallRecordModel extends BaseModel {

    private String imei;
    private String phone;
    private int type;
    private int duration;
    /**
     * Part of the table key with imei and phone, so two calls from the same number with the same
     * time string end up as one row on save.
     */
    private String time;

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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
