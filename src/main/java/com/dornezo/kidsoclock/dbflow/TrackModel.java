/*
 * Stores one point of a watch's track as a DBFlow model. The plain accessors store values without
 * checks, and the row is written through BaseModel's save.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * One point of a watch's track, keyed by imei, date and uploadtime.
 */
public class TrackModel extends BaseModel {

    private String imei;
    private String date;
    /**
     * A long, while date is text; the two are set separately.
     */
    private long uploadtime;
    /**
     * Longitude and latitude are held as String, so any numeric use needs parsing, and either may
     * be null when unset.
     */
    private String lng;
    private String lat;
    /**
     * 0 until set; there is no range check.
     */
    private int locationType;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getUploadtime() {
        return this.uploadtime;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
