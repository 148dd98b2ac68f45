/*
 * Holds one goods record as a plain bean with no logic, validation or copying: each getter returns
 * the field as it was last set. Several fields are typed Object and the rest mix String, int and
 * double, so readers cast or convert values themselves. Unset String and Object fields read as
 * null, and unset int and double fields read as zero.
 */
package com.fennevio.android.entity;

//商品详情
public class GoodDeatilEntity {

	private String id;
	private String merc_id;
	private String goods_code;
	private String goods_name;
	private String goods_specifications;
	private String goods_type;
	/**
	 * Typed Object, so it can hold any value; callers must check the runtime type before casting,
	 * and the same applies to the other Object fields below.
	 */
	private Object goods_type2;
	private Object goods_type3;
	private Object goods_type_id;
	private Object goods_type_id2;
	private Object goods_type_id3;
	private String goods_group;
	private Object goods_detail;
	/**
	 * Unset it reads 0, so a limit of zero cannot be told apart from no value having been set.
	 */
	private int goods_limite;
	private Object goods_starttime;
	private String goods_status;
	private String pic;
	/**
	 * Market price is an int but local price is a double, so only the local price can carry a
	 * fraction: 19.9 fits goods_localprice, while goods_marketprice can only hold 19 or 20.
	 */
	private int goods_marketprice;
	private double goods_localprice;
	/**
	 * Traffic counters are plain ints, zero until set; nothing here increments them.
	 */
	private int traffic_uv;
	private int traffic_pv;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerc_id() {
		return merc_id;
	}

	public void setMerc_id(String merc_id) {
		this.merc_id = merc_id;
	}

	public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_specifications() {
		return goods_specifications;
	}

	public void setGoods_specifications(String goods_specifications) {
		this.goods_specifications = goods_specifications;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public Object getGoods_type2() {
		return goods_type2;
	}

	public void setGoods_type2(Object goods_type2) {
		this.goods_type2 = goods_type2;
	}

	public Object getGoods_type3() {
		return goods_type3;
	}

	public void setGoods_type3(Object goods_type3) {
		this.goods_type3 = goods_type3;
	}

	public Object getGoods_type_id() {
		return goods_type_id;
	}

	public void setGoods_type_id(Object goods_type_id) {
		this.goods_type_id = goods_type_id;
	}

	public Object getGoods_type_id2() {
		return goods_type_id2;
	}

	public void setGoods_type_id2(Object goods_type_id2) {
		this.goods_type_id2 = goods_type_id2;
	}

	public Object getGoods_type_id3() {
		return goods_type_id3;
	}

	public void setGoods_type_id3(Object goods_type_id3) {
		this.goods_type_id3 = goods_type_id3;
	}

	public String getGoods_group() {
		return goods_group;
	}

	public void setGoods_group(String goods_group) {
		this.goods_group = goods_group;
	}

	public Object getGoods_detail() {
		return goods_detail;
	}

	public void setGoods_detail(Object goods_detail) {
		this.goods_detail = goods_detail;
	}

	public int getGoods_limite() {
		return goods_limite;
	}

	public void setGoods_limite(int goods_limite) {
		this.goods_limite = goods_limite;
	}

	public Object getGoods_starttime() {
		return goods_starttime;
	}

	public void setGoods_starttime(Object goods_starttime) {
		this.goods_starttime = goods_starttime;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getGoods_marketprice() {
		return goods_marketprice;
	}

	public void setGoods_marketprice(int goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}

	public double getGoods_localprice() {
		return goods_localprice;
	}

	public void setGoods_localprice(double goods_localprice) {
		this.goods_localprice = goods_localprice;
	}

	public int getTraffic_uv() {
		return traffic_uv;
	}

	public void setTraffic_uv(int traffic_uv) {
		this.traffic_uv = traffic_uv;
	}

	public int getTraffic_pv() {
		return traffic_pv;
	}

	public void setTraffic_pv(int traffic_pv) {
		this.traffic_pv = traffic_pv;
	}
	
	

}
