/*
 * Holds a candidate swap of two board tiles. It counts as valid only when both tiles are present,
 * and toString prints 0 for a missing side.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.data.tiles.Tile;

public class Move {
	public Tile tileA;
	public Tile tileB;

	public Move() {
	}

	public Move(Tile tileA, Tile tileB) {
		this.tileA = tileA;
		this.tileB = tileB;
	}

	@Override
	public String toString() {
		if (tileA != null && tileB == null) {
			return tileA.toString() + "<>0";
		} else if (tileB != null && tileA == null) {
			return "0<>" + tileB.toString();
		} else if (tileA == null && tileB == null) {
			return "0<>0";
		}

		return tileA.toString() + "<>" + tileB.toString();
	}

	public boolean isValid() {
		return tileA != null && tileB != null;
	}
}
