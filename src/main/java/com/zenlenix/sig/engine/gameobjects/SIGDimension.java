/*
 * A mutable row/column pair. The no-argument constructor leaves both at 0.
 */
package com.zenlenix.sig.engine.gameobjects;

public class SIGDimension {
	
	private int row;
	private int column;
	
	public SIGDimension(){		
	}
	
	public SIGDimension(int pRows,int pColumns){
		this.row = pRows;
		this.column = pColumns;		
	}

	public int getRow() {
		return row;
	}

	public void setRow(int rows) {
		this.row = rows;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int columns) {
		this.column = columns;
	}
	
}
