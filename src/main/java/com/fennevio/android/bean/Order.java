/*
 * Read-only order row. Ids, amount and seller are kept as strings, status and evaluation_status as
 * int codes, and the ordered goods as a list of GoodItems.
 */
package com.fennevio.android.bean;

import java.util.List;

/**
 * 订单列表中的一单。status：11 未付款，20 待发货，30 已发货，40 已完成；evaluation_status：0 可评价，1 可追加评论。
 */
public class Order {
	private String order_id;
	private String order_sn;
	/**
	 * The amount stays a string, so it must be parsed before any arithmetic.
	 */
	private String order_amount;
	private int status;
	private int evaluation_status;
	private String seller_id;
	private String seller_name;
	private List<GoodItems> order_goods;

	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public int getStatus() {
		return status;
	}
	public int getEvaluation_status() {
		return evaluation_status;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public List<GoodItems> getOrder_goods() {
		return order_goods;
	}
}
