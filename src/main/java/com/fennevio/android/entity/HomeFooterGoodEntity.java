/*
 * Wraps a list of goods entries, each a HomeGood bean whose fields are almost all Strings, so any
 * numeric value such as a price or stock count needs parsing by the reader. The outer toString
 * prints the list, and List.toString in turn calls each HomeGood's toString, giving one nested
 * text dump of the whole list.
 */
package com.fennevio.android.entity;

import java.util.List;

public class HomeFooterGoodEntity {

	/**
	 * Null until setArray is called; the getter hands back this same list reference, so changes
	 * made through it change this entity.
	 */
	private List<HomeGood> array;

	public List<HomeGood> getArray() {
		return array;
	}

	public void setArray(List<HomeGood> array) {
		this.array = array;
	}

	/**
	 * Static nested class, so a HomeGood can be created without an enclosing HomeFooterGoodEntity.
	 */
	public static class HomeGood {

		private String id;
		private String goods_code;
		private String goods_name;
		private String goods_specifications;
		private String goods_type;
		private String goods_group;
		private Object goods_detail;
		/**
		 * Both prices are Strings here, unlike the int and double prices in GoodDeatilEntity, so
		 * arithmetic needs a parse first.
		 */
		private String goods_marketprice;
		private String goods_localprice;
		private String traffic_uv;
		private String traffic_pv;
		/**
		 * Image address held as given; nothing here checks its form.
		 */
		private String picurl;
		/**
		 * Stock and sold counts are also Strings and are never parsed inside this class.
		 */
		private String stock;
		private String saled;
		private String xh;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getGoods_marketprice() {
			return goods_marketprice;
		}

		public void setGoods_marketprice(String goods_marketprice) {
			this.goods_marketprice = goods_marketprice;
		}

		public String getGoods_localprice() {
			return goods_localprice;
		}

		public void setGoods_localprice(String goods_localprice) {
			this.goods_localprice = goods_localprice;
		}

		public String getTraffic_uv() {
			return traffic_uv;
		}

		public void setTraffic_uv(String traffic_uv) {
			this.traffic_uv = traffic_uv;
		}

		public String getTraffic_pv() {
			return traffic_pv;
		}

		public void setTraffic_pv(String traffic_pv) {
			this.traffic_pv = traffic_pv;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public String getStock() {
			return stock;
		}

		public void setStock(String stock) {
			this.stock = stock;
		}

		public String getSaled() {
			return saled;
		}

		public void setSaled(String saled) {
			this.saled = saled;
		}

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		/**
		 * Prints every field in declaration order; null fields appear as the text "null", and
		 * goods_detail is printed through its own toString.
		 */
		@Override
		public String toString() {
			return "HomeGood [id=" + id + ", goods_code=" + goods_code
					+ ", goods_name=" + goods_name + ", goods_specifications="
					+ goods_specifications + ", goods_type=" + goods_type
					+ ", goods_group=" + goods_group + ", goods_detail="
					+ goods_detail + ", goods_marketprice=" + goods_marketprice
					+ ", goods_localprice=" + goods_localprice + ", traffic_uv="
					+ traffic_uv + ", traffic_pv=" + traffic_pv + ", picurl="
					+ picurl + ", stock=" + stock + ", saled=" + saled + ", xh="
					+ xh + "]";
		}

	}

	/**
	 * Gives output such as "HomeFooterGoodEntity [array=[HomeGood [id=1, ...]]]", or "array=null"
	 * when no list was set.
	 */
	@Override
	public String toString() {
		return "HomeFooterGoodEntity [array=" + array + "]";
	}

}
