/*
 * A drawable marker that holds either a color or a star flag, plus a dissolving flag; each
 * constructor sets only one of color and star, leaving the other at its default.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.DrawableObject;

public class ColorTag extends DrawableObject {

	private static final long serialVersionUID = 4962506569893544487L;
	
	public boolean isStar = false;
	public boolean isDissolving = false;
	public Color color;

	public ColorTag (Color color) {
		this.color = color;
	}

	public ColorTag (boolean isStar) {
		this.isStar = isStar;
	}
}
