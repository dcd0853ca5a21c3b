/*
 * An abstract, serializable description of one game type, which lets EndGameActivity receive it in
 * intent extras. Subclasses supply level rules, unlock state, colors, instructions, end-game
 * screens and tuning values. This class resolves targets from the scores stored through
 * Prefs.getGameScores and falls back to Score's per-type target list.
 */
package com.melberen.common.game;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.data.GameScores;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import java.io.Serializable;

public abstract class GameDefinition implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected GameType gameType;
	protected HomeGameTypeLayout gameLayout;
	protected EndGameDescription endGameDescription;
	
	public GameDefinition(GameType gameType) {
		this.gameType = gameType;
	}
	
	public void setGameLayout(HomeGameTypeLayout gameLayout) {
		this.gameLayout = gameLayout;
	}
	
	public abstract boolean canChangeLevel();
	
	public abstract void changeLevel(GameStatus gameStatus);
	
	public abstract boolean willChangeLevel(GameStatus gameStatus);
	
	public abstract void completeGame(GameStatus gameStatus);
	
	public abstract boolean isUnlocked();
	
	public abstract Color[] getAvailableColors();
	
	public abstract HomeGameTypeLayout getGameLayout(Context context);
	
	public GameType getGameType() {
		return gameType;
	}
	
	public Target getLastPassedTarget() {
		GameScores scores = Prefs.getGameScores(gameType);
		Target res = scores.passedTarget;
		return res;
	}
	
	/**
	 * A stored next target wins. Otherwise the level after the last passed target is used, or
	 * level 1 when nothing has been passed, and the stored scores are read from Prefs again on
	 * each call.
	 */
	public Target getNextTarget() {
		GameScores scores = Prefs.getGameScores(gameType);
		Target nextTarget;
		if (scores.nextTarget!=null) {
			nextTarget = scores.nextTarget;
		} else {
			Target last = getLastPassedTarget();
			if (last!=null) {
				nextTarget = getTargetForTargetLevel(last.targetLevel+1);
			} else {
				nextTarget = getTargetForTargetLevel(1);
			}
		}
		return nextTarget;
	}
	
	/**
	 * Target levels index Score.getTargets starting at 1. With three targets, level 2 gives
	 * targets[1] and level 0 or below gives targets[0], while level 4 falls back to
	 * Score.getDefaultTarget, as every level does when the list is empty.
	 */
	protected Target getTargetForTargetLevel(int targetLevel) {
		Target [] targets = Score.getTargets(gameType);
		Target defaultTarget = Score.getDefaultTarget(gameType);
		
		if (targetLevel<=0) {
			if (targets.length>0) {
				defaultTarget = targets[0];
			}
		} else if (targetLevel<=targets.length) {
			defaultTarget = targets[targetLevel-1];
		}

		return defaultTarget;
	}

	public abstract int getNumberOfInstructionSteps();
	
	public abstract int getInstructionStepsDrawableResource(int level);
	
	public abstract int getInstructionStepsDescriptionResource(int level);
	
	public abstract String getDescription();
	
	public abstract EndGameDescription getEndGameDescription();
	
	public abstract int getEndGameDrawable();
	
	public abstract int getEndGameNameDrawableResource();
	
	public abstract int getEndGameDescriptionStringResource();
	
	public abstract int getChangeLevelDrawable();
	
	public abstract float getBonusForLevel(int level);
	
	public abstract float getSpecialTileProbability(Shape shape);
	
	public abstract String getName();
	
	public abstract float getCompletionPercentage();
	
	public abstract float getUnlockPercentage();
	
	public abstract int getRiskyTextResource();
	
}
