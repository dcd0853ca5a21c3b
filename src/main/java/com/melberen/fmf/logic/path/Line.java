/*
 * A straight outline segment along one side of a tile, held as mutable start and end pixel points.
 * For the four straight directions, the side is chosen so that the tile lies to the right of
 * travel. E runs left to right along the top edge, S runs down the right edge, W runs leftward
 * along the bottom, and N runs up the left edge. Sequence.drawPath trims the ends near arcs, then
 * drawToPath pushes the segment outward by padV.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.graphics.PointF;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Graphic;

public class Line extends PathElement {

	public SearchDir dir;
	public PointF start;
	public PointF end;

	public Line(Tile tile, SearchDir dir) {

		this.dir = dir;
		// Diagonal directions match no case, so start and end stay null.
		PointF[] points = null;

		switch (dir) {
		case N:
			points = left(tile);
			break;
		case S:
			points = right(tile);
			break;
		case W:
			points = bottom(tile);
			break;
		case E:
			points = top(tile);
			break;
		}

		if (points != null) {
			start = points[0];
			end = points[1];
		}
	}

	public Line(SearchDir dir, PointF start, PointF end) {
		this.dir = dir;
		this.start = start;
		this.end = end;
	}

	private PointF point(int i, int j) {
		return new PointF(i * Graphic.getTileSize(), j * Graphic.getTileSize());
	}

	public PointF[] top(Tile tile) {
		return new PointF[] { point(tile.i, tile.j), point(tile.i + 1, tile.j) };
	}

	public PointF[] bottom(Tile tile) {
		return new PointF[] { point(tile.i + 1, tile.j + 1),
				point(tile.i, tile.j + 1) };
	}

	public PointF[] right(Tile tile) {
		return new PointF[] { point(tile.i + 1, tile.j),
				point(tile.i + 1, tile.j + 1) };
	}

	public PointF[] left(Tile tile) {
		return new PointF[] { point(tile.i, tile.j + 1), point(tile.i, tile.j) };
	}

	/**
	 * Pulls end back toward start by padV along dir; with dir E, end.x 200 and padV 3, end.x
	 * becomes 197.
	 */
	public void trimEnd(float padV) {

		if (dir == SearchDir.E)
			end.x = end.x - padV;
		if (dir == SearchDir.S)
			end.y = end.y - padV;
		if (dir == SearchDir.W)
			end.x = end.x + padV;
		if (dir == SearchDir.N)
			end.y = end.y + padV;

	}

	/**
	 * Moves start forward along dir, the mirror of trimEnd.
	 */
	public void trimStart(float padV) {

		if (dir == SearchDir.E)
			start.x = start.x + padV;
		if (dir == SearchDir.S)
			start.y = start.y + padV;
		if (dir == SearchDir.W)
			start.x = start.x - padV;
		if (dir == SearchDir.N)
			start.y = start.y - padV;

	}

	/**
	 * Shifts both points perpendicular to dir, toward the left of travel and so away from the
	 * tile: E moves up, S moves right.
	 */
	public void offset(float padV) {

		if (dir == SearchDir.E) {
			start.y = start.y - padV;
			end.y = end.y - padV;
		}
		if (dir == SearchDir.S) {
			start.x = start.x + padV;
			end.x = end.x + padV;
		}
		if (dir == SearchDir.W) {
			start.y = start.y + padV;
			end.y = end.y + padV;
		}
		if (dir == SearchDir.N) {
			start.x = start.x - padV;
			end.x = end.x - padV;
		}

	}

	@Override
	public void drawToPath(Path path, float padH, float padV) {
		offset(padV);
		// Only end is added; the path's current point, left by the previous element or by
		// drawPath's moveTo, supplies the start. The offset changes the stored points, so each
		// further call shifts them again.
		path.lineTo(end.x, end.y);
	}

	@Override
	public Line clone() {
		// New points, so offsetting the copy leaves this line's points untouched.
		PointF _start = new PointF(start.x, start.y);
		PointF _end = new PointF(end.x, end.y);
		Line res = new Line(this.dir, _start, _end);
		return res;
	}

	@Override
	public String toString() {
		return String.format("L%s", dir);
	}

}
