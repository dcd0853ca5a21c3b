/*
 * Every game type, including any outside the listed cases, gets FMFEndGameActivity as its end-game
 * screen.
 */
package com.melberen.fmf.activity;

import com.melberen.common.game.GameDefinition;

public class EndGameFactory {
	
	public static Class<?> getActivity(GameDefinition gameDef) {
		switch (gameDef.getGameType()) {
		case ARCADE_1:
		case ARCADE_2:
		case ARCADE_3:
		case SNACK:
		default:
			// all with the same end game... 
			return FMFEndGameActivity.class;
		}
	}
	
}
