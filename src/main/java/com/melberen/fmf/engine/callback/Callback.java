package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.engine.ComboEngine;

/**
 * Tween callback forming a singly linked chain: on completion it runs itself, then the rest of
 * the chain, then clears its references.
 */
public abstract class Callback implements TweenCallback {

	protected ComboEngine comboEngine;
	protected Callback callback;
	
	public Callback(ComboEngine engine) {
		this(engine, null);
	}
	
	public Callback(ComboEngine engine, Callback callback) {
		this.comboEngine = engine;
		this.callback = callback;
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Walks the chain recursively to its tail; a cycle would recurse forever.
	 */
	public Callback getLastCallback() {
		return callback != null ? callback.getLastCallback() : this;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
			
		if (type == TweenCallback.COMPLETE) {
			execute();
			// The successor completes in turn, so every link down to the tail runs.
			if (callback != null) callback.onEvent(type, source);
			// After cleanUp, fields are null, so the callback must not be fired a second time.
			cleanUp();
		}
	}
	
	public abstract void execute();
	
	private void cleanUp() {
		
		comboEngine = null;
		callback = null;
		innerCleanUp();
	}
	
	protected abstract void innerCleanUp();
}
