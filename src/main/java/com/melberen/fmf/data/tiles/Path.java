/*
 * An ordered, linked sequence of tiles with no behavior of its own.
 */
package com.melberen.fmf.data.tiles;

import java.util.LinkedList;

public class Path extends LinkedList<Tile> {

	private static final long serialVersionUID = -177775331589507304L;
	
}
