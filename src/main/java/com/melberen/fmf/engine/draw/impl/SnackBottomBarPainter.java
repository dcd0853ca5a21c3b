package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

public class SnackBottomBarPainter extends BottomBarPainter {
	
	public SnackBottomBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void drawLevel(Canvas gc) {
		//non disegnare nulla, lo snack non ha il livello
	}


}
