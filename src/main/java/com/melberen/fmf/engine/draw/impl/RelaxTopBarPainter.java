/*
 * Top bar whose time slot draws nothing and keeps the inherited rectangleBounds empty.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.melberen.fmf.engine.GameEngine;

public class RelaxTopBarPainter extends Arcade1TopBarPainter {
	
	public RelaxTopBarPainter(GameEngine engine) {
		super(engine);
	}
	

	/**
	 * Whenever the bounds have a nonzero right edge they are replaced with an empty Rect.
	 */
	protected void paintTime(Canvas canvas) {
		if (rectangleBounds.right != 0) {
			rectangleBounds = new Rect();
		}
	}	
}
