package com.melberen.fmf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melberen.fmf.engine.draw.GamePainterContainer;

/**
 * The game screen: draws the engine's painters, which GameEngine sets on registerMainView and
 * asks to redraw from its loop thread.
 */
public class GameSurfaceView extends View {

	public GamePainterContainer painter;

	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameSurfaceView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The painter is null until GameEngine registers this view. Draws before that show only
		// the background.
		if (painter != null) {
			painter.paint(canvas);
		}
	}

}
