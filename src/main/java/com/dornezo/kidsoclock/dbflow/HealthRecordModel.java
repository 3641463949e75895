/*
 * Stores one health record of a watch as a DBFlow model, with plain accessors that store values
 * without checks and a row written through BaseModel's save.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * One health record of a watch, keyed by imei, type and updateTime.
 */
public class HealthRecordModel extends BaseModel {

    private String imei;
    /**
     * A bare int with no range check; its meaning is left to the code that reads it.
     */
    private int type;
    /**
     * updateTime is a long and time a String; they are set apart, and nothing here ties one to the
     * other.
     */
    private long updateTime;
    private String msg;
    private String time;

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

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
