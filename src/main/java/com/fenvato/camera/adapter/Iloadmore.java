/*
 * Single-method callback whose implementer loads more items when asked.
 */
package com.fenvato.camera.adapter;

public abstract interface Iloadmore {
	public void onloadmore();
}
