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

	public String getUser_photo_url() {
		return user_photo_url;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public String getBaby_birthday() {
		return baby_birthday;
	}
}
