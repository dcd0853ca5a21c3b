/*
 * Refills the board after tiles have dropped. Under the game-engine lock it marks the CREATING
 * phase, creates and initializes new tiles for the matrix, and animates them in with a
 * RicochetCallback to follow. The tiles gathered from the drop paths go back to their pools only
 * at clean-up, after this link and its successors have run.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.pool.Pools;

import java.util.List;

public class CreationCallback extends Callback {

	private List<Tile> tiles;
	private Group freebleTiles;
	
	public CreationCallback(ComboEngine engine, Group freebleTiles) {
		super(engine);
		this.freebleTiles = freebleTiles;
	}
	
	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			comboEngine.engine.phase = GamePhase.CREATING;
			// create
			tiles = Logic.createNewTiles(comboEngine.engine.gameStatus.matrix, comboEngine.engine);
			Graphic.initNewTiles(tiles);
			
			// animate (ROCK!)
			Animator.makeTilesAppear(tiles, Constants.BASE_ANIMATION_TIME, new RicochetCallback(comboEngine));
			tiles = null;
		}
	}
	
	@Override
	protected void innerCleanUp() {
		
		for (Tile t : freebleTiles) {
			if (t != null) Pools.free(t);
		}
	}
	
}
