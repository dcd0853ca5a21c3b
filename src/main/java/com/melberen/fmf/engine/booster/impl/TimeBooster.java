/*
 * A booster action that adds seconds to the remaining time and completes at once, so the whole
 * finishing chain, including the end signal, runs before run returns.
 */
package com.melberen.fmf.engine.booster.impl;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.BoosterAction;
import com.melberen.fmf.engine.callback.Callback;

import aurelienribon.tweenengine.TweenCallback;

public class TimeBooster extends BoosterAction {

	public TimeBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	protected void runLogic(Callback finishCallback, Object... objects) {
		// Needs a Float as the first argument; for example, 30 remaining plus 5.0f gives 35.
		// Anything else throws.
		if (objects != null && objects.length > 0 && objects[0] instanceof Float) {
			float secs = (Float)objects[0];
			
			engine.gameStatus.remainingTime += secs;
			finishCallback.onEvent(TweenCallback.COMPLETE, null);
		}
		else throw new RuntimeException("Impossibile avviare TimeBooster senza parametro di tempo");
	}
}
