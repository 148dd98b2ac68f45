/*
 * One ordered good with ids, name, image path and a price kept as a string. rec_id, name, price
 * and evaluation have setters, so screens can build or edit items locally, while goods_id and
 * goods_image are read-only.
 */
package com.fennevio.android.bean;

/**
 * 订单中的一件商品。evaluation 由评价页填写后随评价提交。
 */
public class GoodItems {
	private int rec_id;
	private int goods_id;
	private String goods_name;
	private String goods_image;
	private String price;
	/**
	 * Null until the evaluation screen fills it in.
	 */
	private String evaluation;

	public int getRec_id() {
		return rec_id;
	}
	public void setRec_id(int rec_id) {
		this.rec_id = rec_id;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
