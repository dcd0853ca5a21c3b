/*
 * Persists game status, scores, instruction flags, the mute flag and booster counts in the default
 * SharedPreferences. init must run first, because every method uses the static sp. Keys come from
 * enum names: the bare GameType name holds the status JSON, the _SCORES and _INSTRUCTIONS suffixes
 * hold the other per-game values, and _COUNT holds each Booster's count.
 */
package com.melberen.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melberen.common.data.GameScores;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import org.json.JSONObject;

public class Prefs {

	private static SharedPreferences sp;

	public static void init(Context c) {
		sp = PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static void saveStatus(GameStatus status) {
		SharedPreferences.Editor edit= sp.edit();
		edit.putString(status.type.name(), status.toJSON().toString());
		edit.commit();
	}

	public static GameStatus loadStatus(GameType game) {
		GameStatus settings = null;
		try {
			// A missing key gives null and parsing throws, as it does for the empty string
			// deleteStatus stores. The catch logs the error and the method returns null.
			String json = sp.getString(game.name(), null);
			JSONObject obj = new JSONObject(json);
			settings = GameStatus.fromJSON(obj, game);
		} catch (Exception e) {
			Log.d("JSON", "Error: " + e.getLocalizedMessage());
		}
		return settings;
	}

	public static void deleteStatus(GameType game) {
		SharedPreferences.Editor edit= sp.edit();
		edit.putString(game.name(), "");
		edit.commit();
	}

	public static boolean setGameScores(GameType game, GameScores scores) {
		SharedPreferences.Editor edit= sp.edit();
		edit.putString(game.name()+"_SCORES", scores.toJSON().toString());
		return edit.commit();
	}

	public static GameScores getGameScores(GameType game) {
		GameScores score = null;
		try {
			String json = sp.getString(game.name()+"_SCORES", null);
			if (json != null) {
				JSONObject obj = new JSONObject(json);
				score = GameScores.fromJSON(obj);
			}
		} 
		catch (Exception e) {}
		// Missing or unparsable scores fall back to a new GameScores, so callers never receive
		// null.
		if (score == null) {
			score = new GameScores();
		}
		return score;
	}

	public static boolean shouldShowInstructions(GameType game) {
		// Defaults to true, so instructions keep showing until setInstructionsShown stores false.
		return sp.getBoolean(game.name()+"_INSTRUCTIONS", true);		
	}

	public static void setInstructionsShown(GameType game) {
		SharedPreferences.Editor edit= sp.edit();
		edit.putBoolean(game.name()+"_INSTRUCTIONS", false);		
		edit.commit();
	}

	public static void saveSoundStatus(boolean isMute) {
		SharedPreferences.Editor edit= sp.edit();
		edit.putBoolean("isMute", isMute);
		edit.commit();		
	}
	
	public static boolean getSoundStatus() {
		return sp.getBoolean("isMute", false);		
	}

	public static int getBoosterCount (Booster booster) {
		return sp.getInt(booster.name()+"_COUNT", 0);
	}

	public static boolean registerBoosterUsage (Booster booster) {
		int count = getBoosterCount(booster);
		// A count of zero or less refuses the use and writes nothing. Otherwise, e.g., a stored 2
		// becomes 1 and the method returns true.
		if (count <= 0) return false;
		count--;
		setBoosterAvailableCount(booster, count);
		return true;
	}

	public static void setBoosterAvailableCount (Booster booster, int count) {
		SharedPreferences.Editor edit= sp.edit();		
		edit.putInt(booster.name()+"_COUNT", count);		
		edit.commit();
	}
}
