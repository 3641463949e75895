/*
 * Plain data holder for one device system message, with a getter and setter for each field and a
 * text form of the whole object.
 */
package com.dornezo.kidsoclock.bean;

public class DeviceSysMsgBean {
	private String imei;
	private long id;
	private int type;
	/**
	 * createtime is a numeric timestamp, while time is kept separately as text; nothing here keeps
	 * the two in step.
	 */
	private long createtime;
	private int msg_type;
	private String msg;
	private String time;
	private String introduction;
	public long getCreatetime() {
		return createtime;
	}
	public long getId() {
		return id;
	}
	public String getImei() {
		return imei;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getMsg() {
		return msg;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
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
	/**
	 * Fields appear in declaration order, and string fields are wrapped in single quotes, so a
	 * null one prints as 'null'.
	 */
	@Override
	public String toString() {
		return "DeviceSysMsgBean{" +
				"imei='" + imei + '\'' +
				", id=" + id +
				", type=" + type +
				", createtime=" + createtime +
				", msg_type=" + msg_type +
				", msg='" + msg + '\'' +
				", time='" + time + '\'' +
				", introduction='" + introduction + '\'' +
				'}';
	}
}
