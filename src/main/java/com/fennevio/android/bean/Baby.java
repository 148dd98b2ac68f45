/*
 * Read-only baby profile with getters only. day is a separate string from birthday and is not
 * derived from it here.
 */
package com.fennevio.android.bean;

/**
 * 宝宝档案。state：1 王子，2 公主，3 胎儿；birthday 为秒级 unix 时间的字符串。
 */
public class Baby {
	private int state;
	private String babyname;
	private String birthday;
	private String day;

	public int getState() {
		return state;
	}
	public String getBabyname() {
		return babyname;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getDay() {
		return day;
	}
}
