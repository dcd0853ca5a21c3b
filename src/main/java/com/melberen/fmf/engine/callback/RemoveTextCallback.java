/*
 * Removes one tile's floating text from a shared map while locking on the map itself, and returns
 * the text to the pool. A key with no text frees nothing.
 */
package com.melberen.fmf.engine.callback;

import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.pool.Pools;

import java.util.Map;

public class RemoveTextCallback extends Callback {

	private Map<Tile, Text> texts;
	private Tile key;
	
	public RemoveTextCallback(Map<Tile, Text> texts, Tile key) {
		super(null);
		this.texts = texts;
		this.key = key;
	}
	
	@Override
	public void execute() {
		synchronized (texts) {
			Text text = texts.remove(key);
			if (text != null) {
				Pools.free(text);
			}
		}
	}

	@Override
	protected void innerCleanUp() {
		texts = null;
		key = null;
	}

}
