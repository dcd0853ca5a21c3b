/*
 * Shared base for touch handlers on the tile matrix: holds the engine, the matrix bounds shrunk by
 * padding and the current selection, and maps touch points to tiles. getListener creates whichever
 * subclass the game definition names.
 */
package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic.Direction;

import java.lang.reflect.Constructor;

public abstract class TouchListener implements View.OnTouchListener {

	protected final float padding;
	protected Tile selectedItem;
	protected Direction dir = Direction.NONE;

	protected float offset_x, offset_y;
	protected GameEngine engine;

	protected Rect targetRect;

	public TouchListener( GameEngine engine, Rect matrixBounds ) {
		super();
		this.engine = engine;
		// A copy, so shrinking it leaves the caller's rect alone; each int += float truncates the
		// fraction of the padding.
		this.targetRect = new Rect( matrixBounds );
		this.padding = Graphic.dipx( Constants.MATRIX_PADDING );
		targetRect.top += padding;
		targetRect.bottom -= padding;
		targetRect.left += padding;
		targetRect.right -= padding;
	}

	public static TouchListener getListener( GameEngine engine, Rect matrixBounds ) {
		FMFGameDefinition gameDefinition = (FMFGameDefinition) engine.gameDefinition;
		Class<? extends TouchListener> card = gameDefinition.getTouchListener();
		Constructor<?> cons = null;
		TouchListener touch = null;
		try {
			// The subclass must declare a (GameEngine, Rect) constructor; any failure here is
			// logged and null is returned.
			cons = card.getDeclaredConstructor( GameEngine.class, Rect.class );
			touch = (TouchListener) cons.newInstance( engine, matrixBounds );
		} catch ( Exception e ) {
			Log.e( "LISTENER", "Impossibile caricare la classe " + gameDefinition.getTouchListener() );
		}
		return touch;
	}

	/**
	 * Returns the tile under the touch point, measured from the padded matrix bounds.
	 */
	protected Tile getTile( MotionEvent event ) {
		// Also overwrites the shared offset fields; floor maps a point just left of or above the
		// bounds to -1 rather than 0.
		offset_x = event.getX() - targetRect.left;
		offset_y = event.getY() - targetRect.top;
		int i = (int) Math.floor( offset_x / Graphic.getTileSize() );
		int j = (int) Math.floor( offset_y / Graphic.getTileSize() );
		Tile tile = engine.getTile( i, j );
		return tile;
	}

	public abstract void reset();

}
