/*
 * Holds one StepModel row: an imei and a date string as the key, plus step and createtime values
 * persisted by StepModel_Table.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

public class StepModel extends BaseModel {
    private String imei;
    private String date;
    /**
     * Primitive longs start at 0, so a model whose step or createtime was never set stores 0, not
     * NULL.
     */
    private long step;
    private long createtime;

    public long getCreatetime() {
        return createtime;
    }

    public String getDate() {
        return date;
    }

    public String getImei() {
        return imei;
    }

    public long getStep() {
        return step;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setStep(long step) {
        this.step = step;
    }
}
