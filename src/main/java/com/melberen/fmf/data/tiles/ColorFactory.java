/*
 * Static-only holder for picking a tile color; the private constructor blocks instantiation.
 */
package com.melberen.fmf.data.tiles;

public class ColorFactory {

	private ColorFactory () {
		
	}
	
	public static Color getRandomColor () {
		Color result = null;
		
		return result;
	}
}
