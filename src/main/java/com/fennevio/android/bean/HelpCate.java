/*
 * Read-only help category: its id, its name and the Article entries listed under it.
 */
package com.fennevio.android.bean;

import java.util.List;

/**
 * 帮助分类及其文章。
 */
public class HelpCate {
	private int cate_id;
	private String cate_name;
	private List<Article> articles;

	public int getCate_id() {
		return cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public List<Article> getArticles() {
		return articles;
	}
}
