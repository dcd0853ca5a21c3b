package com.melberen.fmf.engine;

/**
 * Le fasi di gioco
 * 
 *
 */
public enum GamePhase {
	
	/**
	 * Phases of the game loop. The code here does not constrain the order between them.
	 */
	APPEARING,
	IDLE, 			// l'utente può muoversi
	MOVING,			// la gemma selezionata dall'utente sta per essere mossa
	REMOVING,		// la gemma è mossa, si stanno cercando combo
	CREATING,			// si stanno generando gemme nella griglia
	LEVELLING,			// in attesa di premere OK per andare nel livello successivo
	FREEZED,			// nessuna operazione
	DROPPING,			// la matrice sta cascando
	ENDED,				// partita finita
	CHANGE_LEVEL,			// il passaggio di livello
	ENDING,				// fase di agonia
	BOOSTING,			// usando un booster
	
}
