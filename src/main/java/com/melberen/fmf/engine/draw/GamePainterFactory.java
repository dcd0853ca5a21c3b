/*
 * Builds the GamePainterContainer for a GameEngine. Every engine type gets a MatrixPainter. The
 * top and bottom bar painters are chosen by engine.type, and most modes share BottomBarPainter,
 * changing only the top bar. Each painter registers itself with GlobalThread when it is built, so
 * calling this again creates a new set of timer delegates.
 */
package com.melberen.fmf.engine.draw;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.impl.Arcade1TopBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade2TopBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade3BottomBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade3TopBarPainter;
import com.melberen.fmf.engine.draw.impl.BottomBarPainter;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.engine.draw.impl.MovesTopBarPainter;
import com.melberen.fmf.engine.draw.impl.RelaxTopBarPainter;
import com.melberen.fmf.engine.draw.impl.SnackBottomBarPainter;
import com.melberen.fmf.engine.draw.impl.SnackTopBarPainter;

public class GamePainterFactory {

	public static GamePainterContainer getPainters(GameEngine engine) {
		
		GamePainterContainer pans = new GamePainterContainer();
		
		pans.matrixPainter = new MatrixPainter(engine);
		
		// For a type not listed here, top and bottom stay null, and the container's paint would
		// throw a NullPointerException.
		switch ( engine.type ) {
			case ARCADE_1:
			case ARCADE_1_HARD:
			case TIME_REVOLVER:
			case TIME_REVOLVER_HARD:
			case TIME_MATRIX:
				pans.bottomPainter = new BottomBarPainter(engine);
				pans.topPainter = new Arcade1TopBarPainter(engine);
				break;
			case MOVES:
			case MOVES_HARD:
				pans.bottomPainter = new BottomBarPainter(engine);
				pans.topPainter = new MovesTopBarPainter(engine);
				break;
			case ARCADE_2:
				pans.bottomPainter = new BottomBarPainter(engine);
				pans.topPainter = new Arcade2TopBarPainter(engine);
				break;
			// This is the only mode whose bottom bar does not share the plain BottomBarPainter
			// class with the others.
			case ARCADE_3:
			case ARCADE_3_HARD:
				pans.bottomPainter = new Arcade3BottomBarPainter(engine);
				pans.topPainter = new Arcade3TopBarPainter(engine);
				break;
			case RELAX:
				pans.bottomPainter = new BottomBarPainter(engine);
				pans.topPainter = new RelaxTopBarPainter(engine);
				break;
			case SNACK:
				pans.bottomPainter = new SnackBottomBarPainter(engine);
				pans.topPainter = new SnackTopBarPainter(engine);
				break;
		}
		
		return pans;
	}
}
