/*
 * Turns a drag on the tile matrix into a one-step slide of the touched tile toward one of its four
 * neighbours. A down event picks the tile under the finger. Move events measure the drag, pick an
 * axis, clamp the tile's offset and mirror it onto the neighbour. At half a tile, the engine
 * handles the move.
 */
package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic.Direction;

public class MatrixViewListener extends TouchListener {

	/**
	 * The neighbour on the far side of the drag, pushed by the opposite offset so the two tiles
	 * appear to trade places.
	 */
	private Tile otherTile;

	public MatrixViewListener( GameEngine engine, Rect matrixBounds ) {
		super( engine, matrixBounds );
	}

	@Override
	public void reset() {
		offset_x = 0;
		offset_y = 0;
		if ( selectedItem != null ) {
			selectedItem.reset();
			selectedItem = null;
		}
		if ( otherTile != null ) {
			otherTile.reset();
			otherTile = null;
		}
		dir = Direction.NONE;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		// recuperare l'elemento selezionato basandosi
		// sulle coordinate del touch
		int i, j;
		switch ( event.getActionMasked() ) {

			case MotionEvent.ACTION_DOWN:
				// se è in moto qualche tile si fottesega pure questo evento
				if ( engine.phase != GamePhase.IDLE ) {
					reset();
					break;
				}
				// altrimenti recupera il tile sottostante e vai avanti
				if ( dir == Direction.NONE ) {
					// This down point, relative to the padded matrix, is the origin every later
					// drag in the gesture is measured from.
					offset_x = event.getX() - targetRect.left;
					offset_y = event.getY() - targetRect.top;

					// Column comes from x and row from y: with a tile size of 100, a touch at
					// (250, 80) selects tile (2, 0).
					i = (int) ( offset_x / Graphic.getTileSize() );
					j = (int) ( offset_y / Graphic.getTileSize() );

					selectedItem = engine.getTile( i, j );
				}

			// There is no break above, so a down event falls into this case with a zero drag and
			// nothing moves until the finger travels.
			case MotionEvent.ACTION_MOVE:

				if ( engine.phase != GamePhase.MOVING ) {
					if ( selectedItem != null ) {

						float tilesize = Graphic.getTileSize();

						// calcolare l'offset paddato dell'animazione
						float dx = ( event.getX() - targetRect.left ) - offset_x;
						float dy = ( event.getY() - targetRect.top ) - offset_y;

						if ( Math.max( Math.abs( dx ), Math.abs( dy ) ) > Graphic.getMovementThreshold() ) {
							// The neighbour chosen on an earlier move goes back to rest first.
							if ( otherTile != null ) {
								otherTile.reset();
							}
							// muovere SOLO lungo uno dei due assi
							if ( Math.abs( dx ) >= Math.abs( dy ) ) {

								if ( dx >= 0 ) {
									dir = Direction.EAST;
									otherTile = engine.gameStatus.matrix.getTile( selectedItem.i + 1, selectedItem.j );
								} else {
									dir = Direction.WEST;
									otherTile = engine.gameStatus.matrix.getTile( selectedItem.i - 1, selectedItem.j );
								}
							} else {
								if ( dy >= 0 ) {
									dir = Direction.SOUTH;
									otherTile = engine.gameStatus.matrix.getTile( selectedItem.i, selectedItem.j + 1 );
								} else {
									dir = Direction.NORTH;
									otherTile = engine.gameStatus.matrix.getTile( selectedItem.i, selectedItem.j - 1 );
								}
							}
						}
						switch ( dir ) {
							case EAST:
							case WEST:
								selectedItem.offset_y = 0;
								// The offset is capped at one tile, then kept inside the grid:
								// with tilesize 100, dx = -150 gives -100, and a tile at x = 0 is
								// clamped to 0 so it cannot leave the first column.
								selectedItem.offset_x = Math.signum( dx ) * Math.min( Math.abs( dx ), tilesize );
								selectedItem.offset_x = Math.max( selectedItem.offset_x, -selectedItem.x );
								selectedItem.offset_x = Math.min( selectedItem.offset_x, ( engine.gameStatus.matrix.columns - 1 ) * tilesize - selectedItem.x );
								break;
							case NORTH:
							case SOUTH:
								selectedItem.offset_x = 0;
								selectedItem.offset_y = Math.signum( dy ) * Math.min( Math.abs( dy ), tilesize );
								selectedItem.offset_y = Math.max( selectedItem.offset_y, -selectedItem.y );
								selectedItem.offset_y = Math.min( selectedItem.offset_y, ( engine.gameStatus.matrix.rows - 1 ) * tilesize - selectedItem.y );
								break;
							default:
								break;
						}

						if ( selectedItem != null ) {
							float length = Math.max( Math.abs( selectedItem.offset_x ), Math.abs( selectedItem.offset_y ) );
							// Half a tile hands the slide to the engine; below that the tile only
							// follows the finger.
							if ( length >= Graphic.getTileSize() / 2 ) {
								engine.handleSelectedTileMovement( selectedItem, dir );
							}
							if ( otherTile != null ) {
								otherTile.offset_x = -selectedItem.offset_x;
								otherTile.offset_y = -selectedItem.offset_y;
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger while the phase is not MOVING returns it to IDLE and clears
				// the drag.
				if ( engine.phase != GamePhase.MOVING ) {
					if ( selectedItem != null ) {
						engine.phase = GamePhase.IDLE;
						reset();
					}
				}
				break;
		}

		return true;
	}

}
