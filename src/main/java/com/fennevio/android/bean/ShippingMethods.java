/*
 * Serializable shipping option tied to a store by store_id, and listed in OrdersInfo's
 * shipping_methods. Ids, enabled and sort_order are ints, while the prices and cod_regions are
 * Strings, so arithmetic on first_price or step_price needs parsing first.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class ShippingMethods implements Serializable{
	private static final long serialVersionUID = 5786115766092445147L;
	
	/**
	 * enabled and sort_order are plain ints. This class neither filters out disabled methods nor
	 * sorts by sort_order.
	 */
	private int shipping_id,store_id,enabled,sort_order;
	/**
	 * cod_regions is a single String, not a list, and nothing here splits it into separate
	 * regions.
	 */
	private String shipping_name,first_price,step_price,cod_regions;
	
	public int getShipping_id() {
		return shipping_id;
	}
	public void setShipping_id(int shipping_id) {
		this.shipping_id = shipping_id;
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getShipping_name() {
		return shipping_name;
	}
	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
	public String getFirst_price() {
		return first_price;
	}
	public void setFirst_price(String first_price) {
		this.first_price = first_price;
	}
	public String getStep_price() {
		return step_price;
	}
	public void setStep_price(String step_price) {
		this.step_price = step_price;
	}
	public String getCod_regions() {
		return cod_regions;
	}
	public void setCod_regions(String cod_regions) {
		this.cod_regions = cod_regions;
	}
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	public int getSort_order() {
		return sort_order;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
	
}
