/*
 * Serializable home-screen payload. It combines category, slide, recommendation and new-goods
 * lists with a Seckill block and several image strings. Each getter returns the stored list
 * itself, so changes made through a returned list show up in this object.
 */
package com.fennevio.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Index implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each list is null, not empty, when its key is absent, so callers should check for null
	 * before iterating.
	 */
	private List<Classify> category;
	private List<Slides> slides;
	private List<Recommend> recommend;
	/**
	 * The JSON key is "new", a reserved word in Java, so this annotation maps it onto the field
	 * news. Without the annotation Gson would look for "news" and leave the list null.
	 */
	@SerializedName("new")
	private List<Good> news;
	private Seckill seckill;
	private String group_logo,weekend_logo;
	private String jifenpic,todaypic,cleanpic;
	
	public List<Classify> getCategory() {
		return category;
	}
	public void setCategory(List<Classify> category) {
		this.category = category;
	}
	public List<Slides> getSlides() {
		return slides;
	}
	public void setSlides(List<Slides> slides) {
		this.slides = slides;
	}
	public Seckill getSeckill() {
		return seckill;
	}
	public void setSeckill(Seckill seckill) {
		this.seckill = seckill;
	}
	public String getWeekend_logo() {
		return weekend_logo;
	}
	public void setWeekend_logo(String weekend_logo) {
		this.weekend_logo = weekend_logo;
	}
	public String getGroup_logo() {
		return group_logo;
	}
	public void setGroup_logo(String group_logo) {
		this.group_logo = group_logo;
	}
	public List<Recommend> getRecommend() {
		return recommend;
	}
	public void setRecommend(List<Recommend> recommend) {
		this.recommend = recommend;
	}
	public List<Good> getNews() {
		return news;
	}
	public void setNews(List<Good> news) {
		this.news = news;
	}
	public String getJifenpic() {
		return jifenpic;
	}
	public void setJifenpic(String jifenpic) {
		this.jifenpic = jifenpic;
	}
	public String getTodaypic() {
		return todaypic;
	}
	public void setTodaypic(String todaypic) {
		this.todaypic = todaypic;
	}
	public String getCleanpic() {
		return cleanpic;
	}
	public void setCleanpic(String cleanpic) {
		this.cleanpic = cleanpic;
	}
}
