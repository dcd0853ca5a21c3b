/*
 * Tracks which booster actions are running and keeps the game phase in step with them: the first
 * start while IDLE switches to BOOSTING, and the last end switches back to IDLE. activateBooster
 * spends one stored booster through Prefs before running it.
 */
package com.melberen.fmf.engine.booster;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.callback.Callback;

import java.util.LinkedList;

public class BoosterEngine {
	
	/**
	 * Holds the running actions. Start ignores duplicates, so a single end call removes the
	 * action.
	 */
	protected LinkedList<BoosterAction> actions = new LinkedList<BoosterAction>();
	protected final GameEngine engine;
	
	public BoosterEngine(GameEngine engine) {
		this.engine = engine;
	}
	
	public void signalActionStart(BoosterAction action) {
		if (!actions.contains(action)) actions.add(action);
		
		if (engine.phase == GamePhase.IDLE)
			engine.phase = GamePhase.BOOSTING;
	}
	
	public void signalActionEnd(BoosterAction action) {
		actions.remove(action);
		
		// Sets IDLE whatever the current phase is, once nothing is left running.
		if (actions.size() == 0)
			engine.phase = GamePhase.IDLE;
	}
	
	public boolean canActivate(Booster booster) {
		return Prefs.getBoosterCount(booster) > 0;
	}
	
	public boolean activateBooster(Booster booster) {
		return activateBooster(booster, null, new Object[]{});
	}
	
	public boolean activateBooster(Booster booster, Object... objects) {
		return activateBooster(booster, null, objects);
	}
	
	public boolean activateBooster(Booster booster, Callback callback, Object... objects) {
		// A true result means the stored count was positive and a use was recorded before running.
		if (canActivate(booster)) {
			Prefs.registerBoosterUsage(booster);
			booster.run(engine, callback, this, objects);
			return true;
		}
		
		return false;
	}
}
