/*
 * Single-method callback that hands one result string to its implementer.
 */
package com.fennevio.android.api;

public interface NewApiCallback {
	public void onResulst(String result);
}
