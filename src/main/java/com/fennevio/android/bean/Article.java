/*
 * Help article entry with a numeric id and a title. The title is the only field that can be
 * changed in code.
 */
package com.fennevio.android.bean;

/**
 * 帮助文章：标题与 id（HelpDetailActivity.active 的参数）。
 */
public class Article {
	private int article_id;
	private String title;

	public int getArticle_id() {
		return article_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
