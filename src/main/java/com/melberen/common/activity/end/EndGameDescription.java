/*
 * Maps end-game step indexes to layouts for one GameDefinition, and EndGameActivity asks it for a
 * new layout each time its step changes.
 */
package com.melberen.common.activity.end;

import android.content.Context;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;

public abstract class EndGameDescription {

	protected GameDefinition gameDefinition;
	
	public EndGameDescription(GameDefinition gameDefinition) {
		this.gameDefinition = gameDefinition;
	}
	
	public abstract EndGameLayout getLayoutForStep(Context context, int step);
	
	public abstract int getTotalSteps();
	
}
