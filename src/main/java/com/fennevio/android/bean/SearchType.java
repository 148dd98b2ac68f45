/*
 * Search type pairing a numeric id with a display name. Both fields have setters, so the list can
 * be built in code rather than coming from the API.
 */
package com.fennevio.android.bean;

/**
 * 搜索类型：1 宝贝，2 实体店。
 */
public class SearchType {
	private int type_id;
	private String type_name;

	public int getType_id() {
		return type_id;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
