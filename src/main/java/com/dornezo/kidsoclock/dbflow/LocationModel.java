/*
 * Mutable record of one location report: imei and u_id identify it, and the other fields carry
 * battery level, longitude and latitude, location type, upload time, step count, accuracy and a
 * desc text. LocationModel_Table reads and writes every field through these getters and setters,
 * and uses imei plus u_id as the table's composite primary key.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

public class LocationModel extends BaseModel {
    private String imei; //imei

    /**
     * As a primitive long it defaults to 0, so a model saved without setU_id is keyed by its imei
     * and 0.
     */
    private long u_id; //用户id

    private int Electricity; //电量
    /**
     * Coordinates are held as strings and are stored and returned exactly as set, with no parsing
     * or range check.
     */
    private String lng; //经度
    private String lat; //纬度

    private int locationType; //定位类型
    private long uploadtime; //上传时间

    private String step; //步数

    private int accuracy; //精准度

    private String desc;
    
    public int getAccuracy() {
        return accuracy;
    }

    public String getDesc() {
        return desc;
    }

    public int getElectricity() {
        return Electricity;
    }

    public String getImei() {
        return imei;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getStep() {
        return step;
    }

    public long getU_id() {
        return u_id;
    }

    public long getUploadtime() {
        return uploadtime;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setElectricity(int electricity) {
        // The field name is capitalized, which is why no this. qualifier is needed; the column in
        // LocationModel_Table is also named Electricity.
        Electricity = electricity;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setU_id(long u_id) {
        this.u_id = u_id;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    @Override
    public String toString() {
        return "LocationModel{" +
                "imei='" + imei + '\'' +
                ", u_id=" + u_id +
                ", Electricity=" + Electricity +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", locationType=" + locationType +
                ", uploadtime=" + uploadtime +
                ", step='" + step + '\'' +
                ", accuracy=" + accuracy +
                ", desc='" + desc + '\'' +
                '}';
    }
}
