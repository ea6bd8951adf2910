package com.minovel.offic;

/**
 * One column of a sheet: the record field named name goes to column x, y rows below the record's
 * first row.
 */
public class ColnumObj {

	private String name;
	private int x;
	private int y;
	private SheetObj sheetObj;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setSheetObj(SheetObj sheetObj) {
		this.sheetObj = sheetObj;
	}
}
