/*
 * Runs a timed Arcade1Engine variant. Each level change raises the target score, adds time and
 * starts a time animation driven by the configured timeRevolution. Special tiles award fixed
 * scores by shape. Setup reads initialValues[1] after the parent setup has used the same array.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Score;

public class TimeRevolverEngine extends Arcade1Engine {

	private static final long serialVersionUID = 1314263020223148424L;
	private int timeRevolution;

	public TimeRevolverEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {

		super.setupEngine(initialValues, loadGameStatus);
		// Truncated to int, e.g. 7.9 becomes 7.
		timeRevolution = (int)initialValues[1];

	}

	@Override
	protected Probability getTileProbability(int row, int column) {

		Probability prob = new Probability();
		return prob;
	}

	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
		// The 999 is added before animateTime is started with timeRevolution and 1000.
		gameStatus.remainingTime += 999;
		Animator.animateTime(gameStatus, timeRevolution, 1000, null);
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {

		// Shapes other than these three cases add no score.
		switch (specialTile.shape) {
			case SPECIAL_TILE:
				addScore(specialTile, Constants.Scores.TIME_REVOLVER_SPECIAL_TILE_SCORE);
				break;

			case UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.TIME_REVOLVER_UNIQUE_TILE_SCORE);
				break;

			case VERY_UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE);
				break;
		}

	}
}
