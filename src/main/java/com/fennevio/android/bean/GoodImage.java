/*
 * Wraps a single image address for a good, with a getter only, filled from the API.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 商品图片（Good 的 "_images"）。
 */
public class GoodImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
