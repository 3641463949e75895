/*
 * Stores one watch's latest health readings as a DBFlow model that is written with BaseModel's
 * save. The getters and setters only store and return values and check nothing, so the maintainer
 * decides what a reading means. Heart rate and blood oxygen each have two time fields, an upload
 * time held as text and a system time held as a long, and the two are set separately. Body
 * temperature and blood pressure are kept as text, while the other readings are ints or longs.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The latest health readings of a watch, one row per imei. Gson fills it from the server, so the field
 * names are the reply's keys.
 */
public class HealthModel extends BaseModel {

    /**
     * Identifies the watch the readings belong to; nothing here checks it for null or empty.
     */
    private String imei;
    /**
     * Held as text, so the value is stored as it arrives and is not parsed or range-checked here.
     */
    private String body_temperature;
    /**
     * Numeric readings start at 0, the Java default, when no value is set, so 0 can't be told
     * apart from a missing reading.
     */
    private int blood_oxygen;
    private int heart_rate;
    private int ersi_heart_rate;
    /**
     * Kept as one String, not as separate numbers, so any split into parts happens outside this
     * class.
     */
    private String blood_pressure;
    /**
     * This text time and the long on the next line are set through separate setters, and no code
     * here keeps them in agreement.
     */
    private String heart_rate_upload_time;
    private long heart_rate_system_time;
    /**
     * Paired with the long system time below in the same way as the heart-rate times.
     */
    private String blood_oxygen_upload_time;
    private long blood_oxygen_system_time;
    private int calories;
    /**
     * Held as text like body_temperature, unlike calories, which is an int.
     */
    private String km;
    private long step_time;
    /**
     * These three text fields stay null until set.
     */
    private String heartRateTest;
    private String fallOff;
    private String devicestep;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getBody_temperature() {
        return this.body_temperature;
    }

    public void setBody_temperature(String body_temperature) {
        this.body_temperature = body_temperature;
    }

    public int getBlood_oxygen() {
        return this.blood_oxygen;
    }

    /**
     * Setters accept any value, including negative or zero readings, without checks.
     */
    public void setBlood_oxygen(int blood_oxygen) {
        this.blood_oxygen = blood_oxygen;
    }

    public int getHeart_rate() {
        return this.heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getErsi_heart_rate() {
        return this.ersi_heart_rate;
    }

    public void setErsi_heart_rate(int ersi_heart_rate) {
        this.ersi_heart_rate = ersi_heart_rate;
    }

    public String getBlood_pressure() {
        return this.blood_pressure;
    }

    public void setBlood_pressure(String blood_pressure) {
        this.blood_pressure = blood_pressure;
    }

    public String getHeart_rate_upload_time() {
        return this.heart_rate_upload_time;
    }

    public void setHeart_rate_upload_time(String heart_rate_upload_time) {
        this.heart_rate_upload_time = heart_rate_upload_time;
    }

    public long getHeart_rate_system_time() {
        return this.heart_rate_system_time;
    }

    public void setHeart_rate_system_time(long heart_rate_system_time) {
        this.heart_rate_system_time = heart_rate_system_time;
    }

    public String getBlood_oxygen_upload_time() {
        return this.blood_oxygen_upload_time;
    }

    public void setBlood_oxygen_upload_time(String blood_oxygen_upload_time) {
        this.blood_oxygen_upload_time = blood_oxygen_upload_time;
    }

    public long getBlood_oxygen_system_time() {
        return this.blood_oxygen_system_time;
    }

    public void setBlood_oxygen_system_time(long blood_oxygen_system_time) {
        this.blood_oxygen_system_time = blood_oxygen_system_time;
    }

    public int getCalories() {
        return this.calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getKm() {
        return this.km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public long getStep_time() {
        return this.step_time;
    }

    public void setStep_time(long step_time) {
        this.step_time = step_time;
    }

    public String getHeartRateTest() {
        return this.heartRateTest;
    }

    public void setHeartRateTest(String heartRateTest) {
        this.heartRateTest = heartRateTest;
    }

    public String getFallOff() {
        return this.fallOff;
    }

    public void setFallOff(String fallOff) {
        this.fallOff = fallOff;
    }

    public String getDevicestep() {
        return this.devicestep;
    }

    public void setDevicestep(String devicestep) {
        this.devicestep = devicestep;
    }
}
