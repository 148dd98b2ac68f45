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
	public void setCoupon_sn(String coupon_sn) {
		this.coupon_sn = coupon_sn;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public String getCoupon_value() {
		return coupon_value;
	}
	public void setCoupon_value(String coupon_value) {
		this.coupon_value = coupon_value;
	}
	public String getMin_amount() {
		return min_amount;
	}
	public void setMin_amount(String min_amount) {
		this.min_amount = min_amount;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public int getValid() {
		return valid;
	}
	public void setValid(int valid) {
		this.valid = valid;
	}
}
