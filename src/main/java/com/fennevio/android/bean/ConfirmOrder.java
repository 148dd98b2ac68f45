/*
 * Serializable holder for an order-confirmation payload. It groups a goods string, one GoodInfo
 * and one OrdersInfo. Each field has a plain getter and setter that store the reference as given,
 * with no validation.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class ConfirmOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String goodstr;
	private GoodInfo goods_info;
	private OrdersInfo order_info;

	public String getGoodstr() {
		return goodstr;
	}
	public void setGoodstr(String goodstr) {
		this.goodstr = goodstr;
	}
	public GoodInfo getGoods_info() {
		return goods_info;
	}
	public void setGoods_info(GoodInfo goods_info) {
		this.goods_info = goods_info;
	}
	public OrdersInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(OrdersInfo order_info) {
		this.order_info = order_info;
	}

}
