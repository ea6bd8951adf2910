/*
 * Reads, fills and reshapes legacy .xls workbooks through Apache POI's HSSF classes. The static
 * setValue and setValue2 methods load a template from the app assets, a file or a blank workbook.
 * They hand each list in a data map to the matching SheetObj of a ConfigObj, then write the result
 * to a file or an in-memory stream, and getValue reads sheets back into a map the same way.
 * Instance methods share one workbook, loaded by a constructor or by exportList, plus the is/os
 * streams that closeRes closes. getContentForList turns the first sheet into nested maps of the
 * shape getStrForHtmlTable renders as an HTML table. The merged-region helpers feed copyStyle and
 * that rendering.
 */
package com.minovel.offic;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Static methods keep their own workbook and streams; instance methods read and replace the fields
 * below, so one instance is not meant for concurrent use.
 */
public class ExcelUtil {
	private String fileAddress = null;
	/**
	 * Open streams owned by this instance; closeRes closes and clears them, and exportList and the
	 * file constructor rely on it.
	 */
	private InputStream is = null;
	private OutputStream os = null;
	/**
	 * Workbook read by read and getContentForList; it stays null after the no-argument constructor
	 * until exportList loads one.
	 */
	private HSSFWorkbook workbook = null;
	
	public ExcelUtil() {
		
	}
	/**
	 * The workbook is fully parsed into memory before the caller's stream is closed here, so the
	 * stream is not usable afterwards.
	 */
	public ExcelUtil(InputStream inputStream) throws IOException {
		workbook = new HSSFWorkbook(inputStream);
		inputStream.close();
	}
	/**
	 * The finally block closes the file stream even when parsing fails, leaving no open handle
	 * whether or not the workbook loaded.
	 */
	public ExcelUtil(String fileAddress) throws IOException {
		this.fileAddress = fileAddress;
		is = new FileInputStream(new File(this.fileAddress));
		try {
			workbook = new HSSFWorkbook(is);
		} finally {
			closeRes();
		}
	}
	
	/**
	 * 以第一个sheet为模板，为每个名称复制一个sheet，最后删除模板sheet
	 */
	private static void  autoCopysheet(Set<String> sheetNames , HSSFWorkbook wb) {
		// Each clone is appended after the existing sheets and the template at index 0 is removed
		// last, so the remaining sheets follow the iteration order of the name set. For example,
		// keys {A, B} give sheets [tpl, A, B] and then [A, B]. An empty set leaves the workbook
		// with no sheets.
		HSSFSheet clone ;
		for (String name : sheetNames) {
			 clone = wb.cloneSheet(0);
			 wb.setSheetName(wb.getSheetIndex(clone), name);
		}
		wb.removeSheetAt(0);
	}

	/**
	 * 设置文件内容（包含多个sheet和单个sheet）
	 * @param context 上下文
	 * @param userTemple 输出文件路径
	 * @param tempName 模板名称
	 * @param configFile 配置文件
	 * @param dataMap 内容数据
	 * @param istmul 是否多个sheet
	 * @throws Exception
	 */
	public static void setValue(Context context, String userTemple, String tempName, ConfigObj configFile,
								Map<String, List<Object>> dataMap, boolean istmul) throws Exception {
		HSSFWorkbook wb;
		InputStream in;
		OutputStream os;
		// Multi-sheet mode: one template sheet is cloned per data-map key, and the first SheetObj
		// of the config is reused to fill every clone.
		if(istmul){
			wb = new HSSFWorkbook();
			if(tempName!=null){
				in = context.getClass().getResourceAsStream("/assets/"+tempName);
				// The template is loaded through the class loader from the /assets/ path of the
				// classpath; without a template name the blank workbook made just above is used.
				wb = new HSSFWorkbook(in);//读取assets中的模板
				if(in!=null){in.close();}
			}
			// Clones must exist before filling, because setObjectList is given each key as the
			// target sheet name.
			autoCopysheet(dataMap.keySet(), wb);
			os = new FileOutputStream(userTemple);
			try {
				List<SheetObj> sheets = configFile.getSheetObjList();
				if(sheets.size() > 0){
					SheetObj obj = sheets.get(0); //只有一个key 和一个模板；
					// Name and key are both overwritten with the map key, so the name branch below
					// is not reached. A blank key falls through to the last branch, which writes
					// every map entry again.
					for (String key : dataMap.keySet()) {
						obj.setName(key);
						obj.setKey(key);
						if(StringUtils.isNotBlank(obj.getKey())){ //sheet[key] >> tempName value
							obj.setObjectList(wb, key,dataMap.get(key)); // dataMap.get(obj.getKey()) == dataMap.get(key) ： 内容相等
						}else if(StringUtils.isNotBlank(obj.getName())){ //sheet[name] >> tempName value
							obj.setObjectList(wb, key, dataMap.get(key)); // dataMap.get(obj.getName()) == dataMap.get(key) ： 内容相等
						}else { //sheet >> dataMap value
							for (String title : dataMap.keySet()) {
								List<Object> list = dataMap.get(title);
								// A blank map key has no sheet of its own, so its list goes to
								// whatever sheet is currently first.
								if(StringUtils.isBlank(title)){ //如果name为空 ，则用默认name(即第一个sheet)
									title = wb.getSheetAt(0).getSheetName();
								}
								obj.setObjectList(wb, title,list);
							}
						}
					}
				}
				// Bytes reach the file only here; an exception before this point still closes the
				// stream and rethrows it, leaving a truncated or empty output file.
				wb.write(os);
				os.flush();
				os.close();
			} catch (Exception e) {
				os.flush();
				os.close();
				throw e;
			}
			
		}else{
			// Single-sheet mode: every SheetObj in the config is filled from the map, preferring
			// its key and then its name as the lookup. A null sheet name is passed so that
			// SheetObj picks its own target sheet.
			wb = new HSSFWorkbook();
			if(tempName!=null){
				in = context.getClass().getResourceAsStream("/assets/"+tempName);
				wb = new HSSFWorkbook(in);//读取assets中的模板
				if(in!=null){in.close();}
			}
			os = new FileOutputStream(userTemple);
			try {
				List<SheetObj> sheets = configFile.getSheetObjList();
				for (SheetObj obj : sheets) {
					if(StringUtils.isNotBlank(obj.getKey())){ //sheet[key] >> dataMap value
						// dataMap.get returns null when the key is missing, and setObjectList
						// receives that null as is.
						obj.setObjectList(wb, null, dataMap.get(obj.getKey()));
					}else if(StringUtils.isNotBlank(obj.getName())){ //sheet[name] >> dataMap value
						obj.setObjectList(wb, null, dataMap.get(obj.getName())); 
					}else { //sheet >> dataMap value
						for (String title : dataMap.keySet()) {
							List<Object> list = dataMap.get(title);
							if(StringUtils.isBlank(title)){ //如果name为空 ，则用默认name(即第一个sheet)
								title = wb.getSheetAt(0).getSheetName();
							}
							obj.setObjectList(wb, title,list);
						}
					}
				}
				wb.write(os);
				os.flush();
				os.close();
			} catch (Exception e) {
				os.flush();
				os.close();
				throw e;
			}
		}
		
	}

	/**
	 * 用IO流读取文件，传到返回值
	 * @param file 模板Excel文件
	 * @param configFile xml配置文件
	 * @return 生成的excel数据流
	 */
	public static InputStream setValue2(File file, File configFile,
										Map<String, List<Object>> dataMap)throws Exception {

		// The config XML is parsed with a null Context before delegating to the ConfigObj
		// overload.
		return setValue2(file,XMLUtil.readXML(null, configFile),dataMap);
	}

	/**
	 *  读取xml配置文件后设置文件内容
	 * @param userTemple 输出文件路径
	 * @param configFile xml配置文件
	 * @return 始终返回null
	 */
	public static File setValue(Context context, String userTemple, String tempName, File configFile,
								Map<String, List<Object>> dataMap, boolean istmul) throws Exception {

		// The whole result is the file written at userTemple; the returned File is always null.
		setValue(context, userTemple, tempName, XMLUtil.readXML(context, configFile), dataMap, istmul);
		return null;
	}
	
	/**
	 * 用IO流读取文件，传到返回值
	 * @param userFile 上传模板文件
	 * @param configFile Configboj
	 * @return 生成的excel数据流
	 */
	public static InputStream setValue2(File userFile,ConfigObj configFile,Map<String,List<Object>> dataMap)throws Exception{
		// Same lookup as the single-sheet branch of setValue, except that a non-blank key wins
		// outright and otherwise the name is used, with no fallback to all entries.
		List<SheetObj> sheets = configFile.getSheetObjList();

    	ByteArrayOutputStream  os = new ByteArrayOutputStream ();
    	HSSFWorkbook wb = new HSSFWorkbook();
    	InputStream is = null;
    	
    	// Without a user file the sheets are filled into an empty workbook.
    	if(userFile!=null){
    		is = new FileInputStream(userFile);
    		try {
    			wb = new HSSFWorkbook(is);
    		} finally {
    			is.close();
    		}
    	}
    	
    	for (SheetObj obj : sheets) {
			obj.setObjectList(wb, null, StringUtils.isNotBlank(obj.getKey())? dataMap.get(obj.getKey()) : dataMap.get(obj.getName()));
		}
    	wb.write(os);
		os.flush();
		// The workbook is serialized to a byte array so the caller gets a fresh stream to read.
		// Closing a ByteArrayOutputStream has no effect on the copied bytes.
		byte[] b = os.toByteArray();
		ByteArrayInputStream x = new ByteArrayInputStream(b);
		os.close();
		return x;
	}
	

	/**
	 * 设置Excel单元格的值
	 * @param wb Excel工作簿
	 * @param value 值
	 * @param sheetName sheet名称
	 * @param row 行数
	 * @param cell 列数
	 * @return 是否修改成功
	 */
	public static boolean setValue(HSSFWorkbook wb, String value, String sheetName, int row, int cell) throws Exception, IOException{
		// Missing sheet, row and cell are each created on demand, so this can write to any
		// coordinates; it returns true whenever no exception is thrown.
		HSSFSheet sheet = wb.getSheet(sheetName);
		
		if(sheet == null){
			sheet = wb.createSheet(sheetName);
		}
		HSSFRow r = sheet.getRow(row);
		if(r == null){
			r = sheet.createRow(row);
		}
		HSSFCell c = r.getCell(cell);
		if(c == null){
			c = r.createCell(cell);
		}
		
		// 单元格以文本形式存储
		c.setCellType(HSSFCell.CELL_TYPE_STRING);
		
		// 判断是否是函数
		if(0 == value.indexOf("=")){
			// A value starting with "=" is stored as a formula without the sign, for example
			// "=SUM(A1:A3)" becomes formula SUM(A1:A3). Any other text is stored as a string, and
			// a null value throws at indexOf.
			c.setCellFormula(value.substring(1));
		}else{
			c.setCellValue(value);
		}
		
		return true;
	}
	
	/**
	 * 获取给定单元格内容
	 * @param wb
	 * @param sheetName
	 * @param row
	 * @param cell
	 * @return
	 */
	public static String getValue(HSSFWorkbook wb, String sheetName, int row, int cell) throws Exception, IOException{
		// A missing sheet, row or cell all yield "", so callers cannot tell an absent cell from an
		// empty one.
		HSSFSheet sheet = wb.getSheet(sheetName);
		String value = "";
		
		if(sheet != null){
			Object res = new Object();
			HSSFRow r = sheet.getRow(row);
			
			if(r== null){//判断行为空则直接返回空值
				return "";
			}
			
			HSSFCell c = r.getCell(cell);
			if(c == null){
				return "";
			}
			if(c.getCellType() == HSSFCell.CELL_TYPE_STRING){		
				res = c.getStringCellValue();
			}else if(c.getCellType()== HSSFCell.CELL_TYPE_NUMERIC){
				// Date-formatted numbers come back as yyyy-MM-dd, while other numbers go through
				// Double.toString, so 3 becomes "3.0".
				if(HSSFDateUtil.isCellDateFormatted(c)){  
		               Date d = c.getDateCellValue();  
		               res = new SimpleDateFormat("yyyy-MM-dd").format(d);  
		            }else{  
		                
		            	res = c.getNumericCellValue();  
		            }
			}else if(c.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN){
				res = c.getBooleanCellValue();
			}else if(c.getCellType() == HSSFCell.CELL_TYPE_FORMULA){
				// Formula cells give the formula text, not the computed result, and error cells
				// give the numeric error code as text.
				res = c.getCellFormula();
			}else if(c.getCellType() == HSSFCell.CELL_TYPE_ERROR){
				res = c.getErrorCellValue();
			}else if(c.getCellType() == HSSFCell.CELL_TYPE_BLANK){
				res = "";
			}

			value = res.toString();
		}
		
		return value;
	}
	
	/**
	 * 取出Excel中的值
	 * @param file
	 * @return  按sheet键值（或名称）存放的内容
	 */
	public static Map<String, List<Object>> getValue(File file, ConfigObj configFile)throws Exception{
		// LinkedHashMap keeps the config's sheet order. Two SheetObjs with the same key or name
		// overwrite each other, and the later one wins.
		Map<String, List<Object>> sheetContent = new LinkedHashMap<String, List<Object>>();
		List<SheetObj> sheets = configFile.getSheetObjList();
		
		// The file stream is closed in finally right after parsing; everything after works on the
		// in-memory workbook.
		InputStream is = new FileInputStream(file);
		HSSFWorkbook wb;
		try {
			wb = new HSSFWorkbook(is);
		} finally {
			is.close();
		}
		for (SheetObj sheet : sheets) {
			List<Object> dataList = sheet.getObjectList(wb);
			if(StringUtils.isNotBlank(sheet.getKey())){
				sheetContent.put(sheet.getKey(), dataList);
			}else{
				sheetContent.put(sheet.getName(), dataList);
			}
		}
		return sheetContent;
	}

	/**
	 * 取出Excel中的值
	 * @param file Excel文件
	 * @param configFile xml配置文件
	 * @return 返回取出Excel的内容
	 */
	public static Map<String, List<Object>> getValue(File file, File configFile)throws Exception {
		
		// Parses the XML config without a Context and delegates to the ConfigObj overload.
		return getValue(file, XMLUtil.readXML(null, configFile));
	}
	/**********************
	 *模板上传获取内容
	 * **************************/
	public void read() throws IOException {
		
		// Visits every cell of every sheet through getStringCellValue without keeping the results,
		// then closes the instance streams.
		Integer sheets = workbook.getNumberOfSheets();
		HSSFSheet sheet = null;
		
		for(int i=0;i<sheets;i++){
			sheet = workbook.getSheetAt(i);
			
			int f_row = sheet.getFirstRowNum();
			int e_row = sheet.getLastRowNum();
			
			for(int m=f_row;m<=e_row;m++){
				HSSFRow row = sheet.getRow(m);
				// Rows never written are null in HSSF and are skipped.
				if(row != null){
					Iterator<Cell> cells = row.cellIterator();
					
					while(cells.hasNext()){
						HSSFCell cell = (HSSFCell) cells.next();
						
						getStringCellValue(cell);
					}
				}
			}
		}
		closeRes();
	}
	
	
	
	
	/**
	 * 根据Sheet、行、列号还原给定单元格样式，处理后覆盖原文件
	 * @param orgFile 需要加样式的Excel
	 * @param sheetName sheet名
	 * @param row 单元格所在行
	 * @param startCell 单元格开始列(起始位置)
	 * @param endRow 结束行
	 * @param endCell 单元格结束列(结束位置)
	 */
	public static void copyStyle(File orgFile, String sheetName, int row, int startCell, int endRow,int endCell) throws Exception{
		
		// Re-applies the style of cells in the given row to the rows below it, column by column,
		// and overwrites the source file with the result.
		InputStream  orgInput = null;
		
		HSSFWorkbook wb = new HSSFWorkbook();
		
		try {
			orgInput = new FileInputStream(orgFile);
			
			wb = new HSSFWorkbook(orgInput);
			
			// The file is completely read and closed before a FileOutputStream opens the same
			// path, which truncates it. This order keeps the input intact while it is read.
			orgInput.close();
			
		} catch (Exception e) {
			
			throw e;
		}
		OutputStream os = new FileOutputStream(orgFile);
		HSSFSheet sheet = null;
		
		if(StringUtils.isNotBlank(sheetName)){
			sheet = wb.getSheet(sheetName);
		}else{
			// With a blank sheet name the first sheet is used, and the null checks in the loop
			// only create a sheet when a named sheet is absent.
			sheet = wb.getSheetAt(0); //默认第一个sheet
		}
		try {
			while(startCell<=endCell){

				HSSFRow r = null;
				if(sheet == null){
					sheet = wb.createSheet(sheetName);
				}
				
				r = sheet.getRow(row);
				if(r == null){
					r = sheet.createRow(row);
				}
				
				HSSFCell c = r.getCell(startCell);
				if(c == null){
					c = r.createCell(startCell);
				}
				
				// Number of extra columns the source cell's merged region covers, 0 if it is
				// unmerged. For example, a region over columns 2..4 gives 2, so the style goes to
				// columns 2, 3 and 4 of each lower row.
				int xCrossFont = getMergedRegionYcount(sheet, row, startCell);
				HSSFCellStyle style = c.getCellStyle();   //获取给定单元格样式 （CellStyle）
				
				for(int k=row+1;k<=endRow;k++){
					HSSFRow tempRow = null;
					if(sheet == null){
						sheet = wb.createSheet(sheetName);
					}
					
					tempRow = sheet.getRow(k);
					if(tempRow == null){
						tempRow = sheet.createRow(k);
					}
					
					for(int h=0;h<xCrossFont+1;h++){  //XCrossFont 是单元格每行相同位置的字体跨列
						int col = startCell + h;
						HSSFCell cell = tempRow.getCell(col);
						if(cell == null){
							cell = tempRow.createCell(col);
						}
						cell.setCellStyle(style);
					}	
					
					// Each copied row also gets a one-row merge of the same width, for example row
					// k, columns 2..4.
					if(xCrossFont>0){//字体合并列数
						Region region = new Region(k, (short)startCell, k, (short)(startCell+xCrossFont));
						sheet.addMergedRegion(region);
					}
				}
				
				// Skips past the whole merged width, so the next source cell is the first column
				// after the region (5 in the example above).
				startCell=startCell+xCrossFont+1;
				
			}
			wb.write(os);
			os.flush();
			os.close();
		} catch (Exception e) {
			os.flush();
			os.close();
			throw e;
		}
	}
	
	/**
	 * 输出html代码
	 * @param map 元数据
	 * @param basePath 图片路径前缀
	 * @param doneCells 已预览的单元格
	 * @param cellMode 转换单元格模式，0为输出图标，1为输出空字符
	 * @param bindKey 是否绑定键值
	 * @return 该字符串数组长度为2，0为SHEET的HTML字符串，1为图片的字段
	 */
	private String[] getStrForHtmlTable(Map<String,Object> map, String basePath, List<String> doneCells, Integer cellMode, String bindKey){
		// Renders one sheet map of the shape built by getContentForList into a table and returns
		// the table HTML together with the "x,y;" list of the placeholder icons it emitted.
		StringBuffer html = new StringBuffer();
		
		StringBuffer imgTitle = new StringBuffer();
		
		html.append("<table class=\"k-0\" width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"");
		html.append(" style=\"border-right:1px solid #98B1C0;border-bottom:1px solid #98B1C0;margin-left:15px;\"");
		html.append(">");
			List<Map> rows = (List<Map>) map.get("rows");
			for(Map row : rows){
				// A tbody wraps only rows whose map carries a rowT entry; getContentForList never
				// sets one.
				if(row.get("rowT") != null){// 打开TBODY
					html.append("<tbody id=\"myTbody\">");
				}
				html.append("<tr");
				html.append(" style=\"height:");
				html.append((Float) row.get("rowHeigth"));
				html.append("px\"");
				html.append(">");
				List<Map> cells = (List<Map>) row.get("cells");
				if(cells.size() > 0){
					for(Map cell : cells){
						html.append("<td ");
						// colspan and rowspan appear only for merged-region anchors, whose spans
						// exceed 1; plain cells carry no x_cross or y_cross.
						if(cell.get("x_cross") != null && Integer.parseInt(cell.get("x_cross").toString()) > 1){
							html.append("colspan=\"");
							html.append(cell.get("x_cross"));
							html.append("\"");
						}
						if(cell.get("y_cross") != null && Integer.parseInt(cell.get("y_cross").toString()) > 1){
							html.append("rowspan=\"");
							html.append(cell.get("y_cross"));
							html.append("\"");
						}
						if(cell.get("cellStyle") != null && !cell.get("cellStyle").equals("")){
							html.append(" ");
							html.append(cell.get("cellStyle"));
						}
						html.append(" id=\"td_");
						html.append(cell.get("x"));
						html.append(",");
						html.append(cell.get("y"));
						html.append("\"");
						html.append(">");  //属性结束
						// Only cells whose value is exactly "" get a placeholder. Cells missing
						// from the sheet arrive as "&nbsp;" and are printed as is.
						if(cell.get("value").equals("")){
							if(cellMode == 0){
								StringBuffer x = new StringBuffer();  //x 和 y 的对应
								x.append(cell.get("x"));
								x.append(",");
								x.append(cell.get("y"));
								// The key is "column,row", because getContentForList stores the
								// column under x and the row under y; a match in doneCells marks
								// the cell as already configured.
								boolean done = doneCells != null && doneCells.contains(x.toString());
								
								html.append("<img src=\"");
								html.append(basePath);
								html.append("/style/images/");
								if(done){
									html.append("Done Square");
									html.append(".gif\" width=\"13\" height=\"13\"  border=\"0\"");
								}else{
									html.append("Caution");
									html.append(".gif\" width=\"13\" height=\"13\"  border=\"0\"");
								}
								html.append(" id=\"");
								html.append(cell.get("x"));
								html.append(",");
								html.append(cell.get("y"));
								html.append("\"");
								html.append(" name=\"");
								html.append(cell.get("x"));
								html.append(",");
								html.append(cell.get("y"));
								html.append("\"");
								html.append(" align=\"absmiddle\" style=\"cursor: hand\"");
								// With bindKey "Y" only configured cells get a click handler;
								// otherwise every icon calls setTableValue.
								if("Y".equals(bindKey)){
									// 绑定键值时只有已配置的单元格可点击
									if(done){
										html.append(" onclick=\"setFieldValue('");
										html.append(x);
										html.append("')\"");
									}
								}else{
									html.append(" onclick=\"setTableValue(this)\"");
								}
								html.append("/>");
								// Each icon's coordinates are appended with a trailing ";", for
								// example "2,5;3,5;", and returned as the second array element.
								imgTitle.append(x);
								imgTitle.append(";");
							}else if(cellMode == 1){
								html.append("&nbsp;");
							}
						}else{
							html.append(cell.get("value"));
						}
						html.append("</td>");
					}
				}
				html.append("</tr>");
				if(row.get("rowT") != null){// 关闭TBODY
					html.append("</tbody>");
				}
			}
			
		html.append("</table>");
		return new String[]{html.toString(), imgTitle.toString()};
	}

	/**
	 * 显示HTML列表
	 * @return
	 */
	private List<Object> getContentForList() throws IOException {
		List<Object> list = new ArrayList<Object>();
		// The loop bound of 1 limits the output to the first sheet, index 0.
		for(int k=0;k<1;k++){ //只处理第一个SHEET
			Map<String, Object> sheet = new HashMap<String, Object>();
			List<Map> rows = new ArrayList<Map>();

			HSSFSheet sheet2 = workbook.getSheetAt(k);
				
				int f_row = sheet2.getFirstRowNum();
				int e_row = sheet2.getLastRowNum();
				int maxCell = 0;
				for(int m=f_row;m<=e_row;m++){
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					HSSFRow row2 = sheet2.getRow(m);
					List<Map> cells = new ArrayList<Map>();
					if(row2 != null){
						// maxCell holds the largest physical cell count of any row; it is stored
						// as cellNum for the caller.
						if(maxCell < row2.getPhysicalNumberOfCells()){
							maxCell = row2.getPhysicalNumberOfCells();
						}
					
						// POI gives a one-past-the-end last cell number and -1 for both values on
						// an empty row, so the guard skips rows without cells.
						int cell_f = row2.getFirstCellNum();
						short cell_e = row2.getLastCellNum();
						if(cell_f<cell_e){
							
							for(int s=cell_f;s<cell_e;s++){
								HSSFCell cell = row2.getCell(s);
								Map<String, Object> cellMap = new HashMap<String, Object>();
								
								if(cell != null){
									CellRangeAddress s_address = getArea(sheet2, cell.getRowIndex(), cell.getColumnIndex());
									if(s_address != null){
										// Only the top-left cell of a merged region is emitted,
										// with its row and column spans. For rows 1..2 and columns
										// 0..3 that is y_cross 2 and x_cross 4, and the other
										// covered cells are skipped by continue.
										if(s_address.getFirstRow() == m && s_address.getFirstColumn() == s){
											cellMap.put("y", s_address.getFirstRow());
											cellMap.put("x", s_address.getFirstColumn());
											cellMap.put("y_cross", s_address.getLastRow()-s_address.getFirstRow() + 1);
											cellMap.put("x_cross", s_address.getLastColumn()-s_address.getFirstColumn() + 1);
										}else{
											continue;
										}
									}else{
										cellMap.put("y", cell.getRowIndex());
										cellMap.put("x", cell.getColumnIndex());
									}
									
									
									HSSFCellStyle cellStyle = cell.getCellStyle();
									StringBuffer strStyle = new StringBuffer();
									strStyle.append("style=\"");
									if(cellStyle.getAlignment() == HSSFCellStyle.ALIGN_CENTER){
										strStyle.append("text-align:center;");
									}else if(cellStyle.getAlignment() == HSSFCellStyle.ALIGN_LEFT){
										strStyle.append("text-align:left;");
									}else if(cellStyle.getAlignment() == HSSFCellStyle.ALIGN_RIGHT){
										strStyle.append("text-align:right;");
									}
									HSSFFont font = cellStyle.getFont(this.workbook);
									// The font size in points is written as a CSS px value.
									strStyle.append("font-size:").append(font.getFontHeightInPoints()).append("px;");
									strStyle.append("border-top:1px solid #98B1C0;border-left:1px solid #98B1C0;border-collapse:collapse;").append(
													"border-bottom:0px solid #98B1C0;border-right:0px solid #98B1C0;");
									
									strStyle.append("\"");
									cellMap.put("cellStyle", strStyle);
									cellMap.put("value", getStringCellValue(cell));
								}else{
									cellMap.put("y", m);
									cellMap.put("x", s);
									StringBuffer strStyle = new StringBuffer();
									strStyle.append("style=\"");
									strStyle.append("border-top:1px solid #98B1C0;border-left:1px solid #98B1C0;border-collapse:collapse;").append(
													"border-bottom:0px solid #98B1C0;border-right:0px solid #98B1C0;");
									strStyle.append("\"");
									cellMap.put("cellStyle", strStyle);
									cellMap.put("value", "&nbsp;");
								}
								
								cells.add(cellMap);
							}	
						}
						
						// Rows are recorded only when the sheet row exists, so missing rows vanish
						// from the output instead of becoming empty tr elements.
						row.put("rowHeigth", row2.getHeightInPoints());
						row.put("cells", cells);
						rows.add(row);
					}
				}
				sheet.put("name", sheet2.getSheetName());
				sheet.put("rows", rows);
				sheet.put("cellNum", maxCell);
				list.add(sheet);
		}
		return list;
	}
	
	/**
	 * 判断单元格是否属于合并单元格，如果是，则返回其区域坐标，否则返回NULL
	 * @param sheet
	 * @param rowIndex
	 * @param cellIndex
	 * @return
	 */
	private CellRangeAddress getArea(HSSFSheet sheet ,int rowIndex, int cellIndex){
		// Returns the first merged region that contains the cell, or null. It is used to spot both
		// region anchors and covered cells.
		int regionNum = sheet.getNumMergedRegions();
	    
	    for(int k=0;k<=regionNum;k++){
	    	CellRangeAddress s_address = sheet.getMergedRegion(k);
	    	
	    	if(s_address == null){
				continue;
			}
	    	
	    	int start_row = s_address.getFirstRow();			   
			int end_row = s_address.getLastRow();
			int start_col = s_address.getFirstColumn();
			int end_col = s_address.getLastColumn();
			
			if(rowIndex >= start_row && rowIndex <= end_row && cellIndex >= start_col && cellIndex <= end_col){
				return s_address;
			}
	    }
	    return null;
	}
	
	/**
	 * Numbers are formatted as displayed by their data format, for example 0.5 under a percent
	 * format gives "50%". Formula and error cells fall to the default branch and return "".
	 */
	private String getStringCellValue(HSSFCell cell){
		if(null == cell){
			return "";
		}
		
		String strCell = "";
	    HSSFDataFormatter objDF = new HSSFDataFormatter();
		switch(cell.getCellType()){    
            case HSSFCell.CELL_TYPE_NUMERIC:    
                strCell = objDF.formatCellValue(cell); 
                break;    
            case HSSFCell.CELL_TYPE_STRING:    //若为文本
                strCell = cell.getStringCellValue();    
                break;    
            case HSSFCell.CELL_TYPE_BOOLEAN:    //若为布尔
                strCell = String.valueOf(cell.getBooleanCellValue());    
                break;    
            case HSSFCell.CELL_TYPE_BLANK:    //若为空白
                strCell = "";    
                break;    
            default:    
        }   
		if("".equals(strCell) || strCell == null){
			return "";
		}
		return strCell;
	}
	
	/**
	 * 输出list到文件（追加行数）
	 * @param file 输出文件
	 * @param configFile 模板Excel文件
	 * @param content 各sheet的行数据
	 */
	public void exportList(File file, File configFile,  Map<String, List<Object>> content) throws IOException{
		is = new FileInputStream(configFile);
		workbook = new HSSFWorkbook(is);  //读取插入表格内文件Excel进入工作簿
		for(int k=0;k<content.size();k++){
			HSSFSheet sheet = workbook.getSheetAt(k); 
			//判断是否有空行
			int last_row =( sheet.getLastRowNum());
			
			int f_row = -1;
			int e_row = -1;

			// Finds the first and last blank rows before the sheet's last row. A row counts as
			// blank when every cell formats to "".
			for(int m = 0; m<last_row ;m++){
				HSSFRow row = sheet.getRow(m);
				Iterator<Cell> cells = row == null ? Collections.<Cell>emptyIterator() : row.cellIterator();
				int i = 0;
				int k_empty = 0;
				while(cells.hasNext()){
					i++;
					HSSFCell cell = (HSSFCell) cells.next();

					String tmp = getStringCellValue(cell);
					
					if(!tmp.equals("")){
						break;
					}else{  
						k_empty ++;
					}
				}
				// A row is empty when every cell formats to "". A row with no cells, or no row
				// object at all, also counts as empty, because 0 == 0.
				if(i==k_empty){
					if(f_row == -1){
						f_row =m;
					}
					e_row = m;
				}
			}
			
			// e_row is never below f_row, so s_row is at most 0. Rows after e_row are shifted up
			// by e_row - f_row + 1. For example, blank rows 3..5 give a shift of -3, moving row 6
			// to row 3.
			if(f_row != -1 && e_row != -1){
				int s_row = f_row - e_row;
				if(s_row<=0){
					sheet.shiftRows(e_row+1, sheet.getLastRowNum(), s_row-1); //删除空行
				}
			}
			
			// Writing starts at the first blank row. Without one, it starts at the index last read
			// from getLastRowNum.
			if(f_row != -1){//有空行
				last_row = f_row;
			}
			
			List<Object> list = content.get(content.keySet().toArray()[k]);//已读取的数据表格
			int i=0;
			// List item i goes to sheet row i, so items before the start row are not written. For
			// a start row of 3 and 5 items, items 3 and 4 fill rows 3 and 4, each after pushing
			// the rows below down by one.
			for(i=last_row;i<list.size();i++){
				sheet.shiftRows(i, sheet.getLastRowNum(), 1); //下移一行以插入数据
				Object[] arr = (Object[]) list.get(i);
				
				HSSFRow row = sheet.createRow(i);
				for(int k_t = 0 ;k_t<arr.length;k_t++){
					// Null entries leave their cell uncreated; other values are stored as their
					// toString text.
					if(arr[k_t] != null){
						HSSFCell c = row.createCell(k_t);
						c.setCellValue(arr[k_t].toString());
					}
				}
			}
		
		}
		// The output stream is stored in the field so closeRes closes it along with the template
		// stream.
		os = new FileOutputStream(file);
		workbook.write(os);
		closeRes();
		
	}
	
	
	/**
	 * Nulling each field after closing makes a repeated call a no-op.
	 */
	public void closeRes() throws IOException{
		if(is != null){
			is.close();
			is = null;
		}
		if(os != null){
			os.close();
			os = null;
		}
	}
	
	
	/**
	 * 添加合并单元格
	 * @param file excel文件
	 * @param sheetName sheet名称
	 * @param x_top 上边界
	 * @param x_bot 下边界
	 * @param y_top 左边界
	 * @param y_bot 右边界
	 */
	public static void addMergedRegion(File file, String sheetName, int x_top, int x_bot, int y_top, int y_bot) throws Exception{
		
		// The file is read fully into memory, then reopened for writing, which truncates it before
		// the merged workbook is saved.
		InputStream  orgInput = null;
		
		HSSFWorkbook wb = new HSSFWorkbook();
		
		try {
			orgInput = new FileInputStream(file);
			
			wb = new HSSFWorkbook(orgInput);
			
			orgInput.close();
			
		} catch (Exception e) {
			
			throw e;
		}
		OutputStream os = new FileOutputStream(file);
		HSSFSheet sheet = null;
		
		if(StringUtils.isNotBlank(sheetName)){
			sheet = wb.getSheet(sheetName);
		}else{
			sheet = wb.getSheetAt(0); //默认第一个sheet
		}
		
		try {
			
			// CellRangeAddress takes first row, last row, first column and last column, so x_* are
			// rows and y_* are columns. For example, (0, 1, 0, 3) merges A1:D2.
			sheet.addMergedRegion(new CellRangeAddress(x_top, x_bot, y_top, y_bot));

			wb.write(os);
			os.flush();
			os.close();
		} catch (Exception e) {
			os.flush();
			os.close();
			throw e;
		}
	}
	
	/**
	 * 获取当前单元格字体跨行以下的换行数
	 * @param sheet
	 * @param row
	 * @param cell
	 * @return
	 */
	public static int getMergedRegionXcount(HSSFSheet sheet, int row, int cell) {
		// Returns how many rows below the cell its merged region reaches, using the first region
		// that contains it. Rows 2..4 give 2, and an unmerged cell gives 0.
		int count = 0;
		int regionNum = sheet.getNumMergedRegions();
		CellRangeAddress s_address = null;
		for(int k=0;k<regionNum;k++){
			s_address = sheet.getMergedRegion(k);
			int f_cell = s_address.getFirstColumn();   //左边界
			int e_cell = s_address.getLastColumn();   //右边界
			int x_top = s_address.getFirstRow();    //上边界
			int x_bot = s_address.getLastRow();      //下边界
			
			if(row >= x_top && row <= x_bot && cell >= f_cell && cell <= e_cell){
				count = x_bot-x_top;
				break;
			}
			
		}
		
		return count;
	}
	
	/**
	 * 获取当前单元格字体跨行以右的列数
	 * @param sheet
	 * @param row
	 * @param cell
	 * @return
	 */
	public static int getMergedRegionYcount(HSSFSheet sheet, int row, int cell) {
		// Returns how many columns right of the region's first column the first containing region
		// spans. Columns 2..4 give 2, and an unmerged cell gives 0.
		int count = 0;
		int regionNum = sheet.getNumMergedRegions();
		CellRangeAddress s_address = null;
		for(int k=0;k<regionNum;k++){
			s_address = sheet.getMergedRegion(k);
			int f_cell = s_address.getFirstColumn();   //左边界
			int e_cell = s_address.getLastColumn();   //右边界
			int x_top = s_address.getFirstRow();    //上边界
			int x_bot = s_address.getLastRow();      //下边界
			
			if(row >= x_top && row <= x_bot && cell >= f_cell && cell <= e_cell){
				count = e_cell - f_cell;
				break;
			}
			
		}
		return count;
	}
	
	/**
	 * True as soon as any merged region contains the cell; it is a plain containment test over all
	 * regions.
	 */
	public static boolean isMergedRegion(HSSFSheet sheet, int row, int cell) {
		int regionNum = sheet.getNumMergedRegions();
		CellRangeAddress s_address = null;
		boolean b_mergedFind = false;
		for(int k=0;k<regionNum;k++){
			s_address = sheet.getMergedRegion(k);
			int f_cell = s_address.getFirstColumn();
			int e_cell = s_address.getLastColumn();
			int x_top = s_address.getFirstRow();
			int x_bot = s_address.getLastRow();
			
			if(row >= x_top && row <= x_bot && cell >= f_cell && cell <= e_cell){
				b_mergedFind = true;
				break;
			}
			
		}
		return b_mergedFind;
	}
}
