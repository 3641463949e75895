/*
 * Plain holder for one child profile: nine fields, each with a getter and setter and no checks.
 * DeviceInfoModel_Table reads and writes these fields when it binds or loads rows.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The profile of the child wearing a watch, one row per u_id and imei. Gson fills it from the server, so
 * the field names are the reply's keys.
 */
public class DeviceInfoModel extends BaseModel {

    private long u_id;
    /**
     * Forms the table key with u_id, so both must be set before a save for the row to be found
     * again by update, delete or lookup.
     */
    private String imei;
    private long d_id;
    private String nickname;
    private String head;
    private String phone;
    /**
     * height and weight are Strings stored as TEXT, so they keep whatever format is set and are
     * never parsed as numbers.
     */
    private String height;
    private String weight;
    /**
     * An int stored as INTEGER. A new object holds 0 until it is set.
     */
    private int sex;

    public long getU_id() {
        return this.u_id;
    }

    public void setU_id(long u_id) {
        this.u_id = u_id;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getD_id() {
        return this.d_id;
    }

    public void setD_id(long d_id) {
        this.d_id = d_id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
