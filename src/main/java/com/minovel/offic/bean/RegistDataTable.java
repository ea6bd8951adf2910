/*
 * Holds one traveller record as seventeen strings that SheetObj reads and writes by field name
 * through reflection. ExcelUtilTest writes two of these and reads them back through the same
 * config.
 */
package com.minovel.offic.bean;

/**
 * One row of the traveller export (mode_line_excle.xls); model_config.xml maps each field
 * to its column.
 */
public class RegistDataTable {

	/**
	 * Each field must stay a String, because reading a sheet back sets every mapped field to cell
	 * text, or to an empty string where the row or cell is missing; a field of another type would
	 * reject that value.
	 */
	public String index;
	public String name;
	public String phone;
	public String num;
	public String temperature;
	public String outLine;
	public String destination;
	public String transport;
	public String accompanying;
	public String carNum;
	public String suspectConfirm;
	public String roadConfirm;
	public String regDate;
	public String inspectPoint;
	public String whetherSick;
	public String remarks;
	public String address;

	/**
	 * SheetObj.getObjectList needs this constructor to read rows back.
	 */
	public RegistDataTable() {
	}

	/**
	 * Arguments follow field order; the round-trip test builds records with this constructor and
	 * then checks name, inspectPoint and address.
	 */
	public RegistDataTable(String index, String name, String phone, String num, String temperature,
			String outLine, String destination, String transport, String accompanying,
			String carNum, String suspectConfirm, String roadConfirm, String regDate,
			String inspectPoint, String whetherSick, String remarks, String address) {
		this.index = index;
		this.name = name;
		this.phone = phone;
		this.num = num;
		this.temperature = temperature;
		this.outLine = outLine;
		this.destination = destination;
		this.transport = transport;
		this.accompanying = accompanying;
		this.carNum = carNum;
		this.suspectConfirm = suspectConfirm;
		this.roadConfirm = roadConfirm;
		this.regDate = regDate;
		this.inspectPoint = inspectPoint;
		this.whetherSick = whetherSick;
		this.remarks = remarks;
		this.address = address;
	}
}
