/*
 * Serializable detail response that wraps one Good and its Store, alongside the seller name, a
 * default image and a collect flag. It only holds references, and nothing checks that
 * default_image agrees with goods' own default_image.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class GoodDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * is_collect is an int, so a missing key reads as 0.
	 */
	private int is_collect;
	private String seller_name;
	private String default_image;
	private Store store;
	private Good goods;
	
	public int getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getDefault_image() {
		return default_image;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public Store getStore() {
		return store;
	}
	public void setStore(Store store) {
		this.store = store;
	}
	public Good getGoods() {
		return goods;
	}
	public void setGoods(Good goods) {
		this.goods = goods;
	}

}
