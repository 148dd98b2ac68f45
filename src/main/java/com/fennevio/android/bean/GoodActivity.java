/*
 * Serializable pair of display strings with plain accessors. The first field is spelled firstNmae,
 * so a field-based mapper such as Gson expects that exact key.
 */
package com.fennevio.android.bean;

import java.io.Serializable;

public class GoodActivity implements Serializable{
	private static final long serialVersionUID = -4812521435624694821L;
	
	private String firstNmae,secondName;

	public String getFirstNmae() {
		return firstNmae;
	}

	public void setFirstNmae(String firstNmae) {
		this.firstNmae = firstNmae;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

}
