/*
 * Serializable recommendation entry holding an id, a name, a portrait image string and a discount,
 * all read and written through plain accessors.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class Recommend implements Serializable{
	private static final long serialVersionUID = -2170446286999164380L;
	
	private int recom_id;
	private String recom_name;
	private String portrait;
	/**
	 * discount is an int here, while Good keeps its discount as a double, so this field cannot
	 * hold a fractional value.
	 */
	private int discount;
	
	public int getRecom_id() {
		return recom_id;
	}
	public void setRecom_id(int recom_id) {
		this.recom_id = recom_id;
	}
	public String getRecom_name() {
		return recom_name;
	}
	public void setRecom_name(String recom_name) {
		this.recom_name = recom_name;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public int getDiscount() {
		return discount;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	
	

}
