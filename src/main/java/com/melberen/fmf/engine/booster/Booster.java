/*
 * Lists the available boosters, each pairing a BoosterAction subclass with a drawable resource.
 * run builds a fresh action by reflection on every call and hands it the BoosterEngine, which the
 * action uses to signal its start and end.
 */
package com.melberen.fmf.engine.booster;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.impl.SimpleBooster;
import com.melberen.fmf.engine.booster.impl.TimeBooster;
import com.melberen.fmf.engine.callback.Callback;
import com.melberen.fruitjewels.R;

import java.lang.reflect.Constructor;

public enum Booster {

	SIMPLE_BOOSTER(SimpleBooster.class, R.drawable.yellow),
	TIME_BOOSTER(TimeBooster.class, R.drawable.red);
	
	public final Class<? extends BoosterAction> actionClass;
	public final int drawableId;
	
	Booster(Class<? extends BoosterAction> clazz, int drawableId) {
		this.actionClass = clazz;
		this.drawableId = drawableId;
	}
	
	/**
	 * Looks up the public (GameEngine, Callback) constructor, so every listed action class must
	 * declare one. Any reflection failure is printed and yields null, and run then does nothing.
	 */
	public BoosterAction getAction(GameEngine engine, Callback callback) {
		BoosterAction action = null;
		
		try {
			Constructor<? extends BoosterAction> c = actionClass.getConstructor(
					new Class[]{GameEngine.class, Callback.class});
			
			action = (BoosterAction)c.newInstance(new Object[]{engine, callback});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return action;
	}
	
	public void run(GameEngine engine, Callback callback, BoosterEngine boosterEngine, Object... objects) {
		BoosterAction action = getAction(engine, callback);
		
		if (action != null) {
			action.run(boosterEngine, objects);
		}
	}
}
