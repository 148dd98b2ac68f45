/*
 * Shipment tracking holder. It stores the carrier company and number, a list of WuLiu tracking
 * entries, the order's Address and its GoodItems list, each behind a plain accessor.
 */
package com.fennevio.android.bean;

import java.util.List;

/**
 * Unlike the other beans it does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
public class Logistics {
    private  String company;
    private  String no;
    private  List<WuLiu> shipdata;
    private Address order_extm;
    private List<GoodItems> goods_list;

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public List<WuLiu> getShipdata() {
		return shipdata;
	}
	public void setShipdata(List<WuLiu> shipdata) {
		this.shipdata = shipdata;
	}
	public Address getOrder_extm() {
		return order_extm;
	}
	public void setOrder_extm(Address order_extm) {
		this.order_extm = order_extm;
	}
	public List<GoodItems> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<GoodItems> goods_list) {
		this.goods_list = goods_list;
	}
}
