/*
 * Runs the appear animation for special tiles under the game-engine lock, using the fixed appear
 * duration and no completion callback, so nothing is chained after it.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Constants;

import java.util.List;

public class SpecialTileAppearCallback extends Callback {

	List<Tile> specialTiles = null;
	
	public SpecialTileAppearCallback(ComboEngine engine, List<Tile> specialTiles) {
		super(engine);
		this.specialTiles = specialTiles;
	}
	
	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// fai comparire il tile speciale
			Animator.makeTilesAppear(specialTiles, Constants.Time.APPEAR_DURATION, null);
		}
	}

	@Override
	protected void innerCleanUp() {
		specialTiles = null;
	}

}
