/*
 * Computes in-game points and score targets for each game type, partly from formulas and partly
 * from scores.properties in the app assets. init must run first, since it stores the context and
 * loads the properties that the shared static fields hold for every later lookup. Stage targets
 * come from getTargetScoreForStage, which picks per-type constants from the private switch helpers
 * and grows them linearly with a cap for hard modes, or exponentially otherwise. Saved per-game
 * scores from Prefs feed the default target and the grand total.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.melberen.common.data.GameScores;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fruitjewels.R;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class Score {
	
	/**
	 * Null until init loads the asset; if opening the asset throws, it keeps its previous value.
	 */
	private static Properties properties = null;
	private static Context context = null;
	
	/**
	 * A failed open or load is only logged, not rethrown, so callers carry on after a failure.
	 */
	public static void init (Context context) {
		
		Resources resources = context.getResources();
		AssetManager am = resources.getAssets();
		
		Score.context = context;
		
		try {
			
			InputStream is = am.open("scores.properties");
			properties = new Properties();
			 
			try {
				properties.load(is);
			} finally {
				// Closing in finally releases the asset stream even when parsing throws.
				is.close();
			}

		} catch (Exception e) {
		
			Log.e ("SCORES", "Failed to load properties: "+e.getLocalizedMessage());
		
		}	
	}
	
	/**
	 * Returns a jagged array shaped like groups: row i has one entry per tile of group i, each
	 * being the tile's shape base score times comboData.comboLevel. An empty list gives a
	 * zero-length array.
	 */
	public static int [][] getScores (List <Group> groups, GameStatus comboData) {
		
		int [][] result = new int [groups.size()][];
		
		int i = 0;
		
		for (Group g : groups) {
			
			result [i] = new int [g.size()];
			
			for (int j = 0; j < g.size(); j++) {
				
				result [i][j] = Score.getScoreForGroupTile(g.get(j), comboData.level, comboData.comboLevel);
			}
			
			i++;
		}
		
		return result;	
	}
	
	/**
	 * Points for one tile are its shape's base score times combo, so a base of 10 at combo 3 gives
	 * 30; stage does not change the value.
	 */
	private static int getScoreForGroupTile(Tile tile, int stage, int combo) {
		
		int result = tile.shape.baseScore * combo;
				
		return result;		
	}

	
	/**
	 * BASE_SCORE times combo, whatever the group holds.
	 */
	public static int getScoreForGroup(Group group, int stage, int combo){
		
		int result = Constants.Scores.BASE_SCORE * combo;
		
		return result;
	}
		
	/**
	 * Stage 0 always yields 0. Otherwise, hard types use a capped linear count of combos and all
	 * other types an exponential one.
	 */
	public static int getTargetScoreForStage(GameType tipoPartita, int stage) {
		
		int result;
		
		if (stage == 0) {
			
			result = 0;
		} else {
			if (tipoPartita.isHard()) {
				
				// hard modes grow linearly up to a fixed cap
				int numeroCombo = Score.getComboTargetNumber(tipoPartita);
				float mult = Score.getScoreMultiplier(tipoPartita);
				
				int limite = Score.getComboTargetLimit(tipoPartita);
				
				// With ARCADE_1_HARD (60 combos, multiplier 0.2, cap 120), stage 2 gives 60 × 1.2
				// = 72 and stage 6 gives 60 × 2 = 120. Stage 11 gives 180, which is capped to 120.
				// The count is then multiplied by BASE_SCORE.
				int numero = (int) ((float)numeroCombo * (1.0f + (float)((stage-1) * mult)));
				// A hard type absent from getComboTargetLimit gets a cap of 0, so its target
				// becomes 0.
				numero = Math.min(numero, limite);
				
				result = numero * Constants.Scores.BASE_SCORE;
				
			} else {
			
				// other modes grow exponentially, rounded to the nearest ten
				int numeroCombo = Score.getComboTargetNumber(tipoPartita);			
				float mantissa = Score.getScoreMantissa(tipoPartita);
				
				// The value is truncated to int before rounding. A type with mantissa 0 gets the
				// full base at stage 1, since Math.pow(0, 0) is 1, and gets 0 from stage 2 on.
				int score = (int) (numeroCombo * Constants.Scores.BASE_SCORE * Math.pow (mantissa, stage-1));
				
				// Rounds half up to a multiple of ten, so 7264 becomes 7260 and 7265 becomes 7270.
				result = Math.round(score / 10.0f) * 10;
			}
		}
		
		return result;
	}
	
	/**
	 * Per-stage linear growth rate for the listed hard types. Any other type gets 1.0, so its
	 * count grows by the full base each stage.
	 */
	private static float getScoreMultiplier(GameType tipoPartita) {
		
		float multi;
		
		switch (tipoPartita) {
		case ARCADE_1_HARD:
		case TIME_REVOLVER_HARD:
		case ARCADE_3_HARD:
		case MOVES_HARD:
			multi = 0.2f;
			break;
		default:
			multi = 1.0f;
		}
		
		return multi;
	}

	/**
	 * Upper bound on the hard-mode combo count; types not listed get 0.
	 */
	private static int getComboTargetLimit(GameType tipoPartita) {
		
		int limit;
		
		switch (tipoPartita) {
		
		case TIME_REVOLVER_HARD:
			limit = Constants.Scores.TIME_REVOLVER_HARD_SCORE_LIMIT;
			break;
		case ARCADE_1_HARD:
		case MOVES_HARD:
			limit = 120;
			break;
		case ARCADE_3_HARD:
			limit = Constants.Scores.ARCADE3_HARD_SCORE_LIMIT;
			break;
		default:
			limit = 0;
		}
		
		return limit;
	}

	

	/**
	 * Combo count for stage 1. The empty cases fall through, so RELAX, SNACK, ARCADE_1, ARCADE_2,
	 * ARCADE_1_HARD and MOVES_HARD all share 60, and ARCADE_3 shares 120 with ARCADE_3_HARD.
	 * Unlisted types get 0, which makes every stage target 0.
	 */
	private static int getComboTargetNumber(GameType tipoPartita) {
		
		int numero;
		
		switch (tipoPartita) {
		
		case TIME_REVOLVER:
		case TIME_REVOLVER_HARD:
		case TIME_MATRIX:
			numero = 48;
			break;
		case RELAX:
		case SNACK:
		
			
		case ARCADE_1:
		case ARCADE_2:
			
		case ARCADE_1_HARD:
			
		case MOVES_HARD:
			numero = 60;
			break;
		case ARCADE_3:
			
		case ARCADE_3_HARD:
			numero = 120;
			break;
			
		case MOVES:
			numero = Constants.Scores.MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER;
			break;
		default:
			numero = 0;
		}
		
		return numero;
	}

	/**
	 * Growth factor per stage for the exponential formula. ARCADE_1 and MOVES fall through to the
	 * 1.1 shared with the time modes, so each stage asks for about 10% more.
	 */
	private static float getScoreMantissa(GameType tipoPartita) {
		
		float mantissa;
		
		switch (tipoPartita) {
		case RELAX:
			mantissa = Constants.Scores.RELAX_SCORE_MANTISSA;
			break;
		case ARCADE_1:
			
		case MOVES:
			
		case TIME_REVOLVER:
		case TIME_MATRIX:
			mantissa = 1.1f;
			break;
		case ARCADE_2:
			mantissa = Constants.Scores.ARCADE2_SCORE_MANTISSA;
			break;
		case ARCADE_3:
			mantissa = Constants.Scores.ARCADE3_SCORE_MANTISSA;
			break;
		case SNACK:
			mantissa = Constants.Scores.SNACK_SCORE_MANTISSA;
			break;
		default:
			mantissa = 0f;
		}
		
		return mantissa;
		
	}

	/**
	 * Builds one Target per configured level from the type name followed by _target_scores,
	 * _target_score_i and _target_score_i_name. A missing count key gives an empty array.
	 */
	public static Target[] getTargets (GameType game) {
		
		int numeroTarget = Integer.parseInt (properties.getProperty(
			String.format("%s_target_scores", game.name()), "0"			
		).trim());
		
		Target[] result = new Target [numeroTarget];
		for (int i = 1; i <= numeroTarget; i++) {
			
			Target target = new Target(game);
			target.targetLevel = i;
			
			// Failures are swallowed per entry. A missing or bad score leaves score 0 and name
			// null, and a missing name after a good score leaves name null, yet the entry is still
			// stored.
			try {
				
				String key = String.format("%s_target_score_%d", game.name(), i);			
				target.score = Integer.parseInt(properties.getProperty(key).trim());
				
				key = String.format("%s_target_score_%d_name", game.name(), i);
				target.name = properties.getProperty(key).trim();
				
			} catch (Exception e) {}
			
			result [i - 1] = target;
		}
		
		return result;
	}
	

	/**
	 * Target one step beyond every configured one: the player's best score plus one, at level
	 * count+1, so with three configured targets it is level 4. Needs both the context and the
	 * properties from init.
	 */
	public static Target getDefaultTarget (GameType game) {
		

		GameScores gs = Prefs.getGameScores(game);
		Target target = new Target(game);
		target.score = gs.bestScore+1;
		target.name = context.getString(R.string.end_company_name);
		target.targetLevel = getTargets(game).length + 1;
		
		return target;
	}

	/**
	 * Level 0 yields 0 and level 9 yields -1. Other levels read the type name followed by
	 * _target_level_score_ and the level.
	 */
	public static int getTargetScoreForGameLevel(GameType game, int level) {
	
		int result = 0;

		if (level == 0) {
			
			result = 0;
		} else if (level == 9) {
			
			result = -1;
		} else {
			
			String key = String.format("%s_target_level_score_%d", game.name(), level);
			try {
			
			// A missing key returns null, so trim throws and control reaches the fallback formula
			// below.
			String elem = properties.getProperty(key, null).trim();
			
				result = Integer.parseInt(elem);
				
			} catch (Exception e) {
				
				Log.e ("SCORES", "Error reading '"+key+"' in the properties file: "+e.getLocalizedMessage());
				
				// Triangular fallback plus 2000: level 3 gives 3×1000×4/2 + 2000 = 8000.
				result = (level * 1000 * (level +1)) / 2 + 2000;
				
			}
		}
		
		return result; 
	}
	
	
	
	/**
	 * Name of the target at level. Falls back to the end_company_name string when level is beyond
	 * the configured count or its name key is missing.
	 */
	public static String getTargetScoreDescription (GameType game, Context context, int level) {
		
		int numeroTarget = Integer.parseInt (properties.getProperty(
			String.format("%s_target_scores", game.name()), "0"			
		).trim());
		
		
		String result = context.getString(R.string.end_company_name);
		
		if (level <= numeroTarget) {
			
			try {
				
				String key = String.format("%s_target_score_%d_name", game.name(), level);
				result = properties.getProperty(key).trim();
				
			} catch (Exception e) {}
		}
		
		return result;
	}
	
	/**
	 * Score of the configured target at level, or -1 when level is beyond the count or the key is
	 * missing or not a number.
	 */
	public static int getTargetScore (GameType game, int level) {
		
		int numeroTarget = Integer.parseInt (properties.getProperty(
			String.format("%s_target_scores", game.name()), "0"			
		).trim());
		
		
		int result = -1;
		
		if (level <= numeroTarget) {
			
			try {
				
				String key = String.format("%s_target_score_%d", game.name(), level);			
				result = Integer.parseInt(properties.getProperty(key).trim());
				
			} catch (Exception e) {}
		}
		
		return result;
	}

/**
 * Sums the saved total score of every game type; the sum is kept as an int and widened to float on
 * return.
 */
public static float getTotalScores() {
		
		int result = 0;
		
		for (GameType game : GameType.values())
		{
			GameScores gs = Prefs.getGameScores(game);
			result += gs.totalScore;
		}
		
		return result;
	}

/**
 * Reads the type name followed by _unlock_target_total_score. A missing key gives 0, and an
 * unparsable value is logged and also gives 0.
 */
public static float getTargetForGameTypeUnlock(GameType gameType) {

	
	int result = 0;
	
	try {
		
		String key = String.format("%s_unlock_target_total_score", gameType.name());
		result = Integer.parseInt(properties.getProperty(key, "0").trim());
		
	} catch (Exception e) {
		
		Log.e ("SCORE", "Impossibile leggere valore target per sblocco: "+e.getLocalizedMessage());
	}
	
	return result;
}

}
