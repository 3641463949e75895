/*
 * Mutable latitude and longitude pair, set through the constructor or the setters.
 */
package com.dornezo.kidsoclock.bean;

public class GpsBean {
	// 经纬度
	private double wgLat;
	private double wgLon;

	public GpsBean(double wgLat, double wgLon) {
		super();
		setWgLat(wgLat);
		setWgLon(wgLon);
	}

	public double getWgLat() {
		return wgLat;
	}
	public double getWgLon() {
		return wgLon;
	}
	public void setWgLat(double wgLat) {
		this.wgLat = wgLat;
	}
	public void setWgLon(double wgLon) {
		this.wgLon = wgLon;
	}

	/**
	 * Prints latitude, then a comma, then longitude; for example, 22.5 and 114.0 give 22.5,114.0.
	 */
	@Override
	public String toString() {
		return wgLat + "," + wgLon;
	}
}
