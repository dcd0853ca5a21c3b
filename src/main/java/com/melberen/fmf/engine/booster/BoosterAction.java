package com.melberen.fmf.engine.booster;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.callback.BoosterEndCallback;
import com.melberen.fmf.engine.callback.Callback;

/**
 * Base for booster effects. run() registers the action with the BoosterEngine and wraps the end
 * signal so it fires after any caller-supplied callback chain.
 */
public abstract class BoosterAction {

	protected final GameEngine engine;
	protected final Callback callback;
	
	public BoosterAction(GameEngine engine, Callback callback) {
		this.engine = engine;
		this.callback = callback;
	}
	
	public void run(BoosterEngine boosterEngine, Object... objects) {
		//
		//	start the booster
		//
		boosterEngine.signalActionStart(this);
		
		//
		//	prepare the finishing callback
		//
		Callback finishCallback = new BoosterEndCallback(boosterEngine, this);
		
		// The end callback is appended to the tail of the caller's chain, so the booster only ends
		// after every chained callback has run.
		if (callback != null) {
			callback.getLastCallback().setCallback(finishCallback);
			finishCallback = callback;
		}
		
		//
		//	make the booster action
		//
		runLogic(finishCallback, objects);
	}
	
	/**
	 * The logic of the booster
	 * @param finishCallback - the callback to execute at the end of the booster
	 * @param objects - an optional array of objects passed as parameter
	 */
	protected abstract void runLogic(Callback finishCallback, Object... objects); 
	
	/**
	 * Equivalent to BoosterEndCallback's effect; removes this action from the engine's active
	 * list.
	 */
	public void end(BoosterEngine booster) {

		booster.signalActionEnd(this);
	}
}
