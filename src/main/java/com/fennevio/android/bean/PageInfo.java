/*
 * Serializable pagination state as sent by the server: current page, item and page counts, plus
 * four navigation links stored as Strings.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class PageInfo implements Serializable{
	private static final long serialVersionUID = 670326115254432426L;
	
	/**
	 * The counts are independent. page_count is not derived from item_count, curr_page is not
	 * clamped to the range 1 to page_count, and absent keys leave each count at 0.
	 */
	private int curr_page,item_count,page_count;
	/**
	 * No accessor builds or checks links. A null prev_link or next_link only means the value was
	 * never set.
	 */
	private String first_link,last_link,prev_link,next_link;
	
	public int getCurr_page() {
		return curr_page;
	}
	public void setCurr_page(int curr_page) {
		this.curr_page = curr_page;
	}
	public int getItem_count() {
		return item_count;
	}
	public void setItem_count(int item_count) {
		this.item_count = item_count;
	}
	public int getPage_count() {
		return page_count;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
	public String getFirst_link() {
		return first_link;
	}
	public void setFirst_link(String first_link) {
		this.first_link = first_link;
	}
	public String getLast_link() {
		return last_link;
	}
	public void setLast_link(String last_link) {
		this.last_link = last_link;
	}
	public String getPrev_link() {
		return prev_link;
	}
	public void setPrev_link(String prev_link) {
		this.prev_link = prev_link;
	}
	public String getNext_link() {
		return next_link;
	}
	public void setNext_link(String next_link) {
		this.next_link = next_link;
	}
}
