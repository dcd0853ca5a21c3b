/*
 * Holds the four animatable display values (scale, alpha, two offsets) that tween accessors read
 * and write; subclasses add their own data.
 */
package com.melberen.fmf.data;

import java.io.Serializable;

public class DrawableObject implements Serializable {

	private static final long serialVersionUID = -2732049738071335078L;
	
	/**
	 * Ids passed as the tween type to select which field a tween drives.
	 */
	public interface Params{
		
		public int 
		
		SCALE=0xFFF0,
		ALPHA=0xFFFF,
		HORIZONTAL_OFFSET=0xFF00,
		VERTICAL_OFFSET=0xF000;
	
	}
	
	public float scale=1f;
	public float alpha=1f;
	public float horizontal_offset=0f;
	public float vertical_offset=0f;
	
	/**
	 * Restores the constructor defaults so a reused object does not carry over earlier animation
	 * state.
	 */
	public void reset(){
		scale=1f;
		alpha=1f;
		horizontal_offset=0f;
		vertical_offset=0f;
	}
	
}
