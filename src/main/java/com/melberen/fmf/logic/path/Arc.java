/*
 * Draws one quarter-circle corner of the traced outline onto an Android Path. The entry direction
 * picks which tile corner the arc sits at. isCW sets both the sweep sign and where the bounding
 * square lies: a clockwise turn uses an r-by-r square just outside the corner, and a
 * counterclockwise turn uses a square shifted r to 2r away from it. PathMaker creates arcs, and
 * Sequence.drawPath asks isCW to decide how far to trim the lines next to each arc.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.melberen.fmf.logic.Graphic;

public class Arc extends PathElement {

	/**
	 * Tile whose corner the arc rounds; only its grid coordinates i and j are read, scaled by the
	 * tile size.
	 */
	public TileAndDir tile;
	public SearchDir in;
	public SearchDir out;

	public Arc(TileAndDir tile, SearchDir in, SearchDir out) {
		this.tile = tile;
		this.in = in;
		this.out = out;
	}

	/**
	 * True only when out is 90 degrees clockwise from in, e.g. in E and out S; every other pair is
	 * drawn as a left turn.
	 */
	public boolean isCW(){
		return out == in.right90();
	}

	/**
	 * Sequence.drawPath passes padH as r here.
	 */
	@Override
	public void drawToPath(Path path, float r, float offset) {
		if (out == in.right90()) {
			drawRightArc(path, r, offset);
		} else {
			drawLeftArc(path, r, offset);
		}
	}

	private void drawRightArc(Path path, float r, float offset) {
		float arcAngle = 90;
		RectF rect = null;
		float permStartEndAngle = 0;

		// Android measures angles clockwise from 3 o'clock, so entering E starts at -90 (top of
		// the oval) and sweeps +90 to 0, bending an eastward run downward.
		switch (in) {
		case E:
			permStartEndAngle = -90;
			rect = getTopRightRect(r, offset);
			break;
		case W:
			permStartEndAngle = 90;
			rect = getBottomLeftRect(r, offset);
			break;
		case N:
			permStartEndAngle = -180;
			rect = getTopLeftRect(r, offset);
			break;
		case S:
			permStartEndAngle = 0;
			rect = getBottomRightRect(r, offset);
			break;
		}

		// arcTo without forceMoveTo first adds a straight line from the path's current point to
		// the arc's start.
		path.arcTo(rect, permStartEndAngle, arcAngle);
	}

	private void drawLeftArc(Path path, float r, float offset) {
		float arcAngle = -90;
		RectF rect = null;
		float permStartEndAngle = 0;

		switch (in) {
		case E:
			permStartEndAngle = 90;
			rect = getTopRightRect(r, offset);
			break;
		case W:
			permStartEndAngle = -90;
			rect = getBottomLeftRect(r, offset);
			break;
		case N:
			permStartEndAngle = 0;
			rect = getTopLeftRect(r, offset);
			break;
		case S:
			permStartEndAngle = -180;
			rect = getBottomRightRect(r, offset);
			break;
		}

		path.arcTo(rect, permStartEndAngle, arcAngle);
	}

	private RectF getTopLeftRect(float r, float offset) {
		// Example: tile (2,3), tile size 100, r 10, clockwise arc entering N gives corner
		// (200,300) and square (190,290)-(200,300).
		float xc = tile.tile.i * Graphic.getTileSize();
		float yc = tile.tile.j * Graphic.getTileSize();

		if (isCW()) {
			return new RectF(xc - r, yc - r, xc, yc);
		} else {
			return new RectF(xc - 2 * r, yc + r, xc - r, yc + 2 * r);
		}

	}

	private RectF getTopRightRect(float r, float offset) {
		float xc = (tile.tile.i + 1) * Graphic.getTileSize();
		float yc = (tile.tile.j + 0) * Graphic.getTileSize();

		if (isCW()) {
			return new RectF(xc, yc - r, xc + r, yc);
		} else {
			return new RectF(xc - r * 2, yc - r * 2, xc - r, yc - r);
		}

	}

	private RectF getBottomLeftRect(float r, float offset) {
		float xc = tile.tile.i * Graphic.getTileSize();
		float yc = (tile.tile.j + 1) * Graphic.getTileSize();

		if (isCW()) {
			return new RectF(xc - r, yc, xc, yc + r);
		} else {

			return new RectF(xc + r, yc + r, xc + 2 * r, yc + 2 * r);
		}
	}

	private RectF getBottomRightRect(float r, float offset) {
		float xc = (tile.tile.i + 1) * Graphic.getTileSize();
		float yc = (tile.tile.j + 1) * Graphic.getTileSize();

		if (isCW()) {
			return new RectF(xc, yc, xc + r, yc + r);
		} else {
			return new RectF(xc + r, yc - 2 * r, xc + 2 * r, yc - r);
		}
	}

	@Override
	public String toString() {
		return String.format("A%s%s", in, out);
	}
}
