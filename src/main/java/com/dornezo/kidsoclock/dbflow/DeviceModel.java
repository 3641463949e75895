/*
 * Holds one bound watch's record as plain fields behind getter and setter pairs, with no logic or
 * checks of its own. AppDataBase registers a DeviceModel_Table adapter for it, so each instance
 * can also be stored as a table row.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * A watch bound to a user: one row per imei and u_id pair. Gson fills it from the server, so the field
 * names are the reply's keys.
 */
public class DeviceModel extends BaseModel {

    /**
     * Kept as a String, so the value is stored as given and never parsed as a number.
     */
    private String imei;
    /**
     * Together with imei, identifies the record. It is a long, like the u_id of the other models
     * here.
     */
    private long u_id;
    private String name;
    /**
     * id, d_id and u_id are three independent long values. Setting one never changes the others.
     */
    private long id;
    /**
     * status, device_type and aunt_mode are plain ints with no range check. Whatever value is set
     * is returned unchanged, and a new object holds 0.
     */
    private int status;
    /**
     * A long rather than a formatted String, unlike the time fields of the other models here.
     */
    private long timestamp;
    private long d_id;
    private String activeCode;
    private String baby_head;
    private int device_type;
    private String ip;
    private int aunt_mode;
    private String dv;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getU_id() {
        return this.u_id;
    }

    public void setU_id(long u_id) {
        this.u_id = u_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getD_id() {
        return this.d_id;
    }

    public void setD_id(long d_id) {
        this.d_id = d_id;
    }

    public String getActiveCode() {
        return this.activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getBaby_head() {
        return this.baby_head;
    }

    public void setBaby_head(String baby_head) {
        this.baby_head = baby_head;
    }

    public int getDevice_type() {
        return this.device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getAunt_mode() {
        return this.aunt_mode;
    }

    public void setAunt_mode(int aunt_mode) {
        this.aunt_mode = aunt_mode;
    }

    public String getDv() {
        return this.dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }
}
