/*
 * Describes the time-revolver game mode on top of the Arcade1 rules by overriding its settings:
 * starting reference values, home-screen and end-of-level images, special tile odds, and a
 * two-step instruction sequence whose text and image lookups share the same step index.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

public class TimeRevolverGameDefinition extends Arcade1GameDefinition {

	private static final long serialVersionUID = -8779742172756280739L;
	
	public TimeRevolverGameDefinition() {
		super(GameType.TIME_REVOLVER);
	}
	
	/**
	 * Lets subclasses such as the hard variant reuse every override here under their own game
	 * type.
	 */
	public TimeRevolverGameDefinition(GameType gameType) {
		super(gameType);
	}
	
	@Override
	public float[] getInitialReferenceValues() {
		// Both entries take the same base time constant.
		return new float[]{Constants.Params.TIME_REVOLVER_BASE_TIME,Constants.Params.TIME_REVOLVER_BASE_TIME};
	}

	@Override
	public int getLockedGameBackground() {
		 return R.drawable.home_unlock_time_revolver;
	}

	@Override
	public int getUnlockedGameBackground() {
		 return R.drawable.home_time_revolver;
	}
	
	@Override
	public int getChangeLevelDrawable() {
		return R.drawable.clear_time;
	}
	
	@Override
	public float getSpecialTileProbability(Shape specialShape) {
		float probability = 0f;
		// Shapes other than the two listed cases keep the initial probability of zero.
		switch (specialShape) {
		
		case SPECIAL_TILE:
			probability = Constants.Probabilities.TIME_REVOLVER_SPECIAL_TILE_PROB;
			break;
		case UNIQUE_TILE:
			probability = Constants.Probabilities.TIME_REVOLVER_UNIQUE_TILE_PROB;
			break;
		}
		return probability;
	}
	
	@Override
	public int getEndGameDrawable() {
		 return R.drawable.end_game_splash_time;
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 2;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int countInstr) {
		int ret = 0;
		// Index 0 and 1 map to the first and second step; any other index returns 0 rather than a
		// resource id.
		switch (countInstr) {
		case 0:
			ret = R.string.instr_time_revolver_step1;
			break;
		case 1:
			ret = R.string.instr_time_revolver_step2;
			break;
		}
		return ret;
	}
	
	@Override
	public int getInstructionStepsDrawableResource(int countInstr) {
		int ret = 0;
		switch (countInstr) {
		case 0:
			ret = R.drawable.instr_time_revolver_1;
			break;
		case 1:
			ret = R.drawable.instr_time_revolver_2;
			break;
		}
		return ret;
	}
}
