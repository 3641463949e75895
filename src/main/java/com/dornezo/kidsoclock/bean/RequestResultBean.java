/*
 * Getter-only holder. The lists are raw List and the payloads are plain Object, so callers cast
 * the elements themselves. A list that was never set is null, not empty.
 */
package com.dornezo.kidsoclock.bean;

import java.util.List;

/**
 * A reply of the watch platform server: code, the echoed request and the reply's data.
 */
public class RequestResultBean {
	/**
	 * 0 when never set.
	 */
	private int code;
	private Object requestObject;
	private Object resultBean;
	private List deviceList;
	private List userList;
	private List msgList;
	private List<Object> chaMsgList;
	private List list;
	private String service_ip;
	private String last_online_ip;

	public int getCode() {
		return code;
	}
	public Object getRequestObject() {
		return requestObject;
	}
	public Object getResultBean() {
		return resultBean;
	}
	public List getDeviceList() {
		return deviceList;
	}
	public List getUserList() {
		return userList;
	}
	public List getMsgList() {
		return msgList;
	}
	public List<Object> getChaMsgList() {
		return chaMsgList;
	}
	public List getList() {
		return list;
	}
	public String getService_ip() {
		return service_ip;
	}
	public String getLast_online_ip() {
		return last_online_ip;
	}
}
