/*
 * Callbacks the host app supplies for the three popup menu rows.
 */
package com.caltavo.standalone.floating;

public interface FloatActionListener {

	public void onGiftClick();

	public void onStrategyClick();

	public void onCloseClick();
}
