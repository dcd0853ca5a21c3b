/*
 * Tile shapes, each with an optional cap on how many may sit on the board and a base score; every
 * constant gets Constants.Scores.BASE_SCORE, and only BOMB is capped.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.logic.Constants;

public enum Shape {
	NORMAL, STAR, BOMB(Constants.Limits.MAX_BOMBS_NUMBER), LOCK, ORIZ_LOCK, VERT_LOCK, WATCH, HEART, BOMB_REMOVER, CROSS_REMOVER, ROW_REMOVER, COLUMN_REMOVER, COLOR_REMOVER, SPECIAL_TILE, UNIQUE_TILE, VERY_UNIQUE_TILE;

	/**
	 * A value of -1 means unlimited.
	 */
	private int limit;
	public final int baseScore;

	Shape(int limit) {
		this(limit, Constants.Scores.BASE_SCORE);
	}

	Shape(int limit, int baseScore) {
		this.limit = limit;
		this.baseScore = baseScore;
	}

	Shape() {
		this(-1);
	}

	/**
	 * Counts non-null tiles of this shape over the whole matrix and stops early once the count
	 * passes the limit; with a limit of 3, three existing bombs still return true and a fourth
	 * returns false.
	 */
	public boolean canCreate(Matrix matrix) {
		if (limit == -1) return true;
		
		int count = 0;

		for (Tile[] tt : matrix.tiles) {
			for (Tile t : tt) {
				if (t != null && this == t.shape) {
					count += 1;

					if (count > limit) return false;
				}
			}
		}

		return true;
	}
}
