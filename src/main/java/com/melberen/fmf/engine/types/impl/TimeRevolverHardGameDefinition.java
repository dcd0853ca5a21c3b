/*
 * Hard variant of the time-revolver mode: it keeps the parent's level-change, end-game and
 * instruction resources but swaps in its own game type, base time, home images, seven-color
 * palette and special tile odds, and reports no instruction steps.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class TimeRevolverHardGameDefinition extends TimeRevolverGameDefinition {

	private static final long serialVersionUID = -7099907487086348109L;
	
	public TimeRevolverHardGameDefinition() {
		super(GameType.TIME_REVOLVER_HARD);
	}
	
	@Override
	public float[] getInitialReferenceValues() {
		return new float[]{Constants.Params.TIME_REVOLVER_HARD_BASE_TIME,Constants.Params.TIME_REVOLVER_HARD_BASE_TIME};
	}
	
	@Override
	public int getLockedGameBackground() {
		 return R.drawable.home_unlock_time_revolver_hard;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		 return R.drawable.home_time_revolver_hard;
	}
	
	@Override
	public Color [] getAvailableColors() {
		// Builds a new seven-color array on each call instead of using the set inherited from the
		// parent chain.
		return new Color [] {Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE };
	}
	
	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		float probability = 0f;
		// As in the parent, shapes other than these two cases get zero.
		switch (specialShape) {
		
		case SPECIAL_TILE:
			probability = Constants.Probabilities.TIME_REVOLVER_HARD_SPECIAL_TILE_PROB;
			break;
		case UNIQUE_TILE:
			probability = Constants.Probabilities.TIME_REVOLVER_HARD_UNIQUE_TILE_PROB;
			break;
		}
		return probability;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		// Zero, although the inherited step lookups still return resources for indices 0 and 1 if
		// asked directly.
		return 0;
	}

}
