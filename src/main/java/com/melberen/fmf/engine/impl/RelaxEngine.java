/*
 * Configures a no-pressure variant of the Arcade1Engine mode. The game never finishes and is never
 * risky, grants no tile bonuses and uses an empty tile probability table, while each level change
 * adds a flat 500 points.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;

import java.util.List;

public class RelaxEngine extends Arcade1Engine {

	private static final long serialVersionUID = 8734771662481439981L;

	public RelaxEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	public boolean isGameFinished() {
		return false;
	}

	@Override
	public void customChangeLevel() {
		// The points are added before delegating, so anything the parent level change reads from
		// score already includes the 500.
		gameStatus.score += 500;
		super.customChangeLevel();
	}

	@Override
	protected Probability getTileProbability(int row, int column) {
		Probability prob = new Probability();
		return prob;
	}

	@Override
	public void computeTilesBonuses(List<Group> groups) {
	}

	@Override
	public boolean isRisky() {
		return false;
	}

}
