/*
 * Stores the signed-in user as a DBFlow model. LoginActivity looks the row up by u_id and builds
 * it from the reply when it is absent, setting id to the text of u_id. It then overwrites token,
 * name and head, clears rongyun_token and saves. selectImei survives a new sign-in because an
 * existing row is reused.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The signed-in user, one row per u_id. id is kept as text, unlike DeviceModel's numeric id.
 */
public class UserModel extends BaseModel {

    /**
     * The lookup key LoginActivity queries by; it is also written to SettingSPUtils as "u_id".
     */
    private long u_id;
    /**
     * Copied to SettingSPUtils as "token" at sign-in.
     */
    private String token;
    /**
     * Set to null at each sign-in by LoginActivity.
     */
    private String rongyun_token;
    private String head;
    private String id;
    /**
     * Not taken from the sign-in reply, so it keeps the value already stored in the row.
     */
    private String selectImei;
    private String name;

    public long getU_id() {
        return this.u_id;
    }

    public void setU_id(long u_id) {
        this.u_id = u_id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRongyun_token() {
        return this.rongyun_token;
    }

    public void setRongyun_token(String rongyun_token) {
        this.rongyun_token = rongyun_token;
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectImei() {
        return this.selectImei;
    }

    public void setSelectImei(String selectImei) {
        this.selectImei = selectImei;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
