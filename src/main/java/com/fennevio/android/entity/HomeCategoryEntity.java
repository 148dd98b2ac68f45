package com.fennevio.android.entity;

/**
 * 首页分类图标：名称与打开的网页地址。
 */
public class HomeCategoryEntity {

	private String name;
	private String url;

	public HomeCategoryEntity(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}
}
