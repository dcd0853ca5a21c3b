/*
 * Extends the time revolver mode so that a new game starts from a random valid matrix built from
 * the "test.shape" definition and the game's available colors, while a loaded game keeps its saved
 * matrix.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.logic.Utils;

public class TimeMatrixEngine extends TimeRevolverEngine {

	private static final long serialVersionUID = -8498944805909304239L;

	public TimeMatrixEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		// Parent setup runs first, so timeRevolution is read before the matrix is replaced.
		super.setupEngine(initialValues, loadGameStatus);

		if (!loadGameStatus) {
			gameStatus.matrix = MatrixFactory.getRandomValidMatrix(Utils.getMatrixDefinition("test.shape"), gameDefinition.getAvailableColors());
		}
	}
}
