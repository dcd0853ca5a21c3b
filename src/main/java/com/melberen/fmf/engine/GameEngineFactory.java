/*
 * Builds the game engine for a definition's game type and passes along the definition, the restore
 * flag and the first matrix. Each case chooses a concrete engine class. Several types, such as the
 * hard variants, map to the same class. Any type without a case stops with an exception. The
 * chosen engine then gets its gameDefinition field set before it is returned.
 */
package com.melberen.fmf.engine;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.engine.impl.Arcade1Engine;
import com.melberen.fmf.engine.impl.Arcade2Engine;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.engine.impl.MovesEngine;
import com.melberen.fmf.engine.impl.RelaxEngine;
import com.melberen.fmf.engine.impl.SnackEngine;
import com.melberen.fmf.engine.impl.TimeMatrixEngine;
import com.melberen.fmf.engine.impl.TimeRevolverEngine;

public class GameEngineFactory {

	/**
	 * The private constructor blocks instances, so the factory is used only through its static
	 * method.
	 */
	private GameEngineFactory() {
		
	}
	
	public static GameEngine createGameEngine(GameDefinition gameDefinition, boolean restoreLastStatus, Matrix first) {
		
		GameEngine result;
		
		switch(gameDefinition.getGameType()) {
			
			case ARCADE_1:
			case ARCADE_1_HARD: {
				result = new Arcade1Engine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case TIME_REVOLVER:{
				result = new TimeRevolverEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			// This case is kept apart from TIME_REVOLVER but builds the same class with the same
			// arguments.
			case TIME_REVOLVER_HARD:{
				result = new TimeRevolverEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case TIME_MATRIX: {
				result = new TimeMatrixEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case MOVES:
			case MOVES_HARD: {
				result = new MovesEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case ARCADE_2: {
				result = new Arcade2Engine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case ARCADE_3: 
			case ARCADE_3_HARD: {
				result = new Arcade3Engine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case RELAX: {
				result = new RelaxEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			case SNACK: {
				result = new SnackEngine(gameDefinition, restoreLastStatus, first);
				break;
			}
			// Reaching this case means the type has no engine, so nothing is returned and the
			// message names the type.
			default: {
				throw new RuntimeException("Game engine not defined for " + gameDefinition.getGameType());
			}
		}
		
		// This runs after every successful branch, so each returned engine has this definition set
		// whatever its constructor did.
		result.gameDefinition = gameDefinition;
		
		return result;
	}
}
