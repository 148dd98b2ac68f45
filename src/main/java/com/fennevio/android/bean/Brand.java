/*
 * Brand id and name with getters only, as bound by SreenBrandAdapter.
 */
package com.fennevio.android.bean;

/**
 * 品牌（筛选页的品牌列表）。
 */
public class Brand {
	private int brand_id;
	private String brand_name;

	public int getBrand_id() {
		return brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
}
