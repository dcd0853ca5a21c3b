/*
 * Traces the outer border of the tiles in a Matrix as a sequence of lines and corner arcs, then
 * draws that sequence into a BorderPath. Tracing starts at the first non-null tile of the top-most
 * occupied row, heading E. findNextTile then tries neighbours in a fixed order, appends the edges
 * and arcs the chosen turn needs to the shared Sequence, and returns the next tile with its new
 * heading. The walk ends when no neighbour is found or an already visited tile-and-direction comes
 * up again.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.util.Log;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;

import java.util.ArrayList;
import java.util.List;

public class PathMaker {

	private Matrix matrix;
	public PathMaker(Matrix matrix){
		this.matrix = matrix;
	}
	
	/**
	 * Returns null when the matrix holds no tile; padH and padV go unchanged to Sequence.drawPath.
	 */
	public BorderPath getPath(float padH, float padV) {

		Sequence boundaries = getBoundaryTiles();
		BorderPath res = null;
		if (boundaries != null) {
			Log.d("PATH MAKER", "Path:\n" + boundaries);
			Path path = boundaries.drawPath(padH, padV);
			res = new BorderPath(path);
		}

		return res;
	}

	private Sequence getBoundaryTiles() {

		Sequence result = new Sequence();
		TileAndDir start_tile = searchFirstTile();

		if (start_tile != null) {

			List<TileAndDir> passed = new ArrayList<TileAndDir>();
			// Seeds the outline with the start tile's left edge running N and the turn from N onto
			// E, so the trace begins around the tile's top-left corner.
			result.add(new Line(start_tile.tile, start_tile.dir.left90()));
			result.add(new Arc(start_tile, start_tile.dir.left90(), start_tile.dir));
			
			// Ending relies on passed.contains, which uses TileAndDir's equality; each step both
			// appends elements and yields the next tile.
			for (TileAndDir curr_tile = start_tile; curr_tile != null && !passed
					.contains(curr_tile); curr_tile = findNextTile(curr_tile,
					result)) {
				passed.add(curr_tile);
			}
			
			return result;

		} else {
			return null;
		}
	}

	private TileAndDir findNextTile(TileAndDir tile, Sequence elements) {

		// Order matters: first the diagonal ahead-left, then straight ahead, the diagonal
		// ahead-right, 90 degrees right, and last three 45-degree steps right. For heading E these
		// are NE, E, SE, S and SW.
		TileAndDir res = left(tile);

		if (res != null) {

			turnLeft(tile, elements);
			// The new tile lies diagonally ahead-left, so the outline goes on up its near side
			// with heading left90.
			res.dir = tile.dir.left90();

		} else {

			res = next(tile);

			if (res != null) {
				goStraight(tile, elements);
			} else {

				res = right(tile);

				if (res != null) {
					turnRight(tile, elements, true);
					// Heading is kept: after running down this tile's side, the outline resumes
					// along the diagonal neighbour in the same direction.
					res.dir = tile.dir;
				} else {

					res = right90(tile);

					if (res != null) {
						turnRight(tile, elements, false);
						res.dir = tile.dir.right90();
					} else {

						res = right145(tile);

						if (res != null) {
							turnRight145(tile, elements);
							// Two right turns reverse the heading, e.g. E becomes W.
							res.dir = tile.dir.right90().right90();
						}
					}
				}
			}
		}
		
		return res;
	}

	private void goStraight(TileAndDir tile, Sequence sequence) {
		Line l = new Line(tile.tile, tile.dir);
		sequence.add(l);
	}

	private void turnLeft(TileAndDir tile, Sequence sequence) {
		Line l = new Line(tile.tile, tile.dir);
		sequence.add(l);
		Arc a = new Arc(tile, tile.dir, tile.dir.left90());
		sequence.add(a);
	}

	private void turnRight(TileAndDir tile, Sequence sequence, boolean long_arc) {

		Line l1 = new Line(tile.tile, tile.dir);
		sequence.add(l1);

		Arc a1 = new Arc(tile, tile.dir, tile.dir.right90());
		sequence.add(a1);

		Line l2 = new Line(tile.tile, tile.dir.right90());
		sequence.add(l2);
		
		if(long_arc){
			Arc a2 = new Arc(tile, tile.dir.right90(), tile.dir);
			sequence.add(a2);
		}

	}
	
	private void turnRight145(TileAndDir tile, Sequence sequence) {

		Line l1 = new Line(tile.tile, tile.dir);
		sequence.add(l1);

		Arc a1 = new Arc(tile, tile.dir, tile.dir.right90());
		sequence.add(a1);

		Line l2 = new Line(tile.tile, tile.dir.right90());
		sequence.add(l2);
		
		// Enters as left90 and leaves reversed, which Arc.isCW treats as a counterclockwise arc.
		Arc a2 = new Arc(tile, tile.dir.left90(), tile.dir.right90().right90());
		sequence.add(a2);

	}

	private TileAndDir getTile(Tile curr_tile, SearchDir dir_from_curr) {

		// A null from matrix.getTile counts as no tile in that direction.
		Tile t = matrix.getTile(curr_tile.i + dir_from_curr._i, curr_tile.j
				+ dir_from_curr._j);

		if (t != null) {
			return new TileAndDir(t, dir_from_curr);
		} else {
			return null;
		}
	}

	private TileAndDir next(TileAndDir tile) {
		return getTile(tile.tile, tile.dir);
	}

	private TileAndDir left(TileAndDir tile) {
		return getTile(tile.tile, tile.dir.left);
	}

	private TileAndDir right(TileAndDir tile) {
		return getTile(tile.tile, tile.dir.right);
	}
	
	private TileAndDir right90(TileAndDir tile) {
		return getTile(tile.tile, tile.dir.right90());
	}
	
	private TileAndDir right145(TileAndDir tile) {
		return getTile(tile.tile, tile.dir.right90().right);
	}

	private TileAndDir searchFirstTile() {

		Tile res = null;

		// Rows are scanned from 0, each row in iteration order, so the first non-null tile met
		// becomes the start.
		y: for (int j = 0; j < matrix.rows; j++) {
			for (Tile curr_tile : matrix.getRow(j)) {
				if (curr_tile != null) {
					res = curr_tile;
					break y;
				}
			}
		}

		// no tile left in the matrix: there is no border to trace
		if (res == null) {
			return null;
		}

		return new TileAndDir(res, SearchDir.E);
	}

}
