/*
 * Callbacks an end-game layout uses to move between steps and to share.
 */
package com.melberen.common.activity.end;

public interface EndGameDelegate {
	
	public void nextStep();
	
	public void previousStep();
	
	public void share();
	
}
