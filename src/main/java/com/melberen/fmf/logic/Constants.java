/*
 * Holds the game's tuning values as interface constants, grouped in nested interfaces by concern:
 * board size and pooling, animation timings, per-mode scores, bonuses, starting parameters, tile
 * probabilities, frame rates and colors. Except for the two fields in Moves, every field is a
 * compile-time constant, so javac copies its value into each class that reads it, and a changed
 * value takes effect only once those classes are recompiled. Moves is computed at class
 * initialization from the Color enum through the Computer helper, and its mask depends on OFFSET
 * being assigned before MASK.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.data.tiles.Color;

/**
 * Interface fields are implicitly public, static and final, and nested interfaces are implicitly
 * static, so an implementing class can use these names unqualified.
 */
public interface Constants {
	// ADS DEFAULT CODE
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";

	public static final boolean ALWAYS_FINALIZE_MOVES = false;
	public static final float AUTO_COMBO_PROBABILITY = 0.0F;

	// max number of display tiles
	public static final int MAX_POOL_SIZE = 40;

	public static final boolean USE_POOL_FOR_OBJECTS = true;

	/**
	 * ROWS by COLUMNS gives a board of 72 cells.
	 */
	public static final int ROWS = 9;
	public static final int COLUMNS = 8;
	// min number of repeated tiles to activate special tiles
	public static final int GROUP_SIZE = 3;

	public static final int BASE_ANIMATION_TIME = 350;

	public static final boolean ENABLE_GAME_LEVELS = false;
	public static final int MAX_GAME_LEVEL = 9;

	public static final int FORCED_GAME_LEVEL = 1;
	public static final boolean FORCE_GAME_LEVEL = false;

	/**
	 * Declared float, so any division by these reference sizes is done in floating point rather
	 * than truncating integer division.
	 */
	public static final float DISPLAY_HEIGHT_REFERENCE = 800;
	public static final float DISPLAY_WIDTH_REFERENCE = 480;

	// end game stomp and flash
	public static final int STOMP_TIME = 15000;

	public static final int GAME_END_DELAY = 1000;
	public static final int GAME_END_DURATION = 5000;

	public static final boolean DEBUG = false;

	// if low on memory does not performing intense tasks
	public static final long MIN_PERFORMING_MEMORY = 50 * 1000 * 1000; // 50MB
	
	public static final float MATRIX_PADDING = 13;
	
	public static final float FIX_NEIGHBORHOOD_PROBABILITY = 0.75F;
	public static final float MULTIPLE_SPECIAL_TILES_PROBABILITY = 0.35F;
	
	public static final int SQUARE4_DIMENSION = 4;
	public static final int SQUARE5_DIMENSION = 5;

	public static interface Limits {
		public static final int MAX_BOMBS_NUMBER = 100;
	}
	public static interface Time {
		public static final int EXPLOSION_DELAY = 200;

		public static final int DISSOLVE_DELAY = 140;
		public static final int DISSOLVE_DURATION = 350;
		public static final int DISSOLVE_FINAL_DELAY = 0;
		public static final int APPEAR_DURATION = 300;
		public static final int BOUNCE_AND_FADE_DURATION = 400;

		public static final int MATRIX_SHUFFLE_DURATION = 700;

		public static final int MATRIX_APPEAR_DURATION = 400;

		public static final int CHANGE_LEVEL_DURATION = 700;

		public static final int TILE_SWAP_DURATION = 170;
		public static final int COMBO_ANIMATION_DURATION = 500;

		public static final int SPECIAL_TILE_ANIMATION_DURATION = 1400;

		public static final int HURRY_TEXT_FADE_DURATION = 1000;

		public static final int SCORE_ANIMATION_DELAY = 80;
		public static final int SCORE_ANIMATION_DURATION = 250;

		/**
		 * This is a different constant from the outer STOMP_TIME (15000); inside Time, or wherever
		 * Time's members are in scope, the plain name resolves to this one (10000), so callers
		 * should qualify the one they mean.
		 */
		public static final int STOMP_TIME = 10000;

		public static final int SUGGEST_MOVE_TIME = 3000;

		public static final int TAG_FADING_DURATION = 400;
		public static final int TEXT_ANIMATION_DURATION = 750;
	}

	public static interface Scores {
		public static final int BASE_SCORE = 50;
		// modalita' Moves
		public static final float MOVES_SCORE_MANTISSA = 1.1F;
		public static final int MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER = 66;
		// modalita' TimeRevolver
		public static final float TIME_REVOLVER_SCORE_MANTISSA = 1.1F;
		public static final int TIME_REVOLVER_FIRST_STAGE_COMBO_TARGET_NUMBER = 48;
		// modalita' Relax
		public static final float RELAX_SCORE_MANTISSA = 1.3F;
		public static final int RELAX_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
		// modalita' Snack
		public static final float SNACK_SCORE_MANTISSA = 1.3F;
		public static final int SNACK_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
		
		/**
		 * Unlike the ARCADE1 and ARCADE3 hard targets, this is its own literal that only happens
		 * to equal the normal target of 48, so editing one does not change the other.
		 */
		public static final int TIME_REVOLVER_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 48;
		public static final float TIME_REVOLVER_HARD_SCORE_MULTIPLIER = 0.2F;
		public static final int TIME_REVOLVER_HARD_SCORE_LIMIT = 64;
		
		/**
		 * The hard Moves target (60) is set independently of, and lower than, the normal Moves
		 * target (66).
		 */
		public static final int MOVES_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
		public static final float MOVES_HARD_SCORE_MULTIPLIER = 0.2F;
		public static final int MOVES_HARD_SCORE_LIMIT = 120;
		
		// modalita' Arcade 1
		public static final float ARCADE1_SCORE_MANTISSA = 1.1F;
		public static final int ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
		/**
		 * Defined by reference, so the hard target always follows the normal one (both 60 now);
		 * change the base and both move.
		 */
		public static final int ARCADE1_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER;
		public static final float ARCADE1_HARD_SCORE_MULTIPLIER = 0.2F;
		public static final int ARCADE1_HARD_SCORE_LIMIT = 120;
		
		/**
		 * ARCADE2 has a target and a mantissa here, but no hard target, multiplier or limit,
		 * unlike the other arcade modes.
		 */
		public static final int ARCADE2_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
		public static final float ARCADE2_SCORE_MANTISSA = 1.4F;
		
		// modalità Arcade 3
		public static final float ARCADE3_SCORE_MANTISSA = 1.3F;
		public static final int ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;
		
		/**
		 * Tracks ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER the same way, so both are 120.
		 */
		public static final int ARCADE3_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER;
		public static final float ARCADE3_HARD_SCORE_MULTIPLIER = 0.2F;
		public static final int ARCADE3_HARD_SCORE_LIMIT = 160;
		
		public static final int MOVES_SPECIAL_TILE_SCORE = 1500;
		public static final int MOVES_UNIQUE_TILE_SCORE = 4500;
		public static final int MOVES_VERY_UNIQUE_TILE_SCORE = 9000;

		// punteggio relativo ai tile speciali
		public static final int TIME_REVOLVER_SPECIAL_TILE_SCORE = 1500;
		public static final int TIME_REVOLVER_UNIQUE_TILE_SCORE = 4500;
		public static final int TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE = 9000;

		// punteggio relativo ai tile speciali (versione temporizzata)
		public static final int ARCADE1_SPECIAL_TILE_SCORE = 1500;
		public static final int ARCADE1_UNIQUE_TILE_SCORE = 4500;
		public static final int ARCADE1_VERY_UNIQUE_TILE_SCORE = 9000;

		// punteggio relativo ai tile speciali (versione vite)
		public static final int ARCADE2_SPECIAL_TILE_SCORE = 500;
	}
	
	public static interface Bonuses {
		// modalita' Moves
		public static final int MOVES_BONUS_MOVES_PER_LEVEL = 5;

		// modalita' TimeRevolver
		public static final int ARCADE1_TIME_BONUS_PER_STAGE = 20000; // bonus IN MILLISECONDI
		public static final int ARCADE1_TIME_BONUS_PER_WATCH = 5000; // bonus IN MILLISECONDI
		public static final int ARCADE1_TIME_BONUS_PER_LEVEL = 5000; // bonus IN MILLISECONDI
		public static final int ARCADE2_LIVES_BONUS_PER_LEVEL = 1;
		// ARCADE 3
		public static final int ARCADE3_WATCH_TIME_BONUS = 4000;
		public static final int ARCADE3_CHANGE_LEVEL_TIME_BONUS = 10000;
		public static final float ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL = 0.05F;
		public static final int ARCADE3_UNIQUE_TILE_BLOCKS_BONUS = 11;
		public static final int ARCADE3_SPECIAL_TILE_BLOCKS_BONUS = 5;

	}

	public static interface Params {
		public static final int MOVES_BASE_MOVES_NUMBER = 25;
		public static final int MOVES_HARD_BASE_MOVES_NUMBER = 25;

		public static final int TIME_REVOLVER_BASE_TIME = 60999;
		public static final int TIME_REVOLVER_HARD_BASE_TIME = 60999;
		
		public static final int ARCADE1_BASE_TIME_MS = 120999;
		public static final int ARCADE1_HARD_BASE_TIME_MS = 120999;
		public static final int MOVES_NEW_MOVES_PER_STAGE = 10;
		public static final int MOVES_HARD_NEW_MOVES_PER_STAGE = 10;
		public static final int SNACK_BASE_TIME_MS = 60999;

		public static final int ARCADE2_BASE_LIVES_NUMBER = 2;
		// tempo prima di esplodere in secondi (modalita' Relax e derivate)
		public static final int ARCADE2_BOMB_TIMEOUT = 7;
		
		public static final float ARCADE3_HARD_BASE_SPEED = 8;
		public static final float ARCADE3_BASE_SPEED = 4.5F;
		public static final int ARCADE3_NUMERO_SEGMENTI = 28;
		public static final int ARCADE3_LEFT_BONUS_BLOCKS = 3;
		public static final float ARCADE3_SPEED_INCREASE_PER_MINUTE = 0.5F;
		public static final float ARCADE3_SPEED_LIMIT = 11.2F;
		public static final float ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE = 0.4F;
		public static final float ARCADE3_HARD_SPEED_LIMIT = 10.9F;

		/**
		 * Unlike the float values in Probabilities, this one is a double.
		 */
		public static final double ARCADE3_GRAY_TAG_PROBABILITY = 1;

		
	}

	public static interface Gameplay {
		public static final boolean ALLOW_AUTOCOMBUSTION = true;
	}

	/*
	 * Probabilities
	 */
	public static interface Probabilities {

		// TODO: DA PROBABILIZZARE MANO A MANO
		
		// moves
		public static final float MOVES_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		/**
		 * Every hard probability is a separate literal rather than a reference to its normal
		 * counterpart, so each one must be edited on its own.
		 */
		public static final float MOVES_HARD_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?

		public static final float MOVES_SPECIAL_TILE_PROB = 0.01f;
		public static final float MOVES_HARD_SPECIAL_TILE_PROB = 0.01f;
		public static final float MOVES_VERY_UNIQUE_TILE_PROB = 0.0f;
		public static final float MOVES_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;

		// time revolver
		public static final float TIME_REVOLVER_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		public static final float TIME_REVOLVER_HARD_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?

		public static final float TIME_REVOLVER_SPECIAL_TILE_PROB = 0.01f;
		public static final float TIME_REVOLVER_HARD_SPECIAL_TILE_PROB = 0.01f;
		public static final float TIME_REVOLVER_VERY_UNIQUE_TILE_PROB = 0.0f;
		public static final float TIME_REVOLVER_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;

		// TODO: DA PROBABILIZZARE MANO A MANO
		public static final float ARCADE_1_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		
		public static final float ARCADE_1_SPECIAL_TILE_PROB = 0.01f;
		public static final float ARCADE_1_VERY_UNIQUE_TILE_PROB = 0.0f;
		
		// TODO: DA PROBABILIZZARE MANO A MANO
		// relax 
		public static final float RELAX_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		
		public static final float RELAX_SPECIAL_TILE_PROB = 0.01f;
		public static final float RELAX_VERY_UNIQUE_TILE_PROB = 0.0f;
		
		// TODO: DA PROBABILIZZARE MANO A MANO
		// snack 
		public static final float SNACK_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		
		public static final float SNACK_SPECIAL_TILE_PROB = 0.01f;
		public static final float SNACK_VERY_UNIQUE_TILE_PROB = 0.0f;
		
		//TODO DA DEFINIRE MANO A MANO
		public static final float TIME_MATRIX_UNIQUE_TILE_PROB = 0.03f; // AUMENTA?
		public static final float TIME_MATRIX_SPECIAL_TILE_PROB = 0.003f; // AUMENTA?
		/**
		 * Every VERY_UNIQUE probability in this interface, for all modes and hard variants, is
		 * 0.0f.
		 */
		public static final float TIME_MATRIX_VERY_UNIQUE_TILE_PROB = 0.0f;
		
		public static final float ARCADE_3_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		public static final float ARCADE_3_HARD_UNIQUE_TILE_PROB = 0.2f; // AUMENTA?
		public static final float ARCADE_3_SPECIAL_TILE_PROB = 0.01f;
		/**
		 * The only hard probability that differs from its normal value: three times
		 * ARCADE_3_SPECIAL_TILE_PROB (0.03 against 0.01).
		 */
		public static final float ARCADE_3_HARD_SPECIAL_TILE_PROB = 0.03f;
		public static final float ARCADE_3_VERY_UNIQUE_TILE_PROB = 0.0f;
		public static final float ARCADE_3_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;
	}

	public static interface Graphic {
		public static final int FPS = 60;
		public static final boolean SHOW_RED_LOCKS = true;
		// updates per second (game)
		public static final int SPRITE_FPS = 30;
	}
	
	/**
	 * Neither field here is a compile-time constant, so readers fetch them from Moves at run time,
	 * and they follow changes to the Color enum without edits here.
	 */
	public static interface Moves {
		public static final int OFFSET = Color.values().length;
		/**
		 * Static initializers run in textual order, so OFFSET is already set when generateMask
		 * reads it. If the two lines were swapped, the read would happen during Moves' own
		 * initialization on the same thread, see OFFSET still 0, and MASK would end up 0.
		 */
		public static final long MASK = Computer.generateMask();
	}
	
	public static class Computer {
		/**
		 * Sums 2^i for i from 0 up to OFFSET minus 1, which is 2^OFFSET minus 1, a mask with the
		 * low OFFSET bits set; for example, OFFSET 5 gives 1+2+4+8+16 = 31, binary 11111. Math.pow
		 * returns a double and the compound += narrows the sum back to long each step, which stays
		 * exact while the sum is below 2^53. An enum with no constants gives 0.
		 */
		public static long generateMask() {
			long mask = 0;
			for(int i=0;i<Moves.OFFSET;i++) {
				mask += Math.pow(2, i);
			}
			return mask;
		}
	}

	public static interface Colors {
		public static final int MATRIX_BACKGROUND_COLOR = 0xDD354D65;
		public static final int MATRIX_BORDER_COLOR = 0x66FFFFFF;

		
		/**
		 * All four end-screen colors alias MATRIX_BACKGROUND_COLOR, so changing that one value
		 * changes all of them.
		 */
		public static final int END_COMPANY_FAIL = MATRIX_BACKGROUND_COLOR;
		public static final int END_COMPANY_WIN = MATRIX_BACKGROUND_COLOR;

		public static final int END_TARGET_SCORE_FAIL = MATRIX_BACKGROUND_COLOR;
		public static final int END_TARGET_SCORE_WIN = MATRIX_BACKGROUND_COLOR;
		
		public static final int END_LAYOUT_2_TEXT = 0xFFF0F0F0;
		public static final int END_LAYOUT_2_BACKGROUND = 0x00FDE100;
	}

}
