/*
 * Single callback for dismissing a popup.
 */
package com.melberen.common.layout;

public interface PopupDelegate {

	public abstract void dismiss();

}
