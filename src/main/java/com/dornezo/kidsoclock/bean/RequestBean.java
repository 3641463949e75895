/*
 * Has only getters: no field is assigned inside this class, so every value is written from
 * outside, for example by a mapper that sets fields directly. A field missing from the reply stays
 * at its default, 0 or null.
 */
package com.dornezo.kidsoclock.bean;

/**
 * The fields of a request echoed by the server, and of the small replies read the same way.
 */
public class RequestBean {
	/**
	 * A long, kept separate from the String user_id.
	 */
	private long u_id;
	private String imei;
	private long d_id;
	/**
	 * zone and summerzone are ints, so an absent value reads as 0, not null.
	 */
	private int zone;
	private int summerzone;
	private String phonebook;
	private String token;
	private String come;
	private String phone;
	private String type;
	private String other;
	private String startTime;
	private String user_id;
	private String turnid;
	private int auntmode;
	private int weather_status;
	private int game_status;

	public long getU_id() {
		return u_id;
	}
	public String getImei() {
		return imei;
	}
	public long getD_id() {
		return d_id;
	}
	public int getZone() {
		return zone;
	}
	public int getSummerzone() {
		return summerzone;
	}
	public String getPhonebook() {
		return phonebook;
	}
	public String getToken() {
		return token;
	}
	public String getCome() {
		return come;
	}
	public String getPhone() {
		return phone;
	}
	public String getType() {
		return type;
	}
	public String getOther() {
		return other;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getTurnid() {
		return turnid;
	}
	public int getAuntmode() {
		return auntmode;
	}
	public int getWeather_status() {
		return weather_status;
	}
	public int getGame_status() {
		return game_status;
	}
}
