/*
 * Holds one game type's score and progress record, which round-trips through JSON with toJSON and
 * fromJSON using the field names as keys. The two targets are optional: each is written only when
 * set and read back on its own, so a record without them still loads.
 */
package com.melberen.common.data;

import com.melberen.fmf.logic.Target;

import org.json.JSONObject;

public class GameScores {
	
	public int bestStage;
	public int bestScore;
	public float bestTime;
	public int totalScore;
	public int lastScore;
	public int lastStage;
	public float lastTime;
	public float totalTime;
	public int level = 1;
	public float levelProgress;
	public boolean unlocked;
	public boolean justUnlocked;
	public Target nextTarget;
	public Target passedTarget;
	  
	/**
	 * A failing put, such as one for a NaN time, is swallowed, so the returned object may hold
	 * only the keys written before the failure.
	 */
	public JSONObject toJSON() {
		JSONObject res = new JSONObject();
		try {
			res.put("bestScore", bestScore);
			res.put("bestStage", bestStage);
			res.put("bestTime", bestTime);
			res.put("totalScore", totalScore);
			res.put("lastScore", lastScore);
			res.put("lastStage", lastStage);
			res.put("lastTime", lastTime);
			res.put("totalTime", totalTime);
			res.put("level", level);
			res.put("levelProgress", levelProgress);
			res.put("unlocked", unlocked);
			res.put("justUnlocked", justUnlocked);
			if (nextTarget!=null) {
				res.put("nextTarget", nextTarget.toJSON());
			}
			if (passedTarget!=null) {
				res.put("passedTarget", passedTarget.toJSON());
			}
		} catch (Exception e) {
			
		}
		return res;
	}
	
	public static GameScores fromJSON(JSONObject in) {
		
		GameScores scores = new GameScores();
		
		// Reading stops at the first missing or mistyped key among these twelve. Fields read
		// before that point keep their values, later ones keep their defaults (level 1, zero or
		// false), and neither target is read.
		try {
			scores.bestStage = in.getInt("bestStage");
			scores.bestScore = in.getInt("bestScore");
			scores.totalScore = in.getInt("totalScore");
			scores.lastScore = in.getInt("lastScore");
			scores.lastStage = in.getInt("lastStage");
			scores.level = in.getInt("level");
			scores.bestTime = (float)in.getDouble("bestTime");
			scores.lastTime = (float)in.getDouble("lastTime");
			scores.totalTime = (float)in.getDouble("totalTime");
			scores.levelProgress = (float)in.getDouble("levelProgress");
			scores.unlocked = in.getBoolean("unlocked");
			scores.justUnlocked = in.getBoolean("justUnlocked");
		} catch (Exception e) {
			return scores;
		}
		
		// An absent or non-object key throws and leaves that target null without affecting the
		// other one.
		try {
			JSONObject temp = in.getJSONObject("nextTarget");
			if (temp!=null) {
				scores.nextTarget = Target.fromJSON(temp);
			}
		} catch(Exception e) {
			
		}
		
		try {
			JSONObject temp = in.getJSONObject("passedTarget");
			if (temp!=null) {
				scores.passedTarget = Target.fromJSON(temp);
			}
		} catch(Exception e) {
			
		}
		
		
		return scores;
		
	}
	
}
