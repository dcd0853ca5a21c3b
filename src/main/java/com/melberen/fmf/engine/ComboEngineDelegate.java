package com.melberen.fmf.engine;

import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;

import java.util.List;

/**
 * Callbacks that ComboEngine makes during a combo, in the order begin step, groups, tiles, end.
 */
public interface ComboEngineDelegate {
	
	
	/**
	 * Asked for each special tile on the board. Returning true queues that tile for removal.
	 */
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine engine, Tile t);
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine engine, Tile t);
	public void comboEngineDidRemoveSpecialUniqueTile(ComboEngine engine, Tile t);
	
		
	// ho iniziato la comboStep
	public void comboEngineDidBeginComboStep(ComboEngine engine);
	
	// ho trovato dei groups da far esplodere
	public void comboEngineDidRemoveGroups(ComboEngine engine, List<Group> groups);
	
	// ho trovato delle tile da far esplodere
	public void comboEngineDidRemoveTiles(ComboEngine engine, List<Tile> tilesToRemove);
	
	// ci sono dei punti da assegnare ai groups
	public void handleGroupScores(List<Group> groups);
	
	// ci sono dei punti da assegnare alle tile speciali che sono saltate
	public void handleTileScores(List<Tile> tilesToRemove);
	
	
	// ho finito la comboStep
	public void comboEngineDidEndComboStep(ComboEngine engine);
	
	// finito, arrivaderci
	public void comboEngineDidEndCombo(ComboEngine engine);
	
}
