/*
 * Getter-only like RequestBean. version is an int that reads 0 when absent; version_name is a
 * separate string.
 */
package com.dornezo.kidsoclock.bean;

/**
 * Reply data of the online-state and app-version requests.
 */
public class ResultBean {
	private String password;
	private int version;
	private String version_name;
	private String description;

	public String getPassword() {
		return password;
	}
	public int getVersion() {
		return version;
	}
	public String getVersion_name() {
		return version_name;
	}
	public String getDescription() {
		return description;
	}
}
