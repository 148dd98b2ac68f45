package com.fennevio.android.bean;

/**
 * 妈妈故事 / 活动列表的一项。
 */
public class Story {
	private int id;
	private String title;
	private String image;
	private String add_time;
	private String content;

	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getContent() {
		return content;
	}
}
