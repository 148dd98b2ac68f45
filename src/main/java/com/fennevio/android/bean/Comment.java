/*
 * Read-only review record. evaluation_time is kept as the raw string from the API and is not
 * parsed here.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 商品评价。整表经 Intent 以 Serializable 传给 AllCommentActivity。
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String buyer_name;
	private String comment;
	private String evaluation_time;

	public String getBuyer_name() {
		return buyer_name;
	}
	public String getComment() {
		return comment;
	}
	public String getEvaluation_time() {
		return evaluation_time;
	}
}
