/*
 * Plain mutable holder for one row of the DeviceSysMsgModel table, whose eight private fields are
 * read and written through getters and setters that DeviceSysMsgModel_Table calls when binding
 * statements and loading rows.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * Keeps the implicit no-argument constructor, which loadFromCursor needs to create an empty
 * instance before calling the setters.
 */
public class DeviceSysMsgModel extends BaseModel {

    /**
     * imei and id together form the table's primary key, so changing either on a stored object
     * points later updates and deletes at another row.
     */
    private String imei;
    private long id;
    private int type;
    private long createtime;
    private int msg_type;
    private String msg;
    private String time;
    private String introduction;

    public long getCreatetime() {
        return this.createtime;
    }
    public long getId() {
        return this.id;
    }

    public String getImei() {
        return this.imei;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getMsg_type() {
        return this.msg_type;
    }

    public String getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
