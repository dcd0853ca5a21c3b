/*
 * Describes which cells of a level grid can hold tiles, as a grid of MatrixTile indexed
 * [column][row]. A layout is built from a text definition, with one line per row and one shape
 * character per cell, or as an all-NORMAL grid of a given size. Both JSON and clone start from an
 * all-NORMAL grid and then overwrite cells.
 */
package com.melberen.fmf.data.matrix;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixLayout implements Serializable{

	private static final long serialVersionUID = -5455446015660206666L;
	
	/**
	 * Parses a text definition. For example, "0X0\nRBR" gives 2 rows and 3 columns, where
	 * tiles[1][0] is VOID and tiles[0][1] is ROCK.
	 */
	public MatrixLayout(String string) {
		
		//Recupero le righe
		
		string = string.trim();
		
		// Because the whole string was trimmed first, blank leading or trailing lines do not count
		// as rows.
		String[] rows = string.split("\n");
		
		// The column count comes only from the first line, so every later row must be at least
		// that long.
		this.rows = rows.length;
		
		//Recupero il numero di colonne per riga
		
		this.columns = rows[0].length();
		
		//Creo tutte le tiles
		
		tiles = new MatrixTile[this.columns][this.rows];
		
		// Each row is trimmed and upper-cased before parsing, so lowercase shape letters are
		// accepted.
		for(int i=0; i<this.rows; i++){
			//recupero i tile della riga SENZA SPAZI SPORCHI
			createRow(i,rows[i].trim().toUpperCase());
		}
	}

	//Riga e colonna partono da 0
	public int rows, columns;
	
	/**
	 * The first argument is the row count and the second is the column count, which is the reverse
	 * of the storage order.
	 */
	public MatrixLayout(int i, int j){
		rows = i;
		columns = j;
		
		tiles = new MatrixTile[columns][rows];
		
		for(int k=0; k<columns; k++){
			for(int l=0; l<rows; l++){
				tiles[k][l] = new MatrixTile(k,l);
			}
		}
	}
	
	public MatrixTile[][] tiles;

	/**
	 * Collects row i across all columns, and returns an empty array when i is out of range.
	 */
	public MatrixTile[] getRow(int i){

		MatrixTile[] result;
		
		if(i>rows-1 || i <0){
			result = new MatrixTile[0];
		}else{
			result = new MatrixTile[columns];
			for(int j = 0; j<columns; j++){
				result[j] = tiles[j][i];
			}
		}
		
		return result;
	}
	
	//Crea (TUTTE) le tiles di una riga partendo dalla definizioni di queste
	//tramite una stringa
	private void createRow(int i, String string) {
		
		for(int j=0; j<columns; j++){
			
			// A row shorter than the column count makes charAt throw. An unknown character gives a
			// null shape.
			char def = string.charAt(j);
			MatrixTile t = new MatrixTile(j,i);
			t.shape = MatrixShape.getShapeFromDefinition(def);
			tiles[j][i] = t;
		}
	}
	
	//Recupera le informazioni su un tile
	public MatrixTile getTile(int i, int j){
		MatrixTile result=null;
		
		// Out-of-range coordinates return null instead of throwing.
		if(i<0||i>=columns||j<0||j>=rows){
			result=null;
		}else{
			result = tiles[i][j];
		}
		
		return result;
	}
	
	public String toString() {
		
		StringBuilder ss = new StringBuilder();
		
		// Prints one shape character per cell and one line per row, which is the same format the
		// string constructor reads.
		for(int j=0; j<rows; j++){
			for(MatrixTile t : getRow(j)){
				ss.append(t);
		}
		ss.append("\n");
		}
		
		return ss.toString();
		
	}

    public MatrixLayout clone(){

        // The all-NORMAL base means any null cell in the source becomes NORMAL in the copy.
        MatrixLayout result = new MatrixLayout(rows,columns);

        for(int i=0; i<columns; i++){
            for(int j=0; j<rows; j++){
                MatrixTile t = tiles[i][j];
                if(t!=null){
                    MatrixTile tile = t.clone();

                    result.tiles[i][j] = tile;
                }
            }
        }

        return result;
    }

    public JSONObject toJSON(){

        JSONObject result = new JSONObject();

        try{

            result.put("rows",rows);

            result.put("columns",columns);

            JSONArray tilesList = new JSONArray();

            // Tiles are listed column by column. Each tile carries its own i and j, so fromJSON
            // does not depend on list order.
            for(MatrixTile[] tt:tiles){
                for(MatrixTile t:tt) {
                    if(t!=null){
                        tilesList.put(t.toJSON());
                    }
                }
            }

            result.put("layoutTiles",tilesList);

        }catch (Exception e){
            Log.e("JSON", "Error converting layout: " + e.getLocalizedMessage());
        }

        return result;

    }

    /**
     * Conversion errors are caught and logged. The caller gets null if rows or columns are
     * missing, otherwise the layout as filled so far.
     */
    public static MatrixLayout fromJSON(JSONObject origin) throws Exception {

        MatrixLayout layout = null;

        try{

            layout = new MatrixLayout(origin.getInt("rows"),origin.getInt("columns"));

            JSONArray tilesList = origin.getJSONArray("layoutTiles");

            for(int k=0; k<tilesList.length(); k++){

                JSONObject tile = tilesList.getJSONObject(k);

                MatrixTile t = MatrixTile.fromJSON(tile);

                // Each tile is placed by its own stored coordinates. Cells absent from the list
                // stay NORMAL.
                layout.tiles[t.i][t.j] = t;

            }

        }catch (Exception e){
            Log.e("JSON", "Error converting layout: " + e);
        }

        return layout;
    }
}
