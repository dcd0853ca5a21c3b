package com.melberen.fmf.data.matrix;

import android.util.Log;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.data.tiles.TileFactory;
import com.melberen.fmf.logic.Logic;

import java.util.List;

/**
 * This class creates a valid matrix using a layout object definition
 * and a list of available colors
 */
public class MatrixFactory {
	
	/**
	 * Fills every cell, including layout cells that cannot hold a tile; getTile hides those cells.
	 */
	public static Matrix getRandomMatrix(String definition, Color[] colors){

        MatrixLayout layout = new MatrixLayout(definition);

        Log.d("FACTORY", String.format("Matrix layout:\n%s",layout.toString()));

        Matrix m = new Matrix(layout);
		
		for(int j=0; j<m.rows; j++){
			for(int i=0; i<m.columns; i++){
				
				//Recupero una posizione casuale
				
				Tile t = TileFactory.getRandomTile(m, colors, i, j);

				m.tiles[i][j]=t;
			}
		}

        Log.d("FACTORY", String.format("Matrix:\n%s",m.toString()));
        // tiles[0] fails on a layout with zero columns.
        Log.d("FACTORY", String.format("C:%d, R:%d, aC:%d, aR:%d",m.columns, m.rows, m.tiles.length, m.tiles[0].length));

        return m;
	}
	
	public static Matrix getRandomMatrix(int columns, int rows, Color[] colors){

		MatrixLayout layout = new MatrixLayout(rows,columns);

        Matrix m = new Matrix(layout);
		
		for(int j=0; j<rows; j++){
			for(int i=0; i<columns; i++){
				
				//Recupero una posizione casuale
				
				Tile t = TileFactory.getRandomTile(m, colors, i, j);

				m.tiles[i][j]=t;
			}
		}

		return m;
	}
	
	/**
	 * Keeps fixing the first group found until no group remains; this ends only if fixGroup always
	 * makes progress.
	 */
	public static Matrix getRandomValidMatrix(int columns, int rows, Color[] colors){
		
		Matrix result = getRandomMatrix(columns, rows, colors);
		
		List<Group> groups = Logic.findGroups(result);
		
		while(groups.size() > 0){
			Logic.fixGroup(groups.get(0), result);
			groups = Logic.findGroups(result);
		}
		
		return result;
		
	}


    /**
     * Returns a random valid Matrix using provided definition and color
     *
     * @param definition  Matrix layout definition
     * @param colors Colors to be used in matrix generation
     * @return Matrix with no groups
     */

    public static Matrix getRandomValidMatrix(String definition, Color[] colors){

        Matrix result = getRandomMatrix(definition, colors);

        List<Group> groups = Logic.findGroups(result);

        while(groups.size() > 0){
            Logic.fixGroup(groups.get(0), result);
            groups = Logic.findGroups(result);
        }

        return result;

    }

    /**
     * Returns a new Matrix using default parameters for row,columns and colors
     * to be used.
     *
     * @return A random Matrix with no groups
     */

	public static Matrix getRandomValidDefaultMatrix(){
		
		// Eight columns and nine rows.
		return getRandomValidMatrix(
				8, 
				9, 
				Color.values());
		
	}

}
