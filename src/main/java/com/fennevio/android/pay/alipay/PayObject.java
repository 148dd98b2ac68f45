package com.fennevio.android.pay.alipay;

/**
 * 一次支付的订单信息：订单号、名称、描述、金额、支付完成通知地址
 */
public class PayObject {
	private String orderNo;
	private String name;
	private String body;
	private String price;
	private String notify_url;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
