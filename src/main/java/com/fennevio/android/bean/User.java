package com.fennevio.android.bean;

/**
 * 登录用户。gender：1 男，2 女。
 */
public class User {
	private int user_id;
	private String user_name;
	private String real_name;
	private int gender;
	private String phone_mob;
	private String portrait;
	private String jifen;
	private String my_word;

	public int getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getReal_name() {
		return real_name;
	}
	public int getGender() {
		return gender;
	}
	public String getPhone_mob() {
		return phone_mob;
	}
	public String getPortrait() {
		return portrait;
	}
	public String getJifen() {
		return jifen;
	}
	public String getMy_word() {
		return my_word;
	}
}
