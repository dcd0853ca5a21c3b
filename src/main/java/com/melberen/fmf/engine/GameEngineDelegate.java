package com.melberen.fmf.engine;

import com.melberen.fmf.engine.booster.Booster;

/**
 * Receives game-level outcomes and requests from a GameEngine.
 */
public interface GameEngineDelegate {
	
	/**
	 * Il gioco ha richiesto il mute automatico
	 * 
	 * @param engine
	 */
	public void muteMusic(GameEngine engine);
	
	// il gioco è in pausa, vinto o perso
	public void pause(GameEngine engine);
	public void winGame(GameEngine engine);
	public void loseGame(GameEngine engine);
	
	/**
	 * Viene richiesto il popup per i boosters attivabili
	 * 
	 * @param engine
	 * @param boosters
	 */
	public void popupForBoosters(GameEngine engine, Booster... boosters);
	
}
