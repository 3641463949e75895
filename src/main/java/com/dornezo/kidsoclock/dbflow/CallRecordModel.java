package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * The call records of a watch. The app only clears them, by imei, when a watch is unbound or the cache is cleared.
 */
public class CallRecordModel extends BaseModel {

    private String imei;

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
