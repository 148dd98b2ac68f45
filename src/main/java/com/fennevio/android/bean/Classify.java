/*
 * One category node that can nest. children holds sub-categories of the same type, so a tree of
 * any depth can be built, and ScreenExpandableListAdapter reads two levels of it.
 */
package com.fennevio.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类。id/value/children 来自分类列表接口，cate_id/cate_name/portrait 来自首页的 category。
 */
public class Classify implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String value;
	/**
	 * May be null for a leaf. ScreenExpandableListAdapter treats null as no children.
	 */
	private List<Classify> children;
	/**
	 * The home-page fields are separate from id and value, and nothing here copies one set into
	 * the other.
	 */
	private int cate_id;
	private String cate_name;
	private String portrait;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public List<Classify> getChildren() {
		return children;
	}
	public void setChildren(List<Classify> children) {
		this.children = children;
	}
	public int getCate_id() {
		return cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public String getPortrait() {
		return portrait;
	}
}
