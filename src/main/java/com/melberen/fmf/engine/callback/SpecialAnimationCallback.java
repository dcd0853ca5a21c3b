/*
 * Under the game-engine lock, adds the special tiles' animations to the matrix painter and then
 * plays their sounds. Clean-up drops the tile list once the chain has run.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;

import java.util.List;

public class SpecialAnimationCallback extends Callback {

	List<Tile> specialTiles = null;
	
	public SpecialAnimationCallback(ComboEngine comboEngine, List<Tile> specialTiles) {
		super(comboEngine);
		this.specialTiles = specialTiles;
	}
	
	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			// aggiungi le animazioni sullo schermo
			comboEngine.engine.painters.matrixPainter.addAnimations(Graphic.getSpecialAnimations(specialTiles), true);
			
			// esegui i suoni
			Sound.playSpecialTilesSounds(specialTiles);
		}
	}

	@Override
	protected void innerCleanUp() {
		specialTiles = null;
	}
}
