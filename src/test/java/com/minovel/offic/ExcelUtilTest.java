/*
 * Exercises ExcelUtil against real .xls workbooks: a round trip of traveller records through the
 * shipped template and config, formula handling of single cells, style copying and merged regions
 * on files, and list export into a template with a footer. The helpers read and write workbooks
 * through streams they close. Every written file lives in a TemporaryFolder that JUnit removes
 * after each test.
 */
package com.minovel.offic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovel.offic.bean.RegistDataTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {

    /**
     * Both paths are relative to the working directory, so these tests expect to run from the
     * module root where src/main/assets sits.
     */
    private static final File CONFIG = new File("src/main/assets/model_config.xml");
    private static final File LINE_TEMPLATE = new File("src/main/assets/mode_line_excle.xls");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static HSSFWorkbook read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in);
        }
    }

    private static void write(HSSFWorkbook wb, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
    }

    @Test
    public void valuesWrittenByTheConfigFileAreReadBackByIt() throws Exception {
        List<Object> rows = new ArrayList<>();
        // Records are built positionally; the second one's name, inspectPoint and address are the
        // values checked after reading back.
        rows.add(new RegistDataTable("0", "张三", "139", "110", "36.5", "天津", "北京", "火车", "1", "G1",
                "否", "否", "2020-01-02 08:00", "北门", "否", "", "北京"));
        rows.add(new RegistDataTable("1", "李四", "138", "120", "36.6", "上海", "北京", "飞机", "0", "MU1",
                "否", "是", "2020-01-02 09:00", "南门", "否", "备注", "上海"));
        Map<String, List<Object>> data = new LinkedHashMap<>();
        data.put("statisticsTaskInfoForm", rows);
        File out = folder.newFile("out.xls");
        // setValue2 returns its result as an InputStream, which is closed here once it has been
        // copied to the file.
        try (InputStream in = ExcelUtil.setValue2(LINE_TEMPLATE, CONFIG, data)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The template's own heading must survive the write, at row 0, column 0 of the sheet named
        // 登记表.
        assertEquals("序号", ExcelUtil.getValue(read(out), "登记表", 0, 0));

        Map<String, List<Object>> back = ExcelUtil.getValue(out, CONFIG);
        List<Object> list = back.get("statisticsTaskInfoForm");
        assertEquals(2, list.size());
        RegistDataTable second = (RegistDataTable) list.get(1);
        assertEquals("李四", second.name);
        assertEquals("南门", second.inspectPoint);
        assertEquals("上海", second.address);
        // The second key comes back as an empty list rather than as a missing entry.
        assertEquals(0, back.get("statisticsTaskInfoForm2").size());
    }

    @Test
    public void aCellSetToAnEqualsTextBecomesAFormula() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // The arguments after the sheet name are row then column, as the getRow(0).getCell(1)
        // check below shows.
        ExcelUtil.setValue(wb, "3", "S", 0, 0);
        ExcelUtil.setValue(wb, "=A1+1", "S", 0, 1);
        assertEquals("3", ExcelUtil.getValue(wb, "S", 0, 0));
        assertEquals(HSSFCell.CELL_TYPE_FORMULA, wb.getSheet("S").getRow(0).getCell(1).getCellType());
        // getValue returns a formula cell's text without the leading equals sign, and an empty
        // string for a cell that was never created.
        assertEquals("A1+1", ExcelUtil.getValue(wb, "S", 0, 1));
        assertEquals("", ExcelUtil.getValue(wb, "S", 5, 5));
    }

    @Test
    public void copyStyleCopiesAMergedCellsStyleAndMergeDownTheRows() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("S");
        HSSFCellStyle style = wb.createCellStyle();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        sheet.createRow(0).createCell(1).setCellStyle(style);
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 1, 3));
        File file = folder.newFile("style.xls");
        write(wb, file);

        // After the call the sheet holds three merged regions, and the cell at
        // getRow(2).getCell(3) carries the centred alignment set on the source cell.
        ExcelUtil.copyStyle(file, "S", 0, 1, 2, 3);
        sheet = read(file).getSheet("S");
        assertEquals(3, sheet.getNumMergedRegions());
        assertEquals(2, ExcelUtil.getMergedRegionYcount(sheet, 2, 1));
        assertEquals(HSSFCellStyle.ALIGN_CENTER, sheet.getRow(2).getCell(3).getCellStyle().getAlignment());
    }

    @Test
    public void addMergedRegionIsMeasuredByTheCountsAndFound() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("S");
        File file = folder.newFile("merge.xls");
        write(wb, file);

        ExcelUtil.addMergedRegion(file, "S", 1, 3, 0, 1);
        HSSFSheet sheet = read(file).getSheet("S");
        assertEquals(2, ExcelUtil.getMergedRegionXcount(sheet, 2, 1));
        assertEquals(1, ExcelUtil.getMergedRegionYcount(sheet, 2, 1));
        // isMergedRegion holds for a cell inside the new region and fails just outside it, where
        // the column count also drops to 0.
        assertTrue(ExcelUtil.isMergedRegion(sheet, 3, 0));
        assertFalse(ExcelUtil.isMergedRegion(sheet, 4, 0));
        assertEquals(0, ExcelUtil.getMergedRegionXcount(sheet, 4, 0));
    }

    @Test
    public void exportListInsertsTheRowsBetweenTheTemplatesHeadAndItsLastRow() throws Exception {
        HSSFWorkbook template = new HSSFWorkbook();
        HSSFSheet sheet = template.createSheet("S");
        sheet.createRow(0).createCell(1).setCellValue("姓名");
        // Row 1 has no row object and row 2 only an empty cell; both count as empty.
        sheet.createRow(2).createCell(0);
        // The footer sits at row 3, and the last check shows it keeps that row, so the two
        // inserted records fill the empty rows instead of pushing the footer down.
        sheet.createRow(3).createCell(0).setCellValue("制表人");
        File templateFile = folder.newFile("template.xls");
        write(template, templateFile);
        // Entry i goes to row i: entry 0 stands for the head row, which stays.
        List<Object> rows = Arrays.asList(new Object[]{"姓名"}, new Object[]{"1", "张三"}, new Object[]{"2", "李四"});
        Map<String, List<Object>> content = new LinkedHashMap<>();
        content.put("S", rows);
        File file = folder.newFile("list.xls");

        new ExcelUtil().exportList(file, templateFile, content);
        HSSFWorkbook wb = read(file);
        // The second element of entry i lands in column 1 of row i, and the head row's text is
        // unchanged.
        assertEquals("姓名", ExcelUtil.getValue(wb, "S", 0, 1));
        assertEquals("张三", ExcelUtil.getValue(wb, "S", 1, 1));
        assertEquals("李四", ExcelUtil.getValue(wb, "S", 2, 1));
        assertEquals("制表人", ExcelUtil.getValue(wb, "S", 3, 0));
    }
}
