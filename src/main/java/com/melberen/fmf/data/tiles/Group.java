/*
 * An array list of tiles that also records a direction, a crossing tile and the other groups
 * crossing it. Its helpers pick a uniformly random member and find the bounding rows and columns
 * of the members by scanning every tile.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.logic.Logic;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Group extends ArrayList<Tile> {

	private static final long serialVersionUID = 7109166630953221517L;
	
	public Logic.Direction dir;
	public Tile crossingTile;
	
	// External groups that are crossing this one
	public List<Group> subGroups = new LinkedList<Group>();
	
	public Group () {
		super();
	}
	
	public Group (List<Tile> tiles) {
		this();
		if (tiles != null) {
			addAll(tiles);
		}
	}
	
	public Tile getRandomTile () {
		Tile tile = null;
		
		int tot = size();
		if (tot == 0) {
			tile = null;
		}
		else {
			// Math.random() is below 1, so the index always falls in 0..size-1; for example, with
			// 4 tiles a draw of 0.9 picks index 3.
			int index = (int)(Math.random()*tot);
			tile = get(index);
		}
		
		return tile;
	}
	
	public int getMaxI () {
		// Starts at 0, so an empty group reports 0 and negative rows are never returned.
		int i = 0;
		
		for (Tile t : this) {
			if (t.i > i) {
				i = t.i;
			}
		}
		
		return i;
	}

	public int getMinI () {
		// Starts at 8, so an empty group reports 8 and the result never exceeds 8 even if every
		// tile lies lower.
		int i = 8;
		
		for (Tile t : this) {
			if (t.i < i) {
				i = t.i;
			}
		}
		
		return i;
	}
	
	public int getMaxJ () {
		int i = 0;
		
		for (Tile t : this) {
			if (t.j > i) {
				i = t.j;
			}
		}
		
		return i;
	}

	public int getMinJ () {
		// Same scan for columns, but seeded with 9, so an empty group reports 9.
		int i = 9;
		
		for (Tile t : this) {
			if (t.j < i) {
				i = t.j;
			}
		}
		
		return i;
	}
}
