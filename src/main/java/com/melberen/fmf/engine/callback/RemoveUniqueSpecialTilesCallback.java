/*
 * Removes a group of special tiles by wrapping it in a one-element list and running a last-step
 * RemoveTilesCallback directly, so the drop and refill follow.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.engine.ComboEngine;

import java.util.ArrayList;
import java.util.List;

public class RemoveUniqueSpecialTilesCallback extends Callback {

	private Group specialTiles;
	
	public RemoveUniqueSpecialTilesCallback(ComboEngine comboEngine, Group unique) {
		super(comboEngine);
		specialTiles = unique;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			List<Group> groups = new ArrayList<Group>();
			groups.add(specialTiles);
			
			RemoveTilesCallback callback = new RemoveTilesCallback(comboEngine, groups, null, true);
			
			// Calling execute instead of onEvent means the inner callback chains nothing and never
			// cleans up. Its lock on the same engine is reentrant.
			callback.execute();
		}
	}

	@Override
	protected void innerCleanUp() {
		specialTiles = null;
	}
}
