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
	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public List<Article> getArticles() {
		return articles;
	}
	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}
}
