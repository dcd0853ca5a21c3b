package com.melberen.fmf.engine.draw.impl;

import com.melberen.fmf.engine.GameEngine;

/**
 * Same behaviour as BottomBarPainter; it exists so ARCADE_3 modes have their own type.
 */
public class Arcade3BottomBarPainter extends BottomBarPainter {

	public Arcade3BottomBarPainter(GameEngine engine) {
		super(engine);
	}

}
