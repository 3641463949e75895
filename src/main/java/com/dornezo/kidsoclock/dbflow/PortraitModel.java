package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The picture and name shown for a member of a watch, keyed by imei and userId.
 */
public class PortraitModel extends BaseModel {

    private String imei;
    private String userId;
    private String url;
    private String name;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
