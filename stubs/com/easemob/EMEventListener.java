/*
 * Stand-in for the Easemob chat SDK (com.easemob, 2.x era): the event listener interface that
 * ProductMainActivity implements. Written from the app's callers only.
 */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
