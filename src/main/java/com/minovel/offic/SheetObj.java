package com.minovel.offic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * One sheet of the export layout: the records of the data list under key (or name) are written
 * from row beginy on, span rows each, one cell per ColnumObj.
 */
public class SheetObj {

	private String name;
	private String key;
	private int beginx = 0;
	private int beginy = 0;
	private int endx = -1;
	/**
	 * Last data row; -1 reads to the sheet's last row.
	 */
	private int endy = -1;
	private int span = 1;
	private String clazz;
	private List<ColnumObj> list = new ArrayList<ColnumObj>();
	private ConfigObj configObj;

	/**
	 * Writes each record's fields into the sheet called sheetName, or name when sheetName is
	 * null. A null list writes nothing.
	 */
	public void setObjectList(HSSFWorkbook wb, String sheetName, List<Object> objectList) throws Exception {
		if (objectList == null) {
			return;
		}
		String title = sheetName != null ? sheetName : name;
		HSSFSheet sheet = wb.getSheet(title);
		if (sheet == null) {
			sheet = wb.createSheet(title);
		}
		int row = beginy;
		for (Object obj : objectList) {
			for (ColnumObj colnum : list) {
				Object value = field(obj.getClass(), colnum.getName()).get(obj);
				HSSFRow r = sheet.getRow(row + colnum.getY());
				if (r == null) {
					r = sheet.createRow(row + colnum.getY());
				}
				HSSFCell c = r.getCell(colnum.getX());
				if (c == null) {
					c = r.createCell(colnum.getX());
				}
				c.setCellValue(value == null ? "" : value.toString());
			}
			row += span;
		}
	}

	/**
	 * Reads the rows from beginy to endy (or the sheet's last row) back into new instances of
	 * clazz.
	 */
	public List<Object> getObjectList(HSSFWorkbook wb) throws Exception {
		List<Object> objectList = new ArrayList<Object>();
		HSSFSheet sheet = wb.getSheet(name);
		if (sheet == null) {
			return objectList;
		}
		Class<?> type = Class.forName(clazz);
		HSSFDataFormatter formatter = new HSSFDataFormatter();
		int last = endy >= 0 ? endy : sheet.getLastRowNum();
		for (int row = beginy; row <= last; row += span) {
			Object obj = type.newInstance();
			for (ColnumObj colnum : list) {
				HSSFRow r = sheet.getRow(row + colnum.getY());
				HSSFCell c = r == null ? null : r.getCell(colnum.getX());
				field(type, colnum.getName()).set(obj, c == null ? "" : formatter.formatCellValue(c));
			}
			objectList.add(obj);
		}
		return objectList;
	}

	private static Field field(Class<?> type, String fieldName) throws NoSuchFieldException {
		Field field = type.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setBeginx(int beginx) {
		this.beginx = beginx;
	}

	public void setBeginy(int beginy) {
		this.beginy = beginy;
	}

	public void setEndx(int endx) {
		this.endx = endx;
	}

	public void setEndy(int endy) {
		this.endy = endy;
	}

	public void setSpan(int span) {
		this.span = span;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public List<ColnumObj> getList() {
		return list;
	}

	public void setConfigObj(ConfigObj configObj) {
		this.configObj = configObj;
	}
}
