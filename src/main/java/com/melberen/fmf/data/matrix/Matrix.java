package com.melberen.fmf.data.matrix;

import android.util.Log;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains the matrix representing a game level.
 * The size and status of the matrix is defined by a MatrixLayout
 * object.
 */
public class Matrix implements Serializable{

	private static final long serialVersionUID = -6281828340833694419L;
	public int columns, rows;
	public MatrixLayout layout;
	
	//Do por scontato che sia [i][j]
	public Tile[][] tiles;

    /**
     * Takes rows first and columns second, and the array is sized in the opposite order.
     */
    public Matrix(int i, int j){
		rows = i;
		columns = j;
		tiles = new Tile[columns][rows];
	}
	
	public Matrix(MatrixLayout layout){
		this(layout.rows,layout.columns);
		this.layout=layout;
	}

	public Tile[] getRow(int i){

		Tile[] result;
		
		if(i>rows-1 || i <0){
			result = new Tile[0];
		}else{
			result = new Tile[columns];
			for(int j = 0; j<columns; j++){
				// Gathers one row across the column-major array; an out-of-range index gives an
				// empty array, not an exception.
				result[j] = tiles[j][i];
			}
		}
		
		return result;
	}
	
	public Tile[] getColumn(int j){
		
		Tile[] result;
		
		if(j>columns-1 || j <0){
			result = new Tile[0];
		}else{
            // Gives a shallow copy of the column, so changing this array leaves the matrix
            // untouched while the Tile objects stay shared.
            result = tiles[j].clone();
		}		
		return result;
	}

    /**
     * Retrieves a tile from a matrix using column/row notation
     * (using i instead of column and j instead of row is used internally
     * and refers to the tile matrix).
     *
     * @param column The tile matrix column
     * @param row The tile matrix row
     * @return The tile relative to column/row coordinates, taking into account
     * matrix layout. Will return null if either the layout or the matrix itself
     * does not have any room for a tile at the parameter coordinates.
     */

    public Tile getTile(int column, int row){
		
		Tile tile=null;
		
		// Requires a layout; cells whose layout shape cannot hold a tile read as null even when
		// the array holds a Tile.
		if(column<columns && row<rows && column >= 0 && row >= 0){

            //Check layout for tile presence
            MatrixTile t = layout.getTile(column,row);

            if(t != null && t.hasRoomForTile()){
			    tile = tiles[column][row];
            }

		}
		
		return tile;
		
	}
	
	/**
	 * Resyncs each tile's i/j and screen position with its array slot and clears selection.
	 */
	public void reset(){
		
		for(int i=0; i<columns;i++){
			for(int j=0; j<rows;j++){
				Tile t = getTile(i,j);
				if(t!=null){
					t.i=i;
					t.j=j;
					t.selected=false;
					Graphic.setPositionForTile(t);
				}
			}
		}
	}
	
	/**
     * Moves the tiles inside a matrix column up or down by a certain number of
     * rows. The column structure is not taken into account, meaning that also
     * empty rows inside the matrix will be moved as if they had a tile inside.
     *
     * @param c The column index
     * @param rows The number of rows the tiles are to be moved (negative will
     * move them up, positive down)
     */
	
	public void shiftColumn(int c, int rows){
		
		//Per ogni posizione, recupero i tile e li sposto
		
		Tile[] tt = getColumn(c);
		
		// Assumes every cell in the column holds a tile; a null cell throws. Positions wrap; e.g.
		// with 9 rows, j 8 shifted by 2 lands on 10 % 9 = 1.
		for(Tile t: tt){
			
			t.j += rows;
			
			// A negative index is wrapped only once, so a shift of more than rows upward gives a
			// negative index and fails.
			int i = (t.j >= 0)? t.j%this.rows : t.j+this.rows;
			
			tiles[c][i] = t;
		}
		
	}
	
	public void shiftColumnFromTile(Tile selectedTile, int d){
		shiftColumn(selectedTile.i,d);
	}
	
	/**
     * Moves the tiles inside a matrix row left or right by a certain number of
     * columns. The row structure is not taken into account, meaning that also
     * empty columns inside the matrix will be moved as if they had a tile inside.
     *
     * @param r The row index
     * @param columns The number of columns the tiles are to be moved (negative
     * will move them left, positive right)
     */

    public void shiftRow(int r, int columns){
		
		
		//Per ogni posizione, recupero i tile e li sposto
		
		Tile[] tt = getRow(r);
		
		// Same wrap rules as shiftColumn: null cells throw and a negative index is wrapped only
		// once.
		for(Tile t: tt){

            //Calculate destination index
            t.i += columns;

            //Calculate physical index
            int i = (t.i >= 0) ?
                    t.i % this.columns :
                    t.i + this.columns;

            tiles[i][r] = t;

		}
	}
	
	public void shiftRowFromTile(Tile selectedTile, int d){
		shiftRow(selectedTile.j, d);
	}
	
	
	/**
     * @return One value per row, packing the colour codes of the tiles
     * of that row, the first column in the highest bits.
     */
	
public long[] toRowBytes(){
		
	// Each cell takes OFFSET bits, so columns*OFFSET must fit in 64 bits or the leading cells are
	// lost.
	int offset = Constants.Moves.OFFSET;
		
	long[] result = new long[rows];
   
	for(int j=0; j<rows; j++){
        long val = 0;
        for(int i=0; i<columns; i++){
            Tile t = tiles[i][j];
            val = val << offset;

            // Empty, special and colour-remover cells pack as zero; stars pack as MASK.
            if(t != null && t.isSpecialTile() == false && t.shape != Shape.COLOR_REMOVER){
                if(t.shape == Shape.STAR){
                    val = val | Constants.Moves.MASK;
                }else{
                    val = val | t.color.unique;
                }
            }

        }
        result[j] = val;
    }
		
		return result;
	}
	
	/**
	 * Same packing as toRowBytes, done per column with the first row in the highest bits.
	 */
	public long[] toColumnBytes(){
		
		int offset = Constants.Moves.OFFSET;
		
		long[] result = new long[columns];
	   
		for(int i=0; i<columns; i++){
	        long val = 0;
	        for(int j=0; j<rows; j++){
	            Tile t = tiles[i][j];
	            val = val << offset;

                if(t != null && t.isSpecialTile() == false && t.shape != Shape.COLOR_REMOVER){
	                if(t.shape == Shape.STAR){
	                    val = val | Constants.Moves.MASK;
	                }else{
	                    val = val | t.color.unique;
	                }
	            }

	        }
	        result[i] = val;
	    }
			
		return result;	
	}

    @Override
    public Matrix clone(){
        return clone(false);
    }

    /**
     * With testClone, each copy is placed at its destI/destJ and takes them as its position,
     * giving the board after pending moves.
     */
    public Matrix clone(boolean testClone){
		
		// The constructor takes rows first, so this keeps the original dimensions.
		Matrix result = new Matrix(rows,columns);

        result.layout = layout.clone();

		for(int i=0; i<columns; i++){
			for(int j=0; j<rows; j++){
				Tile t = tiles[i][j];
				if(t!=null){
					Tile tile = t.clone();
					
					//Imposto le destinazioni del tile
					
					if(testClone){
						tile.i = t.destI;
						tile.j = t.destJ;
						result.tiles[t.destI][t.destJ] = tile;
					}else{
						result.tiles[i][j] = tile;
					}
				}
			}
		}
		
		return result;
	}
	
    public String toString() {

        StringBuilder ss = new StringBuilder();

        for(int j=0; j<rows; j++){
            for(Tile t : getRow(j)){
                ss.append(t).append(" ");
            }
            ss.append("\n");
        }

        ss.append("Layout: ").append(layout);

        return ss.toString();

    }

    public JSONObject toJSON(){

        JSONObject result = new JSONObject();

        try{

            result.put("rows",rows);

            result.put("columns",columns);

            result.put("layout",layout.toJSON());

            JSONArray tilesList = new JSONArray();

            for(Tile[] tt:tiles){
                for(Tile t:tt) {
                    if(t!=null){
                        tilesList.put(t.toJSON());
                    }
                }
            }

            result.put("tiles",tilesList);

        }catch (Exception e){
            Log.e("JSON", "Error converting matrix: " + e.getLocalizedMessage());
        }

        return result;

    }

    /**
     * Returns null, or a partly filled matrix, on any parse error, and the error is swallowed
     * without logging.
     */
    public static Matrix fromJSON(JSONObject origin){

        Matrix matrix = null;

        try{

            matrix = new Matrix(origin.getInt("rows"),origin.getInt("columns"));

            MatrixLayout layout = MatrixLayout.fromJSON(origin.getJSONObject("layout"));

            matrix.layout = layout;

            JSONArray tilesList = origin.getJSONArray("tiles");

            for(int k=0; k<tilesList.length(); k++){

                JSONObject tile = tilesList.getJSONObject(k);

                Tile t = Tile.fromJSON(tile);

                // Each tile is placed by its own saved i/j, so the order of the entries does not
                // matter.
                matrix.tiles[t.i][t.j] = t;

            }

        }catch (Exception e){

        }

        return matrix;
    }
}
