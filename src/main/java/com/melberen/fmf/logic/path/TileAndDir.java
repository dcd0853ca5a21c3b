package com.melberen.fmf.logic.path;

import com.melberen.fmf.data.tiles.Tile;

/**
 * A border tile and the direction the outline trace leaves it in; equal when both match.
 */
public class TileAndDir {

	public Tile tile;
	public SearchDir dir;

	public TileAndDir(Tile tile, SearchDir dir) {
		this.tile = tile;
		this.dir = dir;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TileAndDir)) return false;
		TileAndDir other = (TileAndDir) o;
		return tile == other.tile && dir == other.dir;
	}

	@Override
	public int hashCode() {
		// The tile is hashed by identity to match equals, which compares tiles with ==.
		return System.identityHashCode(tile) * 31 + (dir == null ? 0 : dir.hashCode());
	}

}
