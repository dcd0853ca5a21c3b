/*
 * Serializable state for a rating prompt: a flag telling whether the dialog should be shown,
 * initially true, and an action count starting at 0, both only stored and read.
 */
package com.melberen.iapplibrary.logic;

import java.io.Serializable;

public class RatingData implements Serializable {
	
	private static final long serialVersionUID = -1662629310982296179L;
	private boolean viewDialog = true;
	private int numAction = 0;
	
	public boolean isViewDialog() {
		return viewDialog;
	}
	public void setViewDialog(boolean viewDialog) {
		this.viewDialog = viewDialog;
	}
	public int getNumAction() {
		return numAction;
	}
	public void setNumAction(int numAction) {
		this.numAction = numAction;
	}
	
	
}
