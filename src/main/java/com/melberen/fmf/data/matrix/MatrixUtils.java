/*
 * Checks whether a matrix row or column contains a tile whose shape locks it. LOCK blocks both
 * directions, VERT_LOCK blocks only columns and ORIZ_LOCK blocks only rows.
 */
package com.melberen.fmf.data.matrix;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

public class MatrixUtils {

	public static boolean isColumnLocked(Matrix m, int columnIndex){
		
		boolean result=false;

		// An out-of-range index yields an empty array, which counts as not locked.
		for(Tile t:m.getColumn(columnIndex)){
			if(t.shape==Shape.LOCK || t.shape==Shape.VERT_LOCK){
				result=true;
				break;
			}
		}
		return result;
	}
	
	public static boolean isRowLocked(Matrix m,int rowIndex){
		
		boolean result=false;
		
		for(Tile t:m.getRow(rowIndex)){
			if(t.shape==Shape.LOCK || t.shape==Shape.ORIZ_LOCK){
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * tile.j is the tile's row and tile.i is its column.
	 */
	public static boolean isRowLocked(Tile tile, Matrix m){
		return isRowLocked(m, tile.j);
	}
	
	public static boolean isColumnLocked(Tile tile, Matrix m){
		return isColumnLocked(m, tile.i);
	}
}
