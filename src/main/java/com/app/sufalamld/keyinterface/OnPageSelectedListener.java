/*
 * Callback that a page implements to hear that it has become the selected page.
 */
package com.app.sufalamld.keyinterface;

public interface OnPageSelectedListener {
	public void onPageSelected();
}
