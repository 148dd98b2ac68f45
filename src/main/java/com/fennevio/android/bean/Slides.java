package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 首页轮播图（Index 的 "slides"）。
 */
public class Slides implements Serializable {
	private static final long serialVersionUID = 1L;
}
