/*
 * Holds one watch's settings for one user as plain fields behind getter and setter pairs, with no
 * logic of its own. Most settings are Strings kept exactly as set, while wifiType, zone,
 * summerzone, weatherStatus and gameStatus are ints that default to 0 in a new object.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The settings of one watch for one user, keyed by imei and u_id. Gson fills it from the server, so the
 * field names are the reply's keys.
 */
public class DeviceSettingsModel extends BaseModel {

    private String imei;
    /**
     * Part of the key with imei, so the same watch followed by two users has two separate settings
     * rows.
     */
    private long u_id;
    private String ip;
    /**
     * From here to add_friend, every setting is a String with no parsing or validation, so any
     * value passed to a setter comes back unchanged from its getter, including null.
     */
    private String locationMode;
    private String wifi;
    /**
     * An int, unlike the String wifi and wifiStatus fields beside it.
     */
    private int wifiType;
    private String disabledInClass;
    private String automaticAnswer;
    private String other;
    private String loss;
    private String dial_pad;
    private String alarm_clock;
    /**
     * step and devicestep are separate fields. Setting one leaves the other as it was.
     */
    private String step;
    private String devicestep;
    private String wifiStatus;
    private String webTraffic;
    private String phonebook;
    private String add_friend;
    /**
     * zone and summerzone are ints that nothing here converts or bounds.
     */
    private int zone;
    /** Read and written as a field by DeviceSettingsModel_Table, so it stays package-visible. */
    int summerzone;
    /**
     * weatherStatus and gameStatus are ints as well, each 0 until set.
     */
    private int weatherStatus;
    private int gameStatus;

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

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocationMode() {
        return this.locationMode;
    }

    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public String getWifi() {
        return this.wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public int getWifiType() {
        return this.wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public String getDisabledInClass() {
        return this.disabledInClass;
    }

    public void setDisabledInClass(String disabledInClass) {
        this.disabledInClass = disabledInClass;
    }

    public String getAutomaticAnswer() {
        return this.automaticAnswer;
    }

    public void setAutomaticAnswer(String automaticAnswer) {
        this.automaticAnswer = automaticAnswer;
    }

    public String getOther() {
        return this.other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getLoss() {
        return this.loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getDial_pad() {
        return this.dial_pad;
    }

    public void setDial_pad(String dial_pad) {
        this.dial_pad = dial_pad;
    }

    public String getAlarm_clock() {
        return this.alarm_clock;
    }

    public void setAlarm_clock(String alarm_clock) {
        this.alarm_clock = alarm_clock;
    }

    public String getStep() {
        return this.step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDevicestep() {
        return this.devicestep;
    }

    public void setDevicestep(String devicestep) {
        this.devicestep = devicestep;
    }

    public String getWifiStatus() {
        return this.wifiStatus;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public String getWebTraffic() {
        return this.webTraffic;
    }

    public void setWebTraffic(String webTraffic) {
        this.webTraffic = webTraffic;
    }

    public String getPhonebook() {
        return this.phonebook;
    }

    public void setPhonebook(String phonebook) {
        this.phonebook = phonebook;
    }

    public String getAdd_friend() {
        return this.add_friend;
    }

    public void setAdd_friend(String add_friend) {
        this.add_friend = add_friend;
    }

    public int getZone() {
        return this.zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    /**
     * Returns the same field that the table adapter accesses directly, so the getter and the
     * adapter always see the same value.
     */
    public int getSummerzone() {
        return this.summerzone;
    }

    public void setSummerzone(int summerzone) {
        this.summerzone = summerzone;
    }

    public int getWeatherStatus() {
        return this.weatherStatus;
    }

    public void setWeatherStatus(int weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public int getGameStatus() {
        return this.gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }
}
