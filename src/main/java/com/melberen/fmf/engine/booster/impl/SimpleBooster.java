/*
 * A booster action that only waits through an Animator delay and then fires its finishing chain,
 * so the phase stays BOOSTING in the meantime.
 */
package com.melberen.fmf.engine.booster.impl;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.BoosterAction;
import com.melberen.fmf.engine.callback.Callback;

public class SimpleBooster extends BoosterAction {

	public SimpleBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	protected void runLogic(Callback finishCallback, Object... objects) {
		// wait for 1 second
		Animator.addDelay(1000, finishCallback);
	}
}
