package com.minovel.offic;

import java.util.ArrayList;
import java.util.List;

/**
 * The export layout read from the config XML: one SheetObj per sheet.
 */
public class ConfigObj {

	private List<SheetObj> sheetObjList = new ArrayList<SheetObj>();

	public List<SheetObj> getSheetObjList() {
		return sheetObjList;
	}
}
