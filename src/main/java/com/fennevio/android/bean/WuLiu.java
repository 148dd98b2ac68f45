package com.fennevio.android.bean;

/**
 * 物流跟踪的一条记录（Logistics 的 "shipdata"）。
 */
public class WuLiu {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}
	public String getContext() {
		return context;
	}
}
