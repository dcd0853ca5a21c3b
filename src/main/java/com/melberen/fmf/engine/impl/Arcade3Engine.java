/*
 * Runs an arcade mode in which a top bar of color tags advances with play time and matches clear
 * it. Play time builds up in gameStatus.remainingTime while no pause is pending. getTags turns
 * that time times speed into the number of tag widths the bar has advanced, minus
 * gameStatus.delay, which grows by one each time a tag's fade finishes. Removed groups and special
 * tiles clear tags from the front of colors, and each cleared tag is replaced at the back. The
 * game ends when the advance reaches the visible tags plus the left bonus blocks.
 */
package com.melberen.fmf.engine.impl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;

import java.util.LinkedList;
import java.util.List;

public class Arcade3Engine extends GameEngine {

	private static final long serialVersionUID = -1636049973681845728L;
	private float acceleration;
	public float speed;
	private float speedLimit;
	/**
	 * Milliseconds during which play time, and so the bar, stops advancing; watch tiles and level
	 * changes add to it.
	 */
	public long pause = 0;
	public int visibleTags = Constants.Params.ARCADE3_NUMERO_SEGMENTI;
	private float bonus_speed_decrement = -1.0f;

	/**
	 * Tags in bar order; the front non-dissolving tag is the one a match must hit. It is locked on
	 * its own monitor because the fade callback also edits it.
	 */
	public LinkedList<ColorTag> colors = new LinkedList<ColorTag>();
	public int totalSpace;
	public double tagSize;

	public Arcade3Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
		initTopBar();
		totalSpace = Graphic.getScreenWidth();
		// Width of one tag in pixels, e.g. 1080 px over 12 visible tags gives 90.0.
		tagSize = ((double)totalSpace) / visibleTags;
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		// initialValues order is: speed decrement bonus, starting speed, acceleration per minute
		// of play, speed cap.
		bonus_speed_decrement = initialValues[0];
		speed = initialValues[1];
		acceleration = initialValues[2];
		speedLimit = initialValues[3];

		if (!loadGameStatus) {
			// Here remainingTime counts elapsed play time upward from zero; a loaded game keeps
			// its saved value.
			gameStatus.remainingTime = 0;
		}
	}

	private void initTopBar() {
		// The <= bound adds one tag more than the visible plus bonus count.
		for (int i = 0; i <= visibleTags + Constants.Params.ARCADE3_LEFT_BONUS_BLOCKS; i++) {
			addNewColorTag();
		}
	}

	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups) {
		super.comboEngineDidRemoveGroups(comboEngine, groups);

		synchronized (colors) {

			for (Group group : groups) {
				Tile t = group.get(0);
				ColorTag first = getFirstTag();
				// A star tag accepts any color; the break means one removal event clears at most
				// one tag even when several groups match.
				if (first != null && (first.isStar || t.color == first.color)) {
					removeColorTag(first);
					break;
				}
			}

		}
	}

	private void removeColorTag(final ColorTag colorTag) {
		// Marking it dissolving makes getFirstTag skip it at once, while the list entry stays
		// until the fade completes.
		colorTag.isDissolving = true;
		Animator.growAndFade(colorTag, Constants.Time.TAG_FADING_DURATION, 1.5f, getTagFadingCallback(colorTag));
	}

	private TweenCallback getTagFadingCallback(final ColorTag colorTag) {
		return new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					synchronized (colors) {
						// Incrementing delay moves the advance back by one tag in getTags;
						// appending a new tag keeps the list length unchanged.
						gameStatus.delay += 1;
						colors.remove(colorTag);
						addNewColorTag();
					}
				}
			}
		};
	}

	private void addNewColorTag() {
		// ARCADE3_GRAY_TAG_PROBABILITY is 1 and Math.random() is always below 1, so every new tag
		// is a star and the else branch never runs.
		if (Math.random() <= Constants.Params.ARCADE3_GRAY_TAG_PROBABILITY) {
			colors.add(new ColorTag(true));
		}
		else {
			int max = Color.values().length;
			Color[] cols = Color.values();
			Color rand = cols[(int)((Math.random()) * max)];
			colors.add(new ColorTag(rand));
		}
	}

	public void handleComboEnd() {
		super.handleComboEnd();
	}

	public boolean willChangeLevel() {
		// scoreToNextLevel is a gain counted from scoreToPreviousLevel: with 1000 and 500, a score
		// of 1500 changes level.
		return (gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel);
	}

	@Override
	protected void handleCustomComboEnd() {
		// Each decrement raises getTags by exactly one, so the advance is lifted above zero, e.g.
		// -1.5 becomes -0.5, then 0.5.
		while (getTags() <= 0) {
			gameStatus.delay -= 1;
		}
	}

	@Override
	protected void handleCustomComboStepEnd() {
	}

	@Override
	protected void handleCustomTimeLapse(float elapsedTimeInMillis) {

		if (phase != GamePhase.ENDING) {
			// A pending pause absorbs the frame's time; any time beyond what the pause covered in
			// that frame is not added to play time.
			if (pause > 0) {
				pause = (long)Math.max(0, pause - elapsedTimeInMillis);
			}
			else {
				gameStatus.remainingTime += elapsedTimeInMillis;
				// Speed grows linearly with elapsed minutes: after 120000 ms with acceleration 5
				// it is the base term plus 10, and is then capped at speedLimit.
				speed = Constants.Params.ARCADE3_BASE_SPEED * (1 - bonus_speed_decrement)+ (gameStatus.remainingTime / 60f / 1000f) * acceleration;
				speed = Math.min(speed, speedLimit);
			}
		}
	}

	@Override
	public void handleWrongMove() {
	}

	@Override
	public void handleGameEnd() {
	}

	@Override
	public void computeTilesBonuses(List<Group> groups) {
		for (Group g : groups) {
			for (Tile t : g) {
				// Each watch tile adds its own bonus, so several watches in one removal stack up.
				if (t.shape == Shape.WATCH) {
					pause += Constants.Bonuses.ARCADE3_WATCH_TIME_BONUS;
					AnimationObject anim = new AnimationObject();
					anim.drawable = Graphic.getWatchAnimation();
					anim.referenceObject = t;
					painters.matrixPainter.addAnimation(anim, true);
				}
			}
		}
	}

	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
		// The added pause holds the bar still after each level change.
		pause += Constants.Bonuses.ARCADE3_CHANGE_LEVEL_TIME_BONUS;
	}

	private double getTags() {
		int width = painters.topPainter.targetArea.width();
		int size = (int)tagSize;

		//This is the tag advancement, the tag where the current colored tag should appear
		double dist = (gameStatus.remainingTime*speed)/1000;
		// These terms reduce to ((int)dist - delay * size) / size, so width cancels out: dist 300,
		// delay 2 and size 60 give 3.0 tags.
		int totalSpace = width - (int)dist;
		int realOrigin = totalSpace + gameStatus.delay * size;
		double visibleTags = (width - realOrigin) / (double)size;
		return visibleTags;
	}

	@Override
	public boolean isGameFinished() {
		double tags = getTags();
		// Checked only while the phase is IDLE, so the game cannot end while another phase is
		// running.
		return phase == GamePhase.IDLE && tags >= visibleTags + Constants.Params.ARCADE3_LEFT_BONUS_BLOCKS;
	}

	@Override
	protected Probability getTileProbability(int row, int column) {
		Probability prob = new Probability();
		// Registers only COLOR_REMOVER, with 0.005, for every cell.
		prob.put(0.005f, Shape.COLOR_REMOVER);
		return prob;
	}

	@Override
	public boolean isRisky() {
		double tags = getTags();
		// True once the advance is within 2.5 tags of visibleTags, e.g. 9.6 of 12.
		return visibleTags - tags <= 2.5;
	}

	@Override
	protected boolean shouldRiskySoundEventBeLooped() {
		return true;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_BARRA_VICINA;
	}

	@Override
	protected boolean isValidMove(Tile tileA, Tile tileB, Logic.Direction dir) {
		// Any swap is accepted in this mode.
		return true;
	}

	@Override
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// The tile is removed only when its j equals the last row index.
		return specialTile.j == gameStatus.matrix.rows - 1;
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {

		synchronized (colors) {
			int tilesNumber;

			// SPECIAL_TILE gets its own bonus count; every other shape uses the unique-tile count.
			if (specialTile.shape == Shape.SPECIAL_TILE) {
				tilesNumber = Constants.Bonuses.ARCADE3_SPECIAL_TILE_BLOCKS_BONUS;

			}
			else {
				tilesNumber = Constants.Bonuses.ARCADE3_UNIQUE_TILE_BLOCKS_BONUS;
			}

			for (int i = 0; i < tilesNumber; i++) {
				// If fewer non-dissolving tags remain, getFirstTag returns null and no tag is left.
				ColorTag c = getFirstTag();
				if (c != null) removeColorTag(c);
			}

		}
	}

	protected ColorTag getFirstTag() {
		synchronized (colors) {
			// Returns null when the list is empty or every tag is dissolving; the lock is
			// reentrant, so callers that already hold it do not block.
			ColorTag res = null;

			for (ColorTag tag : colors) {
				if (!tag.isDissolving) {
					res = tag;
					break;
				}
			}

			return res;
		}

	}

}
