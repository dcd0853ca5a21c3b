/*
 * Pairs each game sound event with the raw audio resource that Sound loads into its pool; several
 * events share one resource.
 */
package com.melberen.fmf.logic;

import com.melberen.fruitjewels.R;

public enum SoundEvent {

	BUTTON_CLICK (R.raw.pulsantesceltamodalita),

	PLAY_BUTTON_CLICK (R.raw.goccia2),

	END_GAME (R.raw.timesup),

	START_GAME (R.raw.iniziopartita),

	MATRIX_DID_APPEAR (R.raw.ingranaggi),

	CHANGE_STAGE (R.raw.stageclear),

	MATCH_BOMB_REMOVER (R.raw.match_bomb),

	MATCH_CROSS_REMOVER (R.raw.match_cross),

	MATCH_COLOR_REMOVER (R.raw.match_color),

	CREATE_BOMB_REMOVER (R.raw.create_color),

	CREATE_CROSS_REMOVER (R.raw.create_cross),
	
	CREATE_COLOR_REMOVER (R.raw.create_color),

	MATCH_UNIQUE_TILE (R.raw.forziere),
	
	COMBO_LEVEL_1_1 (R.raw.match2_2),
	
	COMBO_LEVEL_1_2 (R.raw.match2_2),
	
	COMBO_LEVEL_1_3 (R.raw.match3_2),
	
	COMBO_LEVEL_2 (R.raw.match4_2),
	
	COMBO_LEVEL_3 (R.raw.match5_2),
	
	COMBO_LEVEL_4 (R.raw.match5_2),
	
	RISCHIO_FINE_TEMPO (R.raw.critic),
	
	RISCHIO_POCHE_VITE (R.raw.critic),
	
	RISCHIO_BARRA_VICINA(R.raw.critic),
	
	END_GAME_WIN (R.raw.finalewin),
	
	END_GAME_LOSE (R.raw.finalefail),
	
	STOMP (R.raw.goccia1),
	
	SBLOCCO_MODALITA (R.raw.nuovamodalita),
	
	TILE_SWAP (R.raw.bottone_main_title),
	
	TILE_REBOUND (R.raw.goccia3);
	
	/**
	 * Read by Sound; a value of 0 means the event is never loaded, so it never plays.
	 */
	int soundId = 0;
	
	private SoundEvent (int resId) {
		
		soundId = resId;
	}
}
