package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 店铺。coordinate 为 "经度,纬度"；lng、lat 为 0 表示没有位置。
 * 经 Intent/Bundle 以 Serializable 传递（BaiduMapActivity），也是 Serializable 的 GoodDetail 的字段。
 */
public class Store implements Serializable {
	private static final long serialVersionUID = 1L;

	private int store_id;
	private String store_name;
	private String store_logo;
	private String store_mlogo;
	private String store_banner;
	private String address;
	private String tel;
	private String praise_rate;
	private int collect;
	private String message;
	private String credit_image;
	private String region_id;
	private String region_name;
	private double lng;
	private double lat;
	private String coordinate;
	private String description;
	private String zhizhao1, zhizhao2, image1, image2;

	public int getStore_id() {
		return store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getStore_logo() {
		return store_logo;
	}
	public String getStore_mlogo() {
		return store_mlogo;
	}
	public String getStore_banner() {
		return store_banner;
	}
	public String getAddress() {
		return address;
	}
	public String getTel() {
		return tel;
	}
	public String getPraise_rate() {
		return praise_rate;
	}
	public int getCollect() {
		return collect;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCredit_image() {
		return credit_image;
	}
	public String getRegion_id() {
		return region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public double getLng() {
		return lng;
	}
	public double getLat() {
		return lat;
	}
	public String getCoordinate() {
		return coordinate;
	}
	public String getDescription() {
		return description;
	}
	public String getZhizhao1() {
		return zhizhao1;
	}
	public String getZhizhao2() {
		return zhizhao2;
	}
	public String getImage1() {
		return image1;
	}
	public String getImage2() {
		return image2;
	}
}
