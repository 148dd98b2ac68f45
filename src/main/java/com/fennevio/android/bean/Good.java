/*
 * Serializable goods record that Gson fills from JSON whose keys match the underscore field names;
 * the two lists are the exceptions and are renamed through SerializedName. It mixes catalogue data
 * (names, price, images, specs), flash-sale and seckill figures, cart state (checked, allnum,
 * subtotal, rec_id) and store location strings. Every accessor reads or writes one field directly.
 * None computes, rounds or validates, so derived-looking values are only as consistent as whoever
 * sets them.
 */
package com.fennevio.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Good implements Serializable{
	private static final long serialVersionUID = -3418744240683015645L;
	
	/**
	 * Fields missing from the JSON keep Java defaults: 0 for the numbers, false for checked, and
	 * null for the strings and lists.
	 */
	private int goods_id,cate_id;
	/**
	 * sales is held as a String, so any numeric use of it needs parsing by the caller.
	 */
	private String goods_name,sales;
	private double price;
	private int quantity;
	private String goods_image,goods_jdsm,goods_nicheng;          
	private String default_image;
	/**
	 * Gson reads the JSON key "_specs" into specs. Renaming the Java field keeps the mapping, but
	 * editing the annotation value breaks it and leaves specs null.
	 */
	@SerializedName("_specs")
	private List<GoodSpecs> specs;
	/**
	 * Same rule as specs: the JSON key "_images" lands here only through this annotation.
	 */
	@SerializedName("_images")
	private List<GoodImage> images;
	private String description;
	       
	private int spec_id;
	private int postage;
	//限时抢购
	private double price_kill;
	//秒杀
	private int kill_time,kill_pre,killing;
	
	/**
	 * collect is a String here, while GoodDetail carries its collect flag as an int.
	 */
	private String collect;
	
	private int store_id;
	/**
	 * checked is a primitive boolean, so a payload without it leaves it false until setChecked
	 * changes it.
	 */
	private boolean checked;
	private int allnum;
	
	/**
	 * subtotal is stored, not derived. Nothing in this class recomputes it when price or quantity
	 * change.
	 */
	private double subtotal;
	private int rec_id;
	
	/**
	 * These three are held as ints, not booleans, and the class gives their values no meaning.
	 */
	private int b_san,b_tuihuan;
    private int b_zheng;
    
    /**
     * newprice is not computed from price and discount here; each of the three is set on its own.
     */
    private double discount,newprice;
    private int is_storeactive;
    /**
     * The coordinates are Strings, so they must be parsed before any numeric use, and a missing
     * key leaves them null.
     */
    private String lng,lat,region_name;
    
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public double getNewprice() {
		return newprice;
	}
	public void setNewprice(double newprice) {
		this.newprice = newprice;
	}
	public int getKilling() {
		return killing;
	}
	public void setKilling(int killing) {
		this.killing = killing;
	}
	public int getKill_pre() {
		return kill_pre;
	}
	public void setKill_pre(int kill_pre) {
		this.kill_pre = kill_pre;
	}
	public int getKill_time() {
		return kill_time;
	}
	public void setKill_time(int kill_time) {
		this.kill_time = kill_time;
	}
	public double getPrice_kill() {
		return price_kill;
	}
	public void setPrice_kill(double price_kill) {
		this.price_kill = price_kill;
	}
	public int getPostage() {
		return postage;
	}
	public void setPostage(int postage) {
		this.postage = postage;
	}
	public int getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}
	public int getCate_id() {
		return cate_id;
	}
	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}
	public double getSubtotal() {
		return subtotal;
	}
	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public int getAllnum() {
		return allnum;
	}
	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public List<GoodSpecs> getSpecs() {
		return specs;
	}
	public void setSpecs(List<GoodSpecs> specs) {
		this.specs = specs;
	}
	public List<GoodImage> getImages() {
		return images;
	}
	public void setImages(List<GoodImage> images) {
		this.images = images;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGoods_nicheng() {
		return goods_nicheng;
	}
	/**
	 * The parameter is named nicheng but writes goods_nicheng. Gson maps by field name, not setter
	 * name, so the JSON key must be goods_nicheng.
	 */
	public void setGoods_nicheng(String nicheng) {
		this.goods_nicheng = nicheng;
	}
	public String getGoods_jdsm() {
		return goods_jdsm;
	}
	/**
	 * As with setGoods_nicheng, the short parameter name has no effect on the goods_jdsm JSON key.
	 */
	public void setGoods_jdsm(String jdsm) {
		this.goods_jdsm = jdsm;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getDefault_image() {
		return default_image;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public String getCollect() {
		return collect;
	}
	public void setCollect(String collect) {
		this.collect = collect;
	}
	
	
	public int getRec_id() {
		return rec_id;
	}
	public void setRec_id(int rec_id) {
		this.rec_id = rec_id;
	}
	
	public int getB_san() {
		return b_san;
	}
	public void setB_san(int b_san) {
		this.b_san = b_san;
	}
	public int getB_tuihuan() {
		return b_tuihuan;
	}
	public void setB_tuihuan(int b_tuihuan) {
		this.b_tuihuan = b_tuihuan;
	}
	public int getB_zheng() {
		return b_zheng;
	}
	public void setB_zheng(int b_zheng) {
		this.b_zheng = b_zheng;
	}
	public int getIs_storeactive() {
		return is_storeactive;
	}
	public void setIs_storeactive(int is_storeactive) {
		this.is_storeactive = is_storeactive;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}	 
}
