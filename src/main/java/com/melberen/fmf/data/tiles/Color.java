/*
 * Seven tile colors, each pairing an ARGB int used for drawing with a byte flag that is a distinct
 * power of two, so flags can be OR-ed together.
 */
package com.melberen.fmf.data.tiles;

public enum Color {
	RED (0xffff0000, (byte)1),
	YELLOW (0xfffcd116, (byte)2),
	ORANGE (0xffff8c00, (byte)4),
	BROWN (0xff339eff, (byte)8),
	PINK (0xffff82ab, (byte)16),
	WHITE (0xffffffff, (byte)32),
	GREEN (0xff55dd7d, (byte)64);
	
	public int intColor;
	public byte unique;
	
	Color (int c, byte unique) {
		intColor = c;
		this.unique = unique;
	}
}
