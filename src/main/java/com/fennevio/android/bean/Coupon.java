/*
 * Read-only coupon record. Amounts and times stay as strings from the API, and only valid is
 * numeric, which decides which stamp is shown.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 优惠券。start_time、end_time 为秒级 unix 时间（CommUtil.toDate 转成日期）；valid 为 2、0 时盖章显示（yinz1、yinz2）。
 * 整表经 Intent 以 Serializable 传给 StoreCouponActivity。
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coupon_id;
	private String coupon_sn;
	private String coupon_name;
	/**
	 * coupon_value and min_amount are strings, so comparing either with an order total requires
	 * parsing it first.
	 */
	private String coupon_value;
	private String min_amount;
	private String start_time;
	private String end_time;
	private int valid;

	public String getCoupon_id() {
		return coupon_id;
	}
	public String getCoupon_sn() {
		return coupon_sn;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public String getCoupon_value() {
		return coupon_value;
	}
	public String getMin_amount() {
		return min_amount;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public int getValid() {
		return valid;
	}
}
