/*
 * Read-only order summary for one store: whether postage applies, the goods total, the item list
 * and the usable coupons.
 */
package com.fennevio.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单里的商品汇总（ConfirmOrder 的 "goods_info"）。is_post 为 0 时计运费。
 */
public class GoodInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int is_post;
	private int store_id;
	/** 商品合计 */
	private double amount;
	private List<GoodItems> items;
	/** 本店可用的优惠券 */
	private List<Coupon> coupons;

	public int getIs_post() {
		return is_post;
	}
	public int getStore_id() {
		return store_id;
	}
	public double getAmount() {
		return amount;
	}
	public List<GoodItems> getItems() {
		return items;
	}
	public List<Coupon> getCoupons() {
		return coupons;
	}
}
