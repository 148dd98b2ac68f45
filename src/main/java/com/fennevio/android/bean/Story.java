package com.fennevio.android.bean;

/**
 * 妈妈故事 / 活动列表的一项。
 */
public class Story {
	private int id;
	private String title;
	private String image;

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
}
