/*
 * Holds one shipping address record for a user as Strings only, with getters, setters and a
 * toString that lists every field. Nothing is parsed or checked, so flags and times stay as
 * whatever text was set.
 */
package com.fennevio.android.entity;

/**
* 地址实体类
*/
public class UserAddressEntity {
	private String id;
	/**
	 * Uppercase field name kept as is; its getter and setter follow the same spelling.
	 */
	private String USER_ID;
	private String shopping_name;
	private String shopping_tel;
	private String shopping_region;
	private String shopping_address;
	/**
	 * Default flag is a String rather than a boolean, so callers compare it as text.
	 */
	private String is_default_address;
	/**
	 * Creation time is kept as raw text; no date parsing happens here.
	 */
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	/**
	 * The parameter's lowercase first letter means it does not shadow the field, so the plain
	 * assignment needs no this prefix.
	 */
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getShopping_name() {
		return shopping_name;
	}

	public void setShopping_name(String shopping_name) {
		this.shopping_name = shopping_name;
	}

	public String getShopping_tel() {
		return shopping_tel;
	}

	public void setShopping_tel(String shopping_tel) {
		this.shopping_tel = shopping_tel;
	}

	public String getShopping_region() {
		return shopping_region;
	}

	public void setShopping_region(String shopping_region) {
		this.shopping_region = shopping_region;
	}

	public String getShopping_address() {
		return shopping_address;
	}

	public void setShopping_address(String shopping_address) {
		this.shopping_address = shopping_address;
	}

	public String getIs_default_address() {
		return is_default_address;
	}

	public void setIs_default_address(String is_default_address) {
		this.is_default_address = is_default_address;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Lists all eight fields in declaration order, printing null fields as "null".
	 */
	@Override
	public String toString() {
		return "UserAddressEntity [id=" + id + ", USER_ID=" + USER_ID
				+ ", shopping_name=" + shopping_name + ", shopping_tel="
				+ shopping_tel + ", shopping_region=" + shopping_region
				+ ", shopping_address=" + shopping_address
				+ ", is_default_address=" + is_default_address
				+ ", create_time=" + create_time + "]";
	}

}
