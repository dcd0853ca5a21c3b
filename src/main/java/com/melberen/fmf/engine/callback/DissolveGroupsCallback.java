/*
 * Scores matched groups and then starts their dissolve animation under the game-engine lock. The
 * completion callback comes from the ComboEngine and is built from the same groups and isLastStep
 * flag, so the next stage knows whether this is the final step.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Constants;

import java.util.List;

public class DissolveGroupsCallback extends Callback {
	
	boolean isLastStep = false;
	List<Group> groups = null;
	
	public DissolveGroupsCallback(ComboEngine engine, List<Group> groups, boolean isLastStep) {
		super(engine);
		this.groups = groups;
		this.isLastStep = isLastStep;
	}
	
	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// fai guadagnare i punti al giocatore
			comboEngine.delegate.handleGroupScores(groups);
				
			// fai scomparire i gruppi
			Animator.dissolveTiles(groups, Constants.Time.DISSOLVE_DURATION, comboEngine.getRemoveTilesFromMatrixCallback(groups, isLastStep));
		}
	}

	@Override
	protected void innerCleanUp() {
		groups = null;
	}
	
}
