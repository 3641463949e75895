package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * A message to the user from the server, such as a bind request (type 27). Gson fills it, so the field
 * names are the reply's keys; id is the message's place in the reply and u_id the user it was fetched for.
 */
public class AppMsgModel extends BaseModel {

    private long u_id;
    private int id;
    private String imei;
    private int type;
    private long send_id;
    private String remark;

    public long getU_id() {
        return this.u_id;
    }

    public void setU_id(long u_id) {
        this.u_id = u_id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSend_id() {
        return this.send_id;
    }

    public void setSend_id(long send_id) {
        this.send_id = send_id;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
