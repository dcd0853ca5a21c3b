/*
 * Creates board tiles from the pool, colored uniformly from a given palette and optionally given a
 * shape by weighted draw. The public entry point places a tile, sometimes rolls a shape from a
 * Probability table, then calls init so shape rules such as lock and bomb timer apply. Color
 * choice can either be plain uniform or first drop the colors of horizontal and vertical
 * neighbors.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixTile;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TileFactory {
	
	private static final boolean LIMIT_COMBOS = false;
	
	/**
	 * The cell must have room for a tile, since the tile returned below is used without a null
	 * check.
	 */
	public static Tile getRandomTile (
			Matrix matrix,
			int i,
			int j,
			final Color[] colors,
			final Probability probability,
			final float specialTileProbability) {
		Tile t = getRandomTile(matrix, colors, i, j);
		// A probability of 0.2 gives about one tile in five a drawn shape; exactly 1 skips the
		// random draw.
		if (specialTileProbability == 1 || Math.random() <= specialTileProbability) {
			t.shape = getShape(probability);
		}
		
		t.init();
		
		return t;
	}

	/**
	 * Walks weights in insertion order, adding them up until the running total reaches the draw.
	 * With STAR 0.1 then BOMB 0.05, a draw of 0.12 passes STAR's total of 0.1 and lands on BOMB at
	 * 0.15. A draw above the total weight yields NORMAL.
	 */
	private static Shape getShape(final Probability probability) {
		double test = Math.random();
		float totProb = 0;
		
		for (Float prob : probability.keySet()) {
			totProb += prob;

			if (test <= totProb) {
				return probability.get(prob);
			}
		}
		
		return Shape.NORMAL;
	}
	
	public static Tile getRandomTile (
			Matrix matrix,
			final Color[] colors,
			int i,
			int j) {
		Tile t = null;
		
		MatrixTile mt = matrix.layout.getTile(i, j);
		
		// Returns null when the layout cell has no room, without touching the pool.
		if (mt.hasRoomForTile()) {
			t = Pools.obtain(Tile.class);
			t.i = i;
			t.j = j;
			
			// LIMIT_COMBOS selects neighbor-aware coloring over plain uniform coloring.
			if (LIMIT_COMBOS) {
				t.color = getBalancedRandomColor(matrix, colors, i, j);
			}
			else {
				t.color = getRandomColor(matrix, colors, i, j);
			}
		}
		
		return t;
	}
	
	private static Color getBalancedRandomColor(Matrix matrix, final Color[] colors, int i, int j) {
		// A mutable copy, so removals leave the caller's array intact; remove drops one occurrence
		// per neighbor.
		final List<Color> cols = new ArrayList<Color>(Arrays.asList(colors));

		// Limit the chance of a balanced random tile color
		if (Math.random() <= Constants.FIX_NEIGHBORHOOD_PROBABILITY) {
			Tile t;
			List<Tile> neighbors = Logic.getNeighbors(matrix, i, j, Logic.Direction.ORIZ);
			for (Iterator<Tile> iterator = neighbors.iterator(); iterator.hasNext();) {
				t = iterator.next();
				if (t != null) {
					cols.remove(t.color);
				}
			}

			neighbors = Logic.getNeighbors(matrix, i, j, Logic.Direction.VERT);
			for (Iterator<Tile> iterator = neighbors.iterator(); iterator.hasNext();) {
				t = iterator.next();
				if (t != null) {
					cols.remove(t.color);
				}
			}
		}
		
		// If every color was removed, falls back to the full palette so a color is always chosen.
		final Color[] source = cols.size() > 0 ? cols.toArray(new Color[0]) : colors;

		return getRandomColor(matrix, source, i, j);
	}
	
	private static Color getRandomColor (
			Matrix matrix,
			final Color[] colors,
			int i,
			int j) {
		// Uniform over the array, which must be non-empty; with 5 colors a draw of 0.99 picks
		// index 4. The matrix and position are not read.
		int randColor = (int)(Math.random()*colors.length);
		return colors[randColor];
	}

}
