package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * One hour of one health measure of a watch on a day, keyed by imei, type, date and time (the hour).
 */
public class HealthHourModel extends BaseModel {

    private String imei;
    private int type;
    private String date;
    private String time;
    private String msg;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
