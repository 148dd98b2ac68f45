/*
 * One variant of a good. spec_id identifies it, spec_1 and spec_2 hold its two option values, and
 * stock holds its available count.
 */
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
	public String getSpec_1() {
		return spec_1;
	}
	public String getSpec_2() {
		return spec_2;
	}
	public int getStock() {
		return stock;
	}
}
