package com.fennevio.android.entity;

/**
 * 用户信息（/App/GetUserInfo）。接口返回只有一个对象的数组，经 JsonUtil.getStingFromJSONArr
 * 去掉首尾的 [ ] 后解析。baby_birthday 为 yyyy-MM-dd 日期（DateTimeUtils.getDateFormatMillisecond）。
 */
public class UserInfoEntity {

	private String user_nickname;
	private String user_photo_url;
	private String baby_name;
	private String baby_birthday;

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_photo_url() {
		return user_photo_url;
	}

	public void setUser_photo_url(String user_photo_url) {
		this.user_photo_url = user_photo_url;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBaby_birthday() {
		return baby_birthday;
	}

	public void setBaby_birthday(String baby_birthday) {
		this.baby_birthday = baby_birthday;
	}
}
