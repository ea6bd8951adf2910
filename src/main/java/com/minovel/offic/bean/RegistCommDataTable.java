/*
 * Holds one resident record as seventeen strings that SheetObj reads and writes by exact field
 * name through reflection, both to write a cell and to fill a fresh instance from one. Renaming a
 * field therefore breaks its column mapping.
 */
package com.minovel.offic.bean;

/**
 * One row of the community export (mode_community_excle.xls); model_config.xml maps each field
 * to its column.
 */
public class RegistCommDataTable {

	/**
	 * Every field stays a String because SheetObj.getObjectList sets each one to the cell's
	 * formatted text, or to an empty string for a missing row or cell.
	 */
	public String index;
	public String name;
	public String phone;
	public String num;
	public String temperature;
	public String comeForm;
	public String building;
	public String outLine;
	public String passByNum;
	public String carNum;
	public String suspectConfirm;
	public String roadConfirm;
	public String regDate;
	public String checkPoint;
	public String whetherSick;
	public String remarks;
	public String address;

	/**
	 * SheetObj.getObjectList needs this constructor to read rows back.
	 */
	public RegistCommDataTable() {
	}

	/**
	 * Values are taken positionally in field order, so swapping two neighbouring strings still
	 * compiles.
	 */
	public RegistCommDataTable(String index, String name, String phone, String num, String temperature,
			String comeForm, String building, String outLine, String passByNum,
			String carNum, String suspectConfirm, String roadConfirm, String regDate,
			String checkPoint, String whetherSick, String remarks, String address) {
		this.index = index;
		this.name = name;
		this.phone = phone;
		this.num = num;
		this.temperature = temperature;
		this.comeForm = comeForm;
		this.building = building;
		this.outLine = outLine;
		this.passByNum = passByNum;
		this.carNum = carNum;
		this.suspectConfirm = suspectConfirm;
		this.roadConfirm = roadConfirm;
		this.regDate = regDate;
		this.checkPoint = checkPoint;
		this.whetherSick = whetherSick;
		this.remarks = remarks;
		this.address = address;
	}
}
