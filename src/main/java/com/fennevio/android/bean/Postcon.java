/*
 * Serializable pair of postage values, postmoney and postjian, both kept as text. Any comparison
 * or arithmetic needs parsing by the caller, and unset values stay null.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class Postcon implements Serializable{
	private static final long serialVersionUID = 2199127616062888691L;
	
	private String postmoney;
	private String postjian;
	
	public String getPostmoney() {
		return postmoney;
	}
	public void setPostmoney(String postmoney) {
		this.postmoney = postmoney;
	}
	public String getPostjian() {
		return postjian;
	}
	public void setPostjian(String postjian) {
		this.postjian = postjian;
	}
}
