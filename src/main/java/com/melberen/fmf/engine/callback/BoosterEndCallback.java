/*
 * The tail link that BoosterAction.run puts on every booster's finishing chain. On completion it
 * tells the BoosterEngine that the action ended, and clean-up then drops both references.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.engine.booster.BoosterAction;
import com.melberen.fmf.engine.booster.BoosterEngine;

public class BoosterEndCallback extends Callback {

	protected BoosterEngine engine;
	protected BoosterAction action;
	
	public BoosterEndCallback(BoosterEngine engine, BoosterAction action) {
		super(null);
		this.engine = engine;
		this.action = action;
	}
	
	@Override
	public void execute() {
		engine.signalActionEnd(action);
	}

	@Override
	protected void innerCleanUp() {
		
		action = null;
		engine = null;
	}

}
