/*
 * One cell of a MatrixLayout: its column i, its row j and its shape. The shape decides whether the
 * cell can hold a game tile, and it round-trips through JSON by the enum name.
 */
package com.melberen.fmf.data.matrix;

import android.util.Log;

import com.melberen.fmf.data.DrawableObject;

import org.json.JSONObject;

public class MatrixTile extends DrawableObject{

	private static final long serialVersionUID = 919225023028866346L;

	public int i;
	public int j;
	
	public MatrixShape shape;
	
	/**
	 * Used by fromJSON, so the shape stays null until it is read from JSON.
	 */
	public MatrixTile(){
		
	}
	
	/**
	 * New cells default to NORMAL, which can hold a tile.
	 */
	public MatrixTile(int i, int j){
		this.i=i;
		this.j=j;
		shape = MatrixShape.NORMAL;
	}
	
	/**
	 * NORMAL and the three GLASS shapes accept a tile. BOX, ROCK and VOID block it, and
	 * Matrix.getTile then returns null there.
	 */
	public boolean hasRoomForTile(){
		boolean canContainTile = false;

        switch(shape){

            case NORMAL:
            case GLASS_1:
            case GLASS_2:
            case GLASS_3:
                canContainTile = true;
            break;

            case BOX:
            case ROCK:
            case VOID:
                canContainTile = false;
            break;


        }
		
		return canContainTile;
	}
	
	public String toString(){
		return String.valueOf(shape.definition);
	}
	
	@Override
    public MatrixTile clone(){

        // Only the position and shape are copied. The inherited scale, alpha and offsets start at
        // their defaults in the copy.
        MatrixTile result = new MatrixTile(i, j);

        result.shape = this.shape;

        return result;
    }

    public JSONObject toJSON(){

        JSONObject result = new JSONObject();

        try{

            // The enum name is stored, not the definition character, so fromJSON can rebuild it
            // with valueOf.
            result.put("shape",this.shape.toString());

            result.put("i",this.i);

            result.put("j",this.j);

        }catch (Exception e){
            Log.e("JSON", "Error converting layout tile: " + e.getLocalizedMessage());
        }

        return result;

    }

    public static MatrixTile fromJSON(JSONObject origin){

        MatrixTile tile = null;

        // On a missing key or an unknown shape name, the tile returned may be only partly filled.
        try{
            tile = new MatrixTile();

            tile.i = origin.getInt("i");

            tile.j = origin.getInt("j");

            tile.shape = MatrixShape.valueOf(origin.getString("shape"));

        }catch (Exception e){
            Log.e("JSON", "Error converting layout tile: " + e.getLocalizedMessage());
        }

        return tile;
    }
}
