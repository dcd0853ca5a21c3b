/*
 * Maps each game type to its concrete definition class and creates a fresh instance through the
 * no-argument constructor. A type without a case, or a class that cannot be instantiated, yields
 * null, and the latter failure is logged.
 */
package com.melberen.fmf.engine.types;

import android.util.Log;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.engine.types.impl.AdsGameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade1GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade1HardGameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade2GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade3GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade3HardGameDefinition;
import com.melberen.fmf.engine.types.impl.MovesGameDefinition;
import com.melberen.fmf.engine.types.impl.MovesHardGameDefinition;
import com.melberen.fmf.engine.types.impl.RelaxGameDefinition;
import com.melberen.fmf.engine.types.impl.SnackGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeMatrixGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeRevolverGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeRevolverHardGameDefinition;
import com.melberen.fmf.logic.status.GameType;

public class GameDefinitionFactory {

	/**
	 * Private so the class is used only through its static method.
	 */
	private GameDefinitionFactory() {
	}

	public static GameDefinition getDefinition( GameType gameType ) {
		Class<? extends GameDefinition> cls = null;
		// Only the thirteen listed types have a case; any other value leaves cls null, and a null
		// game type throws NullPointerException here, outside the try.
		switch ( gameType ) {
			case ARCADE_1:
				cls = Arcade1GameDefinition.class;
				break;
			case ARCADE_2:
				cls = Arcade2GameDefinition.class;
				break;
			case ARCADE_3:
				cls = Arcade3GameDefinition.class;
				break;
			case ARCADE_1_HARD:
				cls = Arcade1HardGameDefinition.class;
				break;
			case ARCADE_3_HARD:
				cls = Arcade3HardGameDefinition.class;
				break;
			case MOVES:
				cls = MovesGameDefinition.class;
				break;
			case MOVES_HARD:
				cls = MovesHardGameDefinition.class;
				break;
			case TIME_REVOLVER:
				cls = TimeRevolverGameDefinition.class;
				break;
			case TIME_REVOLVER_HARD:
				cls = TimeRevolverHardGameDefinition.class;
				break;
			case TIME_MATRIX:
				cls = TimeMatrixGameDefinition.class;
				break;
			case SNACK:
				cls = SnackGameDefinition.class;
				break;
			case RELAX:
				cls = RelaxGameDefinition.class;
				break;
			case ADS:
				cls = AdsGameDefinition.class;
				break;

		}
		GameDefinition definition = null;
		if ( cls != null ) {
			try {
				// Class.newInstance needs an accessible no-argument constructor; exceptions it
				// raises, including any thrown by that constructor, are caught by the catch-all
				// below.
				definition = cls.newInstance();
			} catch ( Exception e ) {
				Log.e( "GAME DEFINITION FACTORY", "Cannot create game definition: " + e + ", " + e.getLocalizedMessage() );
			}
		}
		// Callers get a new object on every call, or null.
		return definition;
	}

}
