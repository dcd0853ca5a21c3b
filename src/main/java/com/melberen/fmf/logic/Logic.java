/*
 * Static match-three board rules that act on a Matrix of Tile objects: finding swaps that would
 * complete a line, finding and merging matched runs, clearing tiles, letting tiles fall and
 * refilling. findMoves packs each row and column into bit masks, and findMatches and
 * findValidIndexes turn those masks into Move pairs. findGroups collects straight runs on each
 * axis, and compactGroups merges runs that cross. Falling is done either by moveTilesDown, which
 * compacts each column, or by moveTilesDown2, which also records a Path per tile. Every mutator
 * writes matrix.tiles in place and keeps each tile's i and j equal to the cell that holds it.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixTile;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Path;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Logic {

	/**
	 * Only locked tiles count down, and the ternary stops at zero, so a counter already at 0 stays
	 * 0 and never goes negative.
	 */
	public static void decreaseMovesLeft(Matrix matrix) {
		for (Tile[] tiles : matrix.tiles) {
			for (Tile tile : tiles) {
				if (tile != null && tile.locked)
					tile.movesLeft = tile.movesLeft > 0 ? --tile.movesLeft : 0;
			}
		}
	}

	/**
	 * Runs the full move search, so it costs as much as findMoves, and is true when at least one
	 * swap between two real tiles exists.
	 */
	public static boolean hasMoves(Matrix matrix) {
		List<Move> moves = findMoves(matrix);
		return moves.size() > 0;
	}

	/**
	 * Each cell of a line takes offset bits, as many as there are colours, so ANDing the line with
	 * a copy shifted by one or two cells keeps only the bits two cells share. Returns four masks,
	 * in the order left, right, top, bottom, each marking tiles that could move one cell into a
	 * gap and complete three in a row. rowTop and rowBottom are the neighbouring lines and are 0
	 * past the board edge.
	 */
	private static long[] findMatches(long row, long rowTop, long rowBottom) {
		int offset = Color.values().length;
		long startOfXoXSequence, startOfXXSequence, missingLeftStone, missingRightStone, missingTopOrBottomStone;

		// each position in the line is encoded on 'offset' bits
		startOfXoXSequence = row & (row << (2 * offset));
		// A bit here marks a cell whose neighbour one cell along shares its colour, i.e. a pair;
		// the XoX mask above does the same for cells two apart, with a gap between them.
		startOfXXSequence = row & (row << (1 * offset));
		// The empty spot just beyond the pair on the high-bit side, and on the next line the spot
		// beyond its low-bit side, two cells down because the pair covers two slots.
		missingLeftStone = startOfXXSequence << offset;
		missingRightStone = startOfXXSequence >>> (2 * offset);
		// Gaps that a tile from the neighbouring line could fill: the middle of an XoX or either
		// end of a pair.
		missingTopOrBottomStone = (startOfXoXSequence >>> offset) | missingRightStone | missingLeftStone;

		// keep only the positions where a matching tile can be swapped in
		long leftMatches = missingLeftStone << offset & row;
		long rightMatches = missingRightStone >>> offset & row;
		// No shift is needed here: the candidate sits in the same slot as the gap, one line over.
		long topMatches = missingTopOrBottomStone & rowTop;
		long bottomMatches = missingTopOrBottomStone & rowBottom;

		return new long[] { leftMatches, rightMatches, topMatches, bottomMatches };
	}

	public static List<Move> findMoves(Matrix matrix) {
		List<Move> moves = new ArrayList<Move>();
		moves.addAll(findHorizontalMoves(matrix));
		moves.addAll(findVerticalMoves(matrix));

		return fixMoves(moves);
	}

	/**
	 * Drops any move that has an empty cell on either side and keeps the order of the rest.
	 */
	private static List<Move> fixMoves(List<Move> moves) {
		List<Move> validOnes = new ArrayList<Move>();
		for (Move move : moves) {
			if (move.isValid()) {
				validOnes.add(move);
			}
		}

		return validOnes;
	}

	private static List<Move> findHorizontalMoves(Matrix matrix) {
		List<Move> moves = new ArrayList<Move>();

		// Lines past the top or bottom edge are passed as 0, so no top or bottom match can be
		// found there.
		long[] rows = matrix.toRowBytes();
		for (int i = 0; i < rows.length; i++) {
			long[] matches = Logic.findMatches(rows[i], i == 0 ? 0 : rows[i - 1], i == rows.length - 1 ? 0 : rows[i + 1]);

			LinkedList<List<Integer>> indexes = Logic.findValidIndexes(matches, matrix.columns);
			// Left match at index k: the tile moves right into the gap at k+1.
			for (Integer k : indexes.get(0)) {
				Tile tileA = matrix.getTile(k, i);
				Tile tileB = matrix.getTile(k + 1, i);
				moves.add(new Move(tileA, tileB));
			}
			// Right match: the tile moves left into the gap at k-1.
			for (Integer k : indexes.get(1)) {
				Tile tileA = matrix.getTile(k, i);
				Tile tileB = matrix.getTile(k - 1, i);
				moves.add(new Move(tileA, tileB));
			}
			// Top match: the tile at column k in the row above moves down into the gap in row i.
			for (Integer k : indexes.get(2)) {
				Tile tileA = matrix.getTile(k, i - 1);
				Tile tileB = matrix.getTile(k, i);
				moves.add(new Move(tileA, tileB));
			}
			// Bottom match: the tile at column k in the row below moves up into the gap.
			for (Integer k : indexes.get(3)) {
				Tile tileA = matrix.getTile(k, i + 1);
				Tile tileB = matrix.getTile(k, i);
				moves.add(new Move(tileA, tileB));
			}
		}

		return moves;
	}

	private static List<Move> findVerticalMoves(Matrix matrix) {
		List<Move> moves = new ArrayList<Move>();

		// Same scan on columns: left and right now step along the column (row k±1), and top and
		// bottom are the neighbouring columns i±1.
		long[] columns = matrix.toColumnBytes();
		for (int i = 0; i < columns.length; i++) {
			long column = columns[i];
			long[] matches = Logic.findMatches(column, i == 0 ? 0 : columns[i - 1], i == columns.length - 1 ? 0 : columns[i + 1]);

			LinkedList<List<Integer>> indexes = Logic.findValidIndexes(matches, matrix.rows);
			for (Integer k : indexes.get(0)) {
				Tile tileA = matrix.getTile(i, k);
				Tile tileB = matrix.getTile(i, k + 1);
				moves.add(new Move(tileA, tileB));
			}
			for (Integer k : indexes.get(1)) {
				Tile tileA = matrix.getTile(i, k);
				Tile tileB = matrix.getTile(i, k - 1);
				moves.add(new Move(tileA, tileB));
			}
			for (Integer k : indexes.get(2)) {
				Tile tileA = matrix.getTile(i - 1, k);
				Tile tileB = matrix.getTile(i, k);
				moves.add(new Move(tileA, tileB));
			}
			for (Integer k : indexes.get(3)) {
				Tile tileA = matrix.getTile(i + 1, k);
				Tile tileB = matrix.getTile(i, k);
				moves.add(new Move(tileA, tileB));
			}
		}

		return moves;
	}

	/**
	 * Turns the four masks into four index lists in the same order. The slot width here has to
	 * equal the one findMatches uses for the indexes to line up.
	 */
	private static LinkedList<List<Integer>> findValidIndexes(long[] patterns, int count) {
		int offset = Constants.Moves.OFFSET;
		LinkedList<List<Integer>> result = new LinkedList<List<Integer>>() {
			{
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
			}
		};

		for (int j = 0; j < patterns.length; j++) {
			List<Integer> list = result.get(j);
			long pattern = patterns[j];

			// Slots are read from the low end, so the first slot tested is index count-1 and each
			// shift steps one index lower, which gives lists in descending order.
			for (int i = count - 1; i >= 0; i--) {
				if ((Constants.Moves.MASK & pattern) != 0) {
					list.add(i);
				}
				pattern >>>= offset;
			}
		}

		return result;
	}

	/**
	 * Turns a drag offset into whole tiles by rounding: offset_x 100 with a 64-pixel tile gives
	 * round(1.5625) = 2. A zero result returns the same matrix; otherwise the shift is applied to
	 * a clone. NORTH and SOUTH read offset_y, and every other direction reads offset_x.
	 */
	public static Matrix getNearestMatrix(Matrix matrix, Tile tile, Direction direction) {
		float offset;
		if (direction == Direction.NORTH || direction == Direction.SOUTH)
			offset = tile.offset_y;
		else
			offset = tile.offset_x;

		int mOffset = Math.round(offset / Graphic.getTileSize());

		if (mOffset == 0) {
			return matrix;
		}

		matrix = matrix.clone();
		if (direction == Direction.WEST || direction == Direction.EAST) {
			matrix.shiftColumnFromTile(tile, mOffset);
		} else
			matrix.shiftRowFromTile(tile, mOffset);

		return matrix;
	}

	/**
	 * Runs are gathered one axis at a time, and then a horizontal run and a vertical run that
	 * cross become one L- or T-shaped group.
	 */
	public static List<Group> findGroups(Matrix matrix) {
		List<Group> groups = new ArrayList<Group>();

		groups.addAll(findGroups(matrix, Direction.ORIZ));
		groups.addAll(findGroups(matrix, Direction.VERT));

		compactGroups(groups, matrix);

		return groups;
	}

	private static void compactGroups(List<Group> groups, Matrix matrix) {
		if (groups.size() > 1) {
			List<Group> newGroups = new ArrayList<Group>();
			List<Group> toIgnore = new ArrayList<Group>();

			// The last group is left out of this loop because it has no later partner; it is added
			// after the loop unless an earlier group absorbed it.
			for (int i = 0; i < groups.size() - 1; i++) {
				Group groupA = groups.get(i);
				// A group already merged into an earlier one is not added again.
				if (toIgnore.contains(groupA)) {
					continue;
				}
				boolean crossing = false;

				// Only the first later crossing group is merged, so a group crossing two others
				// pairs with just one of them.
				for (int j = i + 1; j < groups.size(); j++) {
					Group groupB = groups.get(j);
					if (!toIgnore.contains(groupB)) {
						Tile crossingTile = findCrossingTile(groupA, groupB, matrix);
						if (crossingTile != null) {
							crossing = true;
							Group newGroup = new Group();
							newGroup.subGroups.add(groupA);
							newGroup.subGroups.add(groupB);
							// The merged group keeps both halves in subGroups and the shared tile
							// in crossingTile, and that tile is removed from its own list.
							newGroup.crossingTile = crossingTile;

							newGroup.addAll(groupA);
							newGroup.addAll(groupB);
							newGroup.remove(crossingTile);

							newGroups.add(newGroup);
							toIgnore.add(groupB);
							break;
						}
					}
				}

				if (!crossing) {
					newGroups.add(groupA);
				}
			}

			Group last = groups.get(groups.size() - 1);
			if (!toIgnore.contains(last)) {
				newGroups.add(last);
			}

			// Clearing and refilling the list in place keeps the caller's reference valid.
			groups.removeAll(groups);
			groups.addAll(newGroups);
		}
	}

	/**
	 * Only a horizontal run and a vertical run can cross. A horizontal run shares one j and a
	 * vertical run one i; they meet at (vert i, oriz j) when each lies inside the other's range.
	 */
	private static Tile findCrossingTile(Group groupA, Group groupB, Matrix matrix) {
		Tile tile = null;
		if (groupA.dir != groupB.dir) {
			Group vert;
			Group oriz;
			if (groupA.dir == Direction.ORIZ) {
				vert = groupB;
				oriz = groupA;
			} else {
				vert = groupA;
				oriz = groupB;
			}

			Tile vert0 = vert.get(0);
			Tile oriz0 = oriz.get(0);
			if (vert0.i <= oriz.getMaxI() && vert0.i >= oriz.getMinI() && oriz0.j <= vert.getMaxJ() && oriz0.j >= vert.getMinJ()) {
				tile = matrix.getTile(vert0.i, oriz0.j);
			}
		}

		return tile;
	}

	/**
	 * search starts with every cell, null ones included, and shrinks as tiles join groups. Stars
	 * stay in search and collect at its front, so index stars.size() is always the next
	 * unprocessed entry. Each pass either records a star or removes at least one entry, and the
	 * loop ends once only stars remain.
	 */
	public static List<Group> findGroups(Matrix matrix, Direction dir) {
		Group stars = new Group();
		Group search = new Group();

		for (Tile[] tiles : matrix.tiles) {
			for (Tile tile : tiles) {
				search.add(tile);
			}
		}

		List<Group> groups = new ArrayList<Group>();

		while (search.size() > stars.size()) {
			Tile tile = search.get(stars.size());

			if (tile != null) {
				if (!stars.contains(tile)) {
					if (tile.shape == Shape.STAR) {
						stars.add(tile);
					} else {
						Group group = findGroupFromTile(matrix, tile, search, dir);
						// Runs shorter than Constants.GROUP_SIZE are discarded, but their tiles
						// are already gone from search and are not scanned again.
						if (group.size() >= Constants.GROUP_SIZE) {
							groups.add(group);
						}
					}
				}
			} else {
				// Every entry before this index is a star, so the first null in search is this
				// one.
				search.remove(tile);
			}
		}

		return groups;
	}

	private static Group findGroupFromTile(Matrix matrix, Tile tile, Group search, Direction dir) {
		Group result = new Group();
		result.dir = dir;
		findGroupFromTile(matrix, tile, search, result, dir);
		return result;
	}

	/**
	 * Stars are never removed from search, so one star can join several runs of different colours
	 * in the same scan.
	 */
	private static void findGroupFromTile(Matrix matrix, Tile tile, Group search, Group result, Direction dir) {
		result.add(tile);
		if (tile != null) {
			if (tile.shape != Shape.STAR) {
				search.remove(tile);
			}

			// A special tile or colour remover can be a group's starting tile but never extends
			// it.
			if (!tile.isSpecialTile() && tile.shape != Shape.COLOR_REMOVER) {
				List<Tile> neighbors = Logic.getNeighbors(matrix, tile, dir);

				for (Tile t : neighbors) {
					if (t != null && !result.contains(t) && search.contains(t)
							&& (t.color == tile.color || t.shape == Shape.STAR) && !t.isSpecialTile()
							&& t.shape != Shape.COLOR_REMOVER) {

						// An absorbed star is recoloured on the tile object itself, so the new
						// colour outlasts the search, and every findGroups call can change it
						// again.
						t.color = tile.color;
						findGroupFromTile(matrix, t, search, result, dir);
					}
				}
			}
		}
	}

	/**
	 * ORIZ and VERT pick an axis for runs and neighbour lookup; getNeighbors returns an empty list
	 * for the compass values.
	 */
	public static enum Direction {
		NONE, NORTH, SOUTH, WEST, EAST, ORIZ, VERT, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST
	};

	public static List<Tile> getNeighbors(Matrix matrix, Tile tile, Direction dir) {
		return getNeighbors(matrix, tile.i, tile.j, dir);
	}

	public static List<Tile> getNeighbors(Matrix matrix, Tile tile) {
		return getNeighbors(matrix, tile.i, tile.j, null);
	}

	/**
	 * i is the column and j the row. ORIZ gives the two horizontal neighbours, VERT the two
	 * vertical ones, and null or NONE all eight; an entry is null wherever getTile returns null.
	 */
	public static List<Tile> getNeighbors(Matrix matrix, int i, int j, Direction dir) {
		List<Tile> neighbors;

		if (dir == Direction.ORIZ) {
			neighbors = new ArrayList<Tile>(Arrays.asList(new Tile[] { matrix.getTile(i + 1, j), matrix.getTile(i - 1, j) }));
		} else if (dir == Direction.VERT) {
			neighbors = new ArrayList<Tile>(Arrays.asList(new Tile[] { matrix.getTile(i, j + 1), matrix.getTile(i, j - 1) }));
		} else if (dir == null || dir == Direction.NONE) {
			neighbors = new ArrayList<Tile>(Arrays.asList(new Tile[] { matrix.getTile(i + 1, j), // east
					matrix.getTile(i - 1, j), // west
					matrix.getTile(i, j + 1), // south
					matrix.getTile(i, j - 1), // north
					matrix.getTile(i + 1, j + 1), // south-east
					matrix.getTile(i - 1, j + 1), // south-west
					matrix.getTile(i + 1, j - 1), // north-east
					matrix.getTile(i - 1, j - 1) // north-west
			}));
		} else {
			neighbors = new ArrayList<Tile>();
		}

		return neighbors;
	}

	public static void removeTiles(Matrix matrix, List<Group> groups) {
		for (Group group : groups) {
			Logic.removeTiles(matrix, group);
		}
	}

	/**
	 * Each cell is cleared before its tile is passed to Pools.free, so the matrix keeps no
	 * reference to a freed tile, though the group still does.
	 */
	public static void removeTiles(Matrix matrix, Group group) {
		for (Tile t : group) {
			t.stopAnimations();
			matrix.tiles[t.i][t.j] = null;
			Pools.free(t);
		}
	}

	public static Group moveTilesDown(Matrix matrix, List<Group> groups) {
		Group update = new Group();

		for (int i = 0; i < matrix.columns; i++) {
			update.addAll(moveColumnDown(matrix, i));
		}

		return update;
	}

	/**
	 * Rows are processed from the bottom (j = rows-1) up, so a tile falls only after the cells
	 * under it have settled. Each moved tile maps to a Path holding one snapshot per cell it
	 * reaches.
	 */
	public static Map<Tile, Path> moveTilesDown2(Matrix matrix, List<Group> groups) {
		Map<Tile, Path> paths = new HashMap<Tile, Path>();
		
		int j = matrix.rows - 1;
		while (j >= 0) {
			findReplacementForEmptyTiles(matrix, j, paths);

			j--;
		}
		
		return paths;
	}

	private static boolean findReplacementForEmptyTiles(Matrix matrix, int rowIndex, Map<Tile, Path> paths) {
		boolean updated = false;
		for (int i = 0; i < matrix.columns; i++) {
			MatrixTile mt = matrix.layout.getTile(i, rowIndex);
			Tile t = matrix.getTile(i, rowIndex);
			// Blocked cells and empty cells are skipped.
			if (mt.hasRoomForTile() && t != null) {
				updated |= dropTile(matrix, t, paths);
			}
		}
		return updated;
	}

	private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths) {
		int i = tile.i;
		int j = tile.j + 1;
		return dropTile(matrix, tile, paths, i, j, false);
	}

	/**
	 * First tries the cell straight below. On success, the new cell is recorded and the drop
	 * continues from there. Otherwise the tile may slide diagonally to (i±1, j), with the two
	 * sides tried in random order. lastTry stops a slide attempt from branching sideways again,
	 * but a successful slide goes back to normal falling.
	 */
	private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths, int i, int j, boolean lastTry) {
		boolean updated = false;

		if (isTileAvailable(matrix, i, j)) {
			dropToPosition(matrix, tile, i, j);
			addToPath(paths, tile, i, j);
			dropTile(matrix, tile, paths); // keep dropping from the new position
			updated = true;
		} else if (!lastTry){
			List<Tile> tiles = new ArrayList<Tile>();
			// side columns are candidates only if nothing can fall into them from above
			if (isTileVerticallyAvailable(matrix, i + 1, j)) {
				// These pooled tiles only carry candidate coordinates.
				Tile t = Pools.obtain(Tile.class);
				t.i = i + 1;
				t.j = j;
				tiles.add(t);
			}
			if (isTileVerticallyAvailable(matrix, i - 1, j)) {
				Tile t = Pools.obtain(Tile.class);
				t.i = i - 1;
				t.j = j;
				tiles.add(t);
			}

			Collections.shuffle(tiles);

			if (tiles.size() != 0) {
				Tile temp = tiles.get(0);
				updated = dropTile(matrix, tile, paths, temp.i, temp.j, true);
				if (!updated && tiles.size() > 1) {
					temp = tiles.get(1);
					updated = dropTile(matrix, tile, paths, temp.i, temp.j, true);
				}
			}
		}

		return updated;
	}

	private static boolean isTileAvailable(Matrix matrix, int i, int j) {
		Tile down = matrix.getTile(i, j);
		MatrixTile downMt = matrix.layout.getTile(i, j);
		return downMt != null && down == null && downMt.hasRoomForTile();
	}

	/**
	 * Walks up from (i, j). If a tile comes first, it would fall straight into the cell, so the
	 * cell is not free; if a blocked cell comes first, it shields the cell, so it is free.
	 * Example: (3,5) with (3,4) empty and a tile at (3,3) gives false. A missing layout cell gives
	 * false.
	 */
	private static boolean isTileVerticallyAvailable(Matrix matrix, int i, int j) {
		boolean isAvailable = true;
		for (int k = 0; k <= j + 1; k++) {
			Tile down = matrix.getTile(i, j - k);
			MatrixTile downMt = matrix.layout.getTile(i, j - k);
			if (downMt == null){
				isAvailable = false;
				break;
			}
			if (!downMt.hasRoomForTile()) {
				isAvailable = true;
				break;
			}
			if (down != null) {
				isAvailable =  false;
				break;
			}
			isAvailable = true;		
		}
		return isAvailable;
	}

	private static void addToPath(Map<Tile, Path> paths, Tile tile, int i, int j) {
		Path path = paths.get(tile);
		if (path == null) {
			path = new Path();
			paths.put(tile, path);
		}

		// The clone is made after dropToPosition, so each step carries the tile's new coordinates.
		path.add((Tile) tile.clone());
	}

	private static void dropToPosition(Matrix matrix, Tile tile, int i, int j) {
		matrix.tiles[tile.i][tile.j] = null;
		matrix.tiles[i][j] = tile;
		tile.i = i;
		tile.j = j;
	}

	/**
	 * Scans from the bottom and counts empty playable cells, and each tile drops by the number of
	 * empties below it. Blocked cells are neither counted nor a barrier, so tiles pass them.
	 * Example: with cells 3 and 4 empty, tiles at 1 and 2 land at 3 and 4.
	 */
	private static Group moveColumnDown(Matrix matrix, int index) {
		Group update = new Group();

		int count = 0;
		Tile[] column = matrix.getColumn(index);
		for (int j = column.length - 1; j >= 0; j--) {
			MatrixTile mt = matrix.layout.getTile(index, j);
			if (mt.hasRoomForTile()) {
				Tile t = column[j];
				if (t == null) {
					count++;
				} else if (count > 0) {
					moveTileDown(t, count, matrix);
					update.add(t);
				}
			}
		}

		return update;
	}

	private static void moveTileDown(Tile t, int positions, Matrix matrix) {
		// A larger j is lower on the board. The old cell is cleared before the tile is written to
		// its new one.
		matrix.tiles[t.i][t.j] = null;
		t.j += positions;
		matrix.tiles[t.i][t.j] = t;
	}

	/**
	 * Fills the empty cells until the board has as many groups as before the fill, so new tiles
	 * form no matches of their own. Each rejected batch is removed with removeTiles and made
	 * again.
	 */
	public static Group createNewTiles(Matrix matrix, GameEngine engine) {
		List<Group> groups = Logic.findGroups(matrix);
		Group newTiles = new Group();
		int count = groups.size();
		boolean update;

		do {
			Logic.removeTiles(matrix, newTiles);
			newTiles = engine.createNewTiles(matrix);
			int newCount = Logic.findGroups(matrix).size();

			update = count == newCount || Math.random() <= 0.0;
		} while (!update);

		return newTiles;
	}

	public static void fixGroup(Group group, Matrix matrix) {
		Random rand = new Random();
		// group must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
		Tile orig = group.get(rand.nextInt(group.size()));

		int i, j;
		Tile dest;
		// Retries random cells, i over columns and j over rows, until one holds a tile.
		do {
			i = rand.nextInt(matrix.columns);
			j = rand.nextInt(matrix.rows);
			dest = matrix.getTile(i, j);
		} while (dest == null);

		// Cells are swapped using the old coordinates before i and j change; if dest is orig,
		// nothing changes.
		matrix.tiles[orig.i][orig.j] = dest;
		matrix.tiles[dest.i][dest.j] = orig;
		dest.i = orig.i;
		dest.j = orig.j;
		orig.i = i;
		orig.j = j;
	}

	public static List<Tile> getSpecialTiles(List<Group> groups) {
		List<Tile> result = new ArrayList<Tile>();

		for (Group group : groups) {
			result.addAll(getSpecialTiles(group));
		}

		return result;
	}

	public static List<Tile> getSpecialTiles(Group group) {
		List<Tile> tiles = new ArrayList<Tile>();
		for (Tile t : group) {
			if (t.isRemoverTile()) {
				tiles.add(t);
			}
		}

		return tiles;
	}

	public static List<Tile> getTilesToRemove(Matrix matrix, List<Tile> specialTiles) {
		List<Tile> result = new ArrayList<Tile>();
		for (Tile special : specialTiles) {
			result.addAll(getTilesToRemove(matrix, special));
		}
		return result;
	}

	/**
	 * Collects the tiles reached by a remover of each shape: its column, its row or both, tiles of
	 * the same colour, or the 3x3 block centred on it. Other shapes reach nothing. Special tiles
	 * and colour removers are then filtered out.
	 */
	public static List<Tile> getTilesToRemove(Matrix matrix, Tile specialTile) {
		ArrayList<Tile> tiles = new ArrayList<Tile>();

		int specialI = specialTile.i;
		int specialJ = specialTile.j;
		Tile t;

		switch (specialTile.shape) {
		case CROSS_REMOVER:
			tiles.addAll(toList(matrix.getColumn(specialI)));
			tiles.addAll(toList(matrix.getRow(specialJ)));
			break;
		case COLUMN_REMOVER:
			tiles.addAll(toList(matrix.getColumn(specialI)));
			break;
		case ROW_REMOVER:
			tiles.addAll(toList(matrix.getRow(specialJ)));
			break;
		case COLOR_REMOVER:
			for (Tile[] tiless : matrix.tiles) {
				for (Tile tile : tiless) {
					if (tile != null && tile.color == specialTile.color && tile.shape != Shape.COLOR_REMOVER) {
						tiles.add(tile);
					}
				}
			}
			break;
		case BOMB_REMOVER:
			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					t = matrix.getTile(i + specialI, j + specialJ);
					if (t != null) {
						tiles.add(t);
					}
				}
			}
			break;
		}

		List<Tile> result = new ArrayList<Tile>();
		for (Tile tile : tiles) {
			if (!tile.isSpecialTile() && tile.shape != Shape.COLOR_REMOVER) {
				result.add(tile);
			}
		}

		return result;
	}

	private static List<Tile> toList(Tile[] tiles) {
		List<Tile> result = new ArrayList<Tile>();
		if (tiles != null) {
			for (Tile t : tiles) {
				if (t != null) {
					result.add(t);
				}
			}
		}

		return result;
	}

	/**
	 * Cells are written using the old coordinates first, then i and j are exchanged, so each tile
	 * ends up matching its cell.
	 */
	public static void switchTiles(Matrix matrix, Tile tileA, Tile tileB) {
		matrix.tiles[tileB.i][tileB.j] = tileA;
		matrix.tiles[tileA.i][tileA.j] = tileB;

		int temp = tileB.i;
		tileB.i = tileA.i;
		tileA.i = temp;

		temp = tileB.j;
		tileB.j = tileA.j;
		tileA.j = temp;
	}

	/**
	 * Removes duplicates, then drops every tile that a group already covers. subGroups are checked
	 * too because a merged group's own list lacks its crossing tile.
	 */
	public static void pruneTiles(List<Tile> tilesToRemove, List<Group> groups) {
		Logic.makeUniqueList(tilesToRemove);

		for (Group group : groups) {
			tilesToRemove.removeAll(group);
			if (group.subGroups.size() > 0) {
				for (Group subGroup : group.subGroups) {
					tilesToRemove.removeAll(subGroup);
				}
			}
		}
	}

	/**
	 * Duplicates are decided by Tile's equals and hashCode through the HashSet, the original order
	 * is lost, and the list is rewritten in place.
	 */
	public static void makeUniqueList(List<Tile> source) {
		Set<Tile> temp = new HashSet<Tile>();
		for (Tile t : source) {
			temp.add(t);
		}

		source.removeAll(source);
		source.addAll(temp);
	}
}
