package com.melberen.fmf.engine;

/**
 * Receives elapsed time in ms since the last message of that kind, or 0 after a start.
 */
public interface GlobalThreadDelegate {

	
	// il GlobalThread notifica la fase di animazione grafica
	public void handleGraphicTimeLapse(float timeLapse);
	// ...o la fase d'animazione degli sprite
	public void handleSpritesTimeLapse(float timeLapse);
	
	

}
