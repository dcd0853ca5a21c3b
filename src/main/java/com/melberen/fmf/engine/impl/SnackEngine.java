/*
 * Sets up a timed variant of the Arcade1Engine mode that starts from a configured time, never
 * changes level on its own and spawns only NORMAL tiles.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;

public class SnackEngine extends Arcade1Engine {

	private static final long serialVersionUID = 8477518299364903635L;
	private float baseTime;

	public SnackEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		if (!loadGameStatus) {
			// Only a new game starts from the configured time; a loaded game keeps its saved
			// remainingTime, while baseTime is set in both cases so getBaseTime stays available.
			gameStatus.remainingTime = (int)initialValues[0];
		}

		baseTime = initialValues[0];
	}

	public float getBaseTime() {
		return baseTime;
	}

	@Override
	public boolean willChangeLevel() {
		return false;
	}

	@Override
	public void customChangeLevel() {
		super.customChangeLevel();
		// Points are added after the parent level change has run.
		gameStatus.score += 500;
	}

	@Override
	protected Probability getTileProbability(int row, int column) {
		Probability prob = new Probability();
		prob.put(1.0f, Shape.NORMAL);
		return prob;
	}

}
