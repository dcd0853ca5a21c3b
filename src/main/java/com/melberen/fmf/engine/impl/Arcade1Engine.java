/*
 * Rules for a timed arcade mode: the clock counts down on each time lapse, and the game ends once
 * it is at zero while the engine is idle. Watch tiles in removed groups and each stage change add
 * time. A stage changes when the score gained since the last change reaches the stage target. Lock
 * tiles forbid moves along their axis, and special tiles removed from the last row score
 * individually by shape.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.callback.RemoveTextCallback;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.pool.Pools;

import java.util.List;

public class Arcade1Engine extends GameEngine {

	
	private static final long serialVersionUID = 155093863573524094L;


	public Arcade1Engine(GameDefinition gameDefinition, boolean isContinuing, Matrix newMatrix) {
		super(gameDefinition, isContinuing, newMatrix);
	}


	@Override
	protected void setupEngine(float[] values, boolean gameSaved) {
		// A restored game keeps its saved clock; only a new game starts from values[0].
		if (!gameSaved)
			gameStatus.remainingTime = values[0];
	}
	
	
	@Override
	protected void handleCustomComboEnd() {
	}

	@Override
	protected void handleCustomComboStepEnd() {
	}


	/**
	 * Subtracts the elapsed milliseconds and clamps at 0, so remainingTime never goes negative
	 * even when a lapse exceeds what is left.
	 */
	@Override
	protected void handleCustomTimeLapse(float milliseconds) {
		//in arcade1 conta il tempo
		gameStatus.remainingTime = Math.max(gameStatus.remainingTime - milliseconds, 0);
	}

	
	/**
	 * Each WATCH tile in each removed group adds the bonus separately, so two watches add it
	 * twice, and each gets a watch animation on the matrix painter.
	 */
	@Override
	public void computeTilesBonuses(List<Group> groupsToBeRemoved) {
		for (Group group : groupsToBeRemoved) {
			for (Tile tile : group) {
				if (tile.shape == Shape.WATCH) {
					gameStatus.remainingTime += Constants.Bonuses.ARCADE1_TIME_BONUS_PER_WATCH; //5 secondi bonus
					
					//animazione per la tessera che aggiunge tempo
					AnimationObject obj = new AnimationObject();  
					obj.drawable = Graphic.getWatchAnimation();
					obj.referenceObject = tile;
					painters.matrixPainter.addAnimation(obj, true);

				}
			}
		}
	}


	@Override
	public void handleWrongMove() {
	}

	@Override
	public void handleComboEnd() {
		super.handleComboEnd();
	}

	/**
	 * True when the score earned in the current stage reaches its target; e.g. previous 1000,
	 * target 2000 and score 3100 give 2100 >= 2000.
	 */
	@Override
	public boolean willChangeLevel() {
		return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
	}

	@Override
	public void handleGameEnd() {
	}

	@Override
	public void customChangeLevel() {
		// The order matters: the level is incremented before the target lookup so the target
		// belongs to the new level, and scoreToPreviousLevel takes the current score so stage
		// progress restarts from 0.
		gameStatus.level++;
		gameStatus.remainingTime += Constants.Bonuses.ARCADE1_TIME_BONUS_PER_STAGE; //20 secondi al cambio livello
		gameStatus.scoreToPreviousLevel = gameStatus.score; //punteggio
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level); 
		
	}


	private float getStageCompletionPercentage() {
		return (gameStatus.score - gameStatus.scoreToPreviousLevel) / (float)  gameStatus.scoreToNextLevel;
	}
	
	
	/**
	 * Requiring the IDLE phase means a clock at 0 does not end the game while another phase is in
	 * progress.
	 */
	@Override
	public boolean isGameFinished() {
		return (phase == GamePhase.IDLE) && (gameStatus.remainingTime <= 0);
	}


	@Override
	protected Probability getTileProbability(int i, int j) {
		//in arcade1 nessuna tessera speciale durante il gioco
		return new Probability();
	}

	@Override
	protected void displayScore(Tile tile, int score) {
		// The Text comes from a pool; RemoveTextCallback receives the texts map and the tile so
		// the entry can be dropped when the animation calls back.
		Text text = Pools.obtain(Text.class);
		text.text = Integer.toString(score);
		texts.put(tile, text);
		Animator.bounceFadeAndMoveToPoint(text, getStageCompletionPercentage(), Constants.Time.TEXT_ANIMATION_DURATION, new RemoveTextCallback(texts, tile));
	}
	
	
	/**
	 * The state is risky from 10000 ms down, including 0, and the risky sound event is asked to
	 * loop.
	 */
	@Override
	public boolean isRisky() {
		return gameStatus.remainingTime <= 10000; //10 secondi rimanenti
	}
	
	@Override
	protected boolean shouldRiskySoundEventBeLooped() {
		return true;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_FINE_TEMPO;
	}


	@Override
	protected boolean isValidMove(Tile t1, Tile t2, Logic.Direction direction) {
		
		//rileva se si sta cercando di fare una mossa orizzontale con una sbarra orizzontale, o una mossa verticale con una sbarra verticale
		boolean tryingToMoveVerticallyWithHorizontalBar =
				(t1.shape == Shape.VERT_LOCK || t2.shape == Shape.VERT_LOCK || t1.shape == Shape.LOCK || t2.shape == Shape.LOCK) 
				&& (direction == Logic.Direction.NORTH || direction == Logic.Direction.SOUTH);
		
		boolean tryingToMoveHorizontallyWithVerticalBar =
				(t1.shape == Shape.ORIZ_LOCK || t2.shape == Shape.ORIZ_LOCK || t1.shape == Shape.LOCK || t2.shape == Shape.LOCK) 
				&& (direction == Logic.Direction.EAST || direction == Logic.Direction.WEST);

		// Example: moving NORTH next to a VERT_LOCK tile is refused while moving EAST is allowed;
		// a LOCK tile refuses both axes.
		return !(tryingToMoveVerticallyWithHorizontalBar || tryingToMoveHorizontallyWithVerticalBar);
	}


	/**
	 * Only tiles in the last row, index rows - 1, are removed.
	 */
	@Override
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile tile) {
		return tile.j == gameStatus.matrix.rows - 1;
	}


	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile tile) {
		
		// Shapes other than the three listed add no score.
		switch (tile.shape) {
			case SPECIAL_TILE:
				addScore(tile, Constants.Scores.ARCADE1_SPECIAL_TILE_SCORE); //punti individuali per tessera speciale
				break;
			case UNIQUE_TILE:
				addScore(tile, Constants.Scores.ARCADE1_UNIQUE_TILE_SCORE); //punti individuali per tessera speciale
				break;
			case VERY_UNIQUE_TILE:
				addScore(tile, Constants.Scores.ARCADE1_VERY_UNIQUE_TILE_SCORE); //punti individuali per tessera speciale
				break;
		}
	}

}
