/*
 * Clears matched groups from the matrix under the game-engine lock. Earlier steps stop there; only
 * the last step of a combo also drops the remaining tiles, starts the refill and schedules the
 * rebound sound.
 */
package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Path;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoveTilesCallback extends Callback {
	
	boolean isLastStep = false;
	List<Group> groups = null, fallingGroups = null;
	
	public RemoveTilesCallback(ComboEngine engine, List<Group> groups, List<Group> fallingGroups, boolean isLastStep) {
		super(engine);
		this.groups = groups;
		this.fallingGroups = fallingGroups;
		this.isLastStep = isLastStep;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// Rimuovi le tiles
			Logic.removeTiles(comboEngine.engine.gameStatus.matrix, groups);

			if (isLastStep) {

				List<Tile> tiles = new ArrayList<Tile>();

				// scendi e translaziona le tiles a non cadere
				Map<Tile, Path> paths = Logic.moveTilesDown2(comboEngine.engine.gameStatus.matrix, fallingGroups);
				tiles.addAll(paths.keySet());

				// processa le tiles da riciclare
				Group freebleTiles = freePaths(paths);

				int delay = 0;

				// The phase becomes DROPPING before the fall starts. The CreationCallback chained
				// to translateBack later switches it to CREATING and frees freebleTiles.
				comboEngine.engine.phase = GamePhase.DROPPING;

				// fai scendere effettivamente le tiles che cadono
				delay = Animator.translateBack(tiles, Constants.BASE_ANIMATION_TIME, new CreationCallback(comboEngine, freebleTiles));

				// The rebound sound waits for the delay that translateBack reports and is
				// scheduled only if some tile moves.
				if (tiles != null && tiles.size() > 0) {
					Animator.addDelay(delay, new TweenCallback() {
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE) {
								Sound.playSound(SoundEvent.TILE_REBOUND);
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Flattens every path into one Group and skips null entries; for example, paths of three and
	 * two tiles with one null give four tiles.
	 */
	private Group freePaths(Map<Tile, Path> paths) {
		Group result = new Group();
		
		for (Path p : paths.values()) {
			for (Tile t : p) {
				if (t != null) result.add(t);
			}
		}
		
		return result;
	}
	
	@Override
	protected void innerCleanUp() {
		groups = null;
		fallingGroups = null;
	}
}
