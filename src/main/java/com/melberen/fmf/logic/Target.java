/*
 * Holds one score goal, its level and its display name for a game type, with JSON conversion that
 * leaves out the game type.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.logic.status.GameType;

import org.json.JSONObject;

public class Target {

	public int score;
	public int targetLevel;
	public String name;
	public final GameType gameType;
	
	public Target (GameType game) {
		
		gameType = game;
	}
	@Override
	public String toString() {

		return String.format("[%2d] %s (%d)", targetLevel, name, score);
	}
	
	public JSONObject toJSON () {
		
		JSONObject result = new JSONObject ();
		try {
			
			result.put("name", name);
			result.put("score", score);
			result.put("targetLevel", targetLevel);
			
		} catch (Exception e) {	}
		
		return result;
	}
	
	public static Target fromJSON (JSONObject json) {
		
		// Built with a null game type. A missing name stays null, and a missing score stops
		// parsing there, leaving score and targetLevel 0.
		Target result = new Target(null);
		try {
			
			result.name = json.optString("name", result.name);
			result.score = json.getInt("score");
			result.targetLevel = json.getInt("targetLevel");
			
		} catch (Exception e) {	}
		
		return result;
	}
}
