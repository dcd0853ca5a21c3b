/*
 * Base definition for the game's modes: chooses the home layout by unlock state, drives target and
 * level progression, records finished games and names the touch listener to use. Progress lives in
 * a GameScores record read from Prefs at the start of each method and written back when it
 * changes, so the methods share no in-memory state.
 */
package com.melberen.fmf.engine.types;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.FMFEndGameDescription;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.engine.AnalyticsEngine;
import com.melberen.fmf.engine.listeners.MatrixViewListener;
import com.melberen.fmf.engine.listeners.TouchListener;
import com.melberen.fmf.home.FMFHomeLockedGameLayout;
import com.melberen.fmf.home.FMFHomeUnlockedGameLayout;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

public abstract class FMFGameDefinition extends GameDefinition {

	private static final long serialVersionUID = 8301450978427117141L;

	public FMFGameDefinition( GameType gameType ) {
		super( gameType );
	}

	@Override
	public EndGameDescription getEndGameDescription() {
		return new FMFEndGameDescription( this );
	}

	public abstract int getUnlockedGameBackground();

	public abstract int getLockedGameBackground();

	@Override
	public HomeGameTypeLayout getGameLayout( Context context ) {
		if ( isUnlocked() ) {
			return new FMFHomeUnlockedGameLayout( context, this );
		} else {
			// The locked layout is an anonymous subclass whose background comes from
			// getLockedGameBackground.
			return new FMFHomeLockedGameLayout( context, this ) {
				@Override
				protected int getBackgroundResource() {
					return FMFGameDefinition.this.getLockedGameBackground();
				}
			};
		}
	}

	public boolean willChangeTarget( GameStatus gameStatus ) {
		GameScores scores = Prefs.getGameScores( gameType );
		Target t = getNextTarget();
		return scores.lastScore >= t.score;
	}

	public void changeTarget( GameStatus gameStatus ) {
		GameScores scores = Prefs.getGameScores( gameType );
		// With no next target yet, level 1 counts as passed and level 2 becomes next; otherwise
		// passing level 3 makes level 4 next.
		if ( scores.nextTarget == null ) {
			scores.passedTarget = getTargetForTargetLevel( 1 );
			scores.nextTarget = getTargetForTargetLevel( 2 );
		} else {
			scores.passedTarget = scores.nextTarget;
			scores.nextTarget = getTargetForTargetLevel( scores.passedTarget.targetLevel + 1 );
		}
		if ( scores.passedTarget != null ) {
			AnalyticsEngine.sbloccaTarget( this, scores.passedTarget );
		}
		Prefs.setGameScores( gameType, scores );
	}

	@Override
	public boolean willChangeLevel( GameStatus gameStatus ) {
		GameScores scores = Prefs.getGameScores( gameType );
		// Levels advance only while below 9 and once progress in the current band reaches 1.
		return scores.level < 9 && scores.levelProgress >= 1f;
	}

	@Override
	public void changeLevel( GameStatus gameStatus ) {
		GameScores scores = Prefs.getGameScores( gameType );
		// Incrementing first makes progress be measured against the new level's score band.
		scores.level++;
		updateLevelProgress( scores );
		Prefs.setGameScores( gameType, scores );
	}

	public float getBonusForCurrentLevel() {
		return 0;
	}

	public float[] getSetupValues() {
		float[] values = getInitialReferenceValues();
		// An empty array is returned unchanged; otherwise only the first value gets the level
		// bonus, which is 0 here.
		if ( values.length > 0 ) {
			values[0] += getBonusForCurrentLevel();
		}
		return values;
	}

	private void updateLevelProgress( GameScores scores ) {
		// Progress is the share of the current band earned: with 1000 for the previous level, 3000
		// for this one and a total of 2000, it is 1000 / 2000 = 0.5; equal band ends give infinity
		// or NaN in float division.
		int prevScore = Score.getTargetScoreForGameLevel( gameType, scores.level - 1 );
		int score = scores.totalScore - prevScore;
		int levelScore = Score.getTargetScoreForGameLevel( gameType, scores.level ) - prevScore;
		scores.levelProgress = (float) score / (float) levelScore;
	}

	@Override
	public void completeGame( GameStatus gameStatus ) {
		GameScores scores = Prefs.getGameScores( gameType );
		if ( scores == null ) {
			scores = new GameScores();
		}

		scores.totalScore += gameStatus.score;
		scores.lastScore = gameStatus.score;
		scores.bestTime = Math.max( scores.bestTime, gameStatus.remainingTime );
		scores.lastStage = gameStatus.level;
		scores.bestScore = Math.max( gameStatus.score, scores.bestScore );
		scores.bestStage = Math.max( gameStatus.level, scores.bestStage );
		scores.totalTime += gameStatus.totalPlayTime;
		updateLevelProgress( scores );
		Prefs.setGameScores( gameType, scores );
		// The saved in-progress status is deleted once the result is recorded.
		Prefs.deleteStatus( gameType );
	}

	@Override
	public float getCompletionPercentage() {
		GameScores scores = Prefs.getGameScores( gameType );
		// Level 3 gives 3 / 9, about 0.33.
		return scores.level / 9f;
	}

	@Override
	public boolean isUnlocked() {
		return getUnlockPercentage() >= 1f;
	}

	@Override
	public float getUnlockPercentage() {
		float target = Score.getTargetForGameTypeUnlock( gameType );
		float actual = Score.getTotalScores();
		// Equal values count as fully unlocked, which also avoids 0 / 0 when both are zero; 2500
		// of 5000 gives 0.5.
		return Math.min( 1f, actual == target ? 1f : actual / target );

	}
	
	abstract public float[] getInitialReferenceValues();

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE };
	}

	@Override
	public boolean canChangeLevel() {
		return false;
	}

	public Class<? extends TouchListener> getTouchListener() {
		// Subclasses may override this; TouchListener.getListener instantiates whatever class is
		// returned.
		return MatrixViewListener.class;
	}

}
