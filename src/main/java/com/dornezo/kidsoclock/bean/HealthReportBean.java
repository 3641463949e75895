/*
 * Plain data holder for one health report reading: an integer value, a time string and an upload
 * timestamp.
 */
package com.dornezo.kidsoclock.bean;

public class HealthReportBean {
	private int msg;
	private String time;
	private long uploadTime;

	public int getMsg() {
		return msg;
	}
	public String getTime() {
		return time;
	}
	public long getUploadTime() {
		return uploadTime;
	}
	public void setMsg(int msg) {
		this.msg = msg;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * Only time is quoted, so msg and uploadTime print as bare numbers.
	 */
	@Override
	public String toString() {
		return "HealthReportBean{" +
				"msg=" + msg +
				", time='" + time + '\'' +
				", uploadTime=" + uploadTime +
				'}';
	}
}
