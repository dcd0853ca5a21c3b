/*
 * Rules for a lives-based arcade mode. Bomb tiles spawn with a chance that grows with level, count
 * down one move at each combo end and, on reaching zero, cost a life and revert to normal tiles.
 * Heart tiles in removed groups add lives, and a stage change fades every bomb on the board. The
 * game ends once lives reach zero while idle. Every move is allowed, and special tiles in the last
 * row give a flat score.
 */
package com.melberen.fmf.engine.impl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Prefs;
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
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;

import java.util.List;

public class Arcade2Engine extends GameEngine {

	
	private static final long serialVersionUID = -2429613981299809842L;


	public Arcade2Engine(GameDefinition gameDefinition, boolean isContinuing, Matrix newMatrix) {
		super(gameDefinition, isContinuing, newMatrix);
	}


	@Override
	protected void setupEngine(float[] values, boolean gameSaved) {
		// values[0] is truncated to an int life count and used only for a new game; a restored
		// game keeps its saved lives.
		if (!gameSaved)
			gameStatus.lives = (int) values[0];
	}
	
	
	@Override
	protected void handleCustomTimeLapse(float milliseconds) {
		//nessun comportamento speciale qui
	}
	
	@Override
	public void computeTilesBonuses(List<Group> groupsToBeRemoved) {
		// Every HEART tile in every removed group adds one life and gets a heart animation.
		for (Group group : groupsToBeRemoved) {
			for (Tile tile : group) {
				if (tile.shape == Shape.HEART) {
					gameStatus.lives++;
					
					//animazione per la tessera che aggiunge vita
					AnimationObject obj = new AnimationObject();  
					obj.drawable = Graphic.getHeartAnimation();
					obj.referenceObject = tile;
					painters.matrixPainter.addAnimation(obj, true);
				}
			}
		}
	}
	
	
	@Override
	protected void handleCustomComboEnd() {
		
		for (Tile[] tileRow : gameStatus.matrix.tiles)
		for (Tile tile : tileRow) {

			// Bombs already at 0 are skipped. A bomb marked newBomb only has the flag cleared at
			// its first combo end, so its count starts falling at the next one; e.g. movesLeft 2
			// goes: flag cleared, then 1 (isRisky turns true), then 0.
			if (tile.shape == Shape.BOMB && tile.movesLeft > 0) {

				if (tile.newBomb) {
					//la rinfreschiamo ma non tocchiamo la mossa
					tile.newBomb = false;
				} else {
					//facciamo scendere di uno il contatore di mosse rimanenti della bomba
					tile.movesLeft--;
				}

				// This is skipped when the stage target is reached, since customChangeLevel fades
				// all bombs without a life cost; lives are clamped at 0.
				if (tile.movesLeft == 0 && !willChangeLevel()) {
					//se e' finito il contatore, togli una vita e distruggi la bomba (solo se non si cambia livello)
					gameStatus.lives = Math.max(0, gameStatus.lives - 1);
					dissolveBomb(tile);
				}

			}

		}
		
	}

	
	@Override
	protected void handleCustomComboStepEnd() {
		//nessun comportamento speciale qui
	}
	
	
	/**
	 * Painter effects are sent only when a matrix painter exists, but fadeBomb always runs so the
	 * tile reverts either way.
	 */
	private void dissolveBomb(Tile tile) {
		//animazione per la tessera bomba che se ne va
		if (painters.matrixPainter != null) {
			painters.matrixPainter.sendCustomData(GamePainterData.REMOVE_GROUPS, tile);
			AnimationObject obj = new AnimationObject();  
			obj.drawable = Graphic.getBombExplosionAnimation();
			obj.referenceObject = tile;
			painters.matrixPainter.addAnimation(obj, true);
		}
		
		fadeBomb(tile);
	}
	
	
	/**
	 * When the grow tween calls back, the tile becomes a normal tile at scale 1 and the status is
	 * saved, so the stored game records the reverted tile.
	 */
	private void fadeBomb(final Tile tile) {
		Animator.growTile(tile, Constants.BASE_ANIMATION_TIME, new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				//in ogni caso usciamo fuori modalita bomba
				tile.shape = Shape.NORMAL;
				tile.scale = 1;
				Prefs.saveStatus(gameStatus);
			}
		});
	}
	
	
	@Override
	public void handleComboEnd() {
		super.handleComboEnd();
	}

	@Override
	public boolean willChangeLevel() {
		return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
	}
	
	@Override
	public void handleWrongMove() {
	}

	@Override
	public void handleGameEnd() {
		//non fare nulla qui
	}

	/**
	 * A stage change adds no bonus here: it resets stage progress to the current score, fetches
	 * the new level's target and fades every bomb, including ones already at 0 moves.
	 */
	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		gameStatus.scoreToPreviousLevel = gameStatus.score; //punteggio
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);

		//al cambio livello fai scadere tutte le bombe in campo
		for (Tile[] tileRow : gameStatus.matrix.tiles)
		for (Tile tile : tileRow) {

			if (tile.shape == Shape.BOMB)
				fadeBomb(tile);

		}
		
	}
	
	
	@Override
	public boolean isGameFinished() {
		return (phase == GamePhase.IDLE) && (gameStatus.lives <= 0);
	}

	
	@Override
	protected Probability getTileProbability(int i, int j) {

		Probability prob = new Probability();
		float bombProb;
		
		// Example: level 4 gives 0.16 * 2 / 5 + 0.04 = 0.104, and level 7 gives 0.20; the formula
		// keeps rising past level 7, e.g. level 12 gives 0.36.
		if (gameStatus.level > 1) {
			//dal 2 al 7 livello la probabilita sale dal 4% al 20%
			bombProb = 0.16f * (gameStatus.level - 2) / 5 + 0.04f;
		} else {
			//nel primo livello c'e' sempre il 4% di probabilita
			bombProb = 0.04f;
		}
		
		prob.put(bombProb, Shape.BOMB);
		return prob;
	}

	
	private float getStageCompletionPercentage() {
		return (gameStatus.score - gameStatus.scoreToPreviousLevel) / (float)  gameStatus.scoreToNextLevel;
	}

	
	@Override
	protected void displayScore(final Tile tile, int score) {
		// A fresh Text is created rather than pooled; the callback removes it from texts only on
		// COMPLETE, holding the texts lock.
		Text text = new Text(Integer.toString(score));
		texts.put(tile, text);
		Animator.bounceFadeAndMoveToPoint(text, getStageCompletionPercentage(), Constants.Time.TEXT_ANIMATION_DURATION, new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE)
					synchronized (texts) {texts.remove(tile);}
			}
		});
	}
	
	
	@Override
	public boolean isRisky() {
		// True if any bomb has one move left, so the next decrement would cost a life; null cells
		// are skipped.
		for (Tile[] tileRow : gameStatus.matrix.tiles)
		for (Tile tile : tileRow) {
			if (tile != null && tile.shape == Shape.BOMB && tile.movesLeft == 1)
				return true;
		}
		return false;
	}
	
	
	@Override
	protected boolean shouldRiskySoundEventBeLooped() {
		return true;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_POCHE_VITE;
	}

	
	@Override
	protected boolean isValidMove(Tile t1, Tile t2, Logic.Direction direction) {
		//ogni mossa e' sempre valida in questo gioco
		return true;
	}


	/**
	 * Removed groups trigger nothing extra in this mode.
	 */
	@Override
	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> removedGroups) {
		
	}


	@Override
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile tile) {
		return tile.j == gameStatus.matrix.rows - 1;
	}


	/**
	 * Every special shape scores the same flat amount, unlike the per-shape scores of the timed
	 * mode.
	 */
	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile tile) {
		addScore(tile, Constants.Scores.ARCADE2_SPECIAL_TILE_SCORE); //punti individuali per tessera unica
	}
	

}
