/*
 * Read-only value holder for a delivery address. It has five string fields with getters only, so
 * the values come in through deserialization rather than being set by app code.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 收货地址。字段名即接口的键；经 Intent 以 Serializable 传递（"result_object"）。
 */
public class Address implements Serializable {
	/**
	 * A fixed version id keeps serialized addresses readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String addr_id;
	private String consignee;
	private String region_name;
	private String address;
	private String phone_mob;

	public String getAddr_id() {
		return addr_id;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getRegion_name() {
		return region_name;
	}
	public String getAddress() {
		return address;
	}
	public String getPhone_mob() {
		return phone_mob;
	}
}
