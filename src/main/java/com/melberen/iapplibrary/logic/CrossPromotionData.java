/*
 * Serializable record of cross-promotion codes, kept free of duplicates, plus an execution counter
 * starting at 0; codes are added one at a time and read back as one comma-joined string.
 */
package com.melberen.iapplibrary.logic;

import java.io.Serializable;
import java.util.Vector;

public class CrossPromotionData implements Serializable {
	
	private static final long serialVersionUID = -3604165766568417629L;
	private Vector<String> cpCodes = new Vector<String>();
	private int nExec = 0;
	
	/**
	 * Joins the codes in insertion order: codes "a" and "b" give "a,b", and no codes give an empty
	 * string.
	 */
	public String getCpCodesAsString() {
		
		String ret = new String();
		
		for(int i = 0; i < cpCodes.size(); i++) {
			ret += ((i > 0) ? "," : "") + cpCodes.get(i); 
		}
		
		return ret;
	}
	
	/**
	 * Uses a linear equals scan, so adding a code already present leaves the list unchanged.
	 */
	public void addCpCode(String cpCode) {
		
		for(int i = 0; i < cpCodes.size(); i++) {
			if(cpCodes.get(i).equals(cpCode))
				return;
		}
		
		cpCodes.add(cpCode);
		
	}
	
	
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
