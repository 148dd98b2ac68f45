package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 商品规格（Good 的 "_specs"）。
 */
public class GoodSpecs implements Serializable {
	private static final long serialVersionUID = 1L;

	private int spec_id;
	private String spec_1;
	private String spec_2;
	private int stock;

	public int getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}
	public String getSpec_1() {
		return spec_1;
	}
	public void setSpec_1(String spec_1) {
		this.spec_1 = spec_1;
	}
	public String getSpec_2() {
		return spec_2;
	}
	public void setSpec_2(String spec_2) {
		this.spec_2 = spec_2;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
}
