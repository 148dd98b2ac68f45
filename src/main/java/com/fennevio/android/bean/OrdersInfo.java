/*
 * Serializable order-setup data: the user's address list and the list of available
 * ShippingMethods, held by ConfirmOrder as order_info. Both lists are stored and returned by
 * reference and stay null when the JSON omits them.
 */
package com.fennevio.android.bean;

import java.io.Serializable;
import java.util.List;

public class OrdersInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<Address> my_address;
	private List<ShippingMethods> shipping_methods;

	public List<Address> getMy_address() {
		return my_address;
	}
	public void setMy_address(List<Address> my_address) {
		this.my_address = my_address;
	}
	public List<ShippingMethods> getShipping_methods() {
		return shipping_methods;
	}
	public void setShipping_methods(List<ShippingMethods> shipping_methods) {
		this.shipping_methods = shipping_methods;
	}
}
