/*
 * Stores one chat message as a database row through DBFlow's BaseModel. WeChatMsgModel_Table maps
 * each field to a column of the same name. WechatPrivateActivity fills the fields by splitting the
 * received string and reads the rows back for display.
 */
package com.wechat.dbflow;

import com.dbflow5.structure.BaseModel;

/**
 * One chat message of a watch. origin_content is the message as received ("T_S_R_body"), which names
 * it uniquely, so it is the key: a message stored once is not stored again.
 */
public class WeChatMsgModel extends BaseModel {

    private String origin_content;
    private String imei;
    /**
     * The device's u_id when the row was stored; the chat screen filters by it together with imei.
     */
    private long uid;
    /**
     * The message type as received: 3 voice and 4 image are treated specially by the adapter and
     * the chat screen, and anything else is shown as text.
     */
    private int type;
    private int status;
    /**
     * Every row stored by the chat screen gets 1 here; the message type itself is in type.
     */
    private int msg_type;
    /**
     * Stored as 1 or 0; the chat screen sets it for the user's own messages and for every row it
     * has shown.
     */
    private boolean looked;
    /**
     * Milliseconds parsed from the first "_" part of origin_content, in yyMMddHHmmss form; rows
     * are ordered by it.
     */
    private long time;
    private String send_id;
    private String receive_id;
    /**
     * origin_content minus its first three parts; for voice it still begins with the duration, as
     * in "5_name".
     */
    private String content;
    /**
     * Seconds from the fourth part of a voice message; 0 for other types.
     */
    private int duration;

    public String getOrigin_content() {
        return this.origin_content;
    }

    public void setOrigin_content(String origin_content) {
        this.origin_content = origin_content;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsg_type() {
        return this.msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public boolean isLooked() {
        return this.looked;
    }

    public void setLooked(boolean looked) {
        this.looked = looked;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSend_id() {
        return this.send_id;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public String getReceive_id() {
        return this.receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
