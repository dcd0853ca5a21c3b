/*
 * Serializable holder of one execution counter starting at 0; incnExec adds one and setnExec
 * overwrites it.
 */
package com.melberen.iapplibrary.logic;

import java.io.Serializable;

public class UpdateData implements Serializable {
	
	private static final long serialVersionUID = -2126320148627316270L;
	private int nExec = 0;
	
	
	public int getnExec() {
		return nExec;
	}

	public void setnExec(int nExec) {
		this.nExec = nExec;
	}

	public void incnExec() {
		nExec++;
	}
	
}
