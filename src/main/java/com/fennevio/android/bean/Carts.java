/*
 * Groups one store's cart goods with totals kept on the client. Only the totals and the
 * all-checked flag have setters, so the goods list comes from the API and callers recompute the
 * rest.
 */
package com.fennevio.android.bean;

import java.util.List;

/**
 * 购物车中一个店铺的商品。amount、quantity、allChecked 是客户端的勾选合计，接口不返回。
 */
public class Carts {
	private List<Good> goods;
	/**
	 * Set by callers when every good is ticked. Nothing in this class keeps it in step with the
	 * goods list.
	 */
	private boolean allChecked;
	private double amount;
	private int quantity;

	public List<Good> getGoods() {
		return goods;
	}
	public boolean isAllChecked() {
		return allChecked;
	}
	public void setAllChecked(boolean allChecked) {
		this.allChecked = allChecked;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
