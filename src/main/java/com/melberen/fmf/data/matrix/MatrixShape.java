/*
 * Lists the cell kinds a layout cell can have, each tied to the single character used in text
 * definitions.
 */
package com.melberen.fmf.data.matrix;

import java.io.Serializable;

public enum MatrixShape implements Serializable {

    NORMAL('0'),
    GLASS_1('1'),
    GLASS_2('2'),
    GLASS_3('3'),
    VOID('X'),
    BOX('B'),
    ROCK('R');

	public char definition;
	
	MatrixShape(char def){
		this.definition = def;
	}
	
	/**
	 * Does a linear search over the definition characters and returns null for any character that
	 * matches none.
	 */
	public static MatrixShape getShapeFromDefinition(char def) {
		
		for(MatrixShape shape: values()){
			if(shape.definition == def){
				return shape;
			}
		}
		
		return null;
	}
}
