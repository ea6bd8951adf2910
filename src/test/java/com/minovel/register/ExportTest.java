/*
 * Checks the main screen's Excel export and share actions under Robolectric. Each test seeds
 * register or community rows for DAY through the DBHelper DAOs. It then opens MainActivity with
 * that day typed and queried, and presses export or share. setUp stores the person and place
 * preferences first, because the exported file name ends with the stored person after the day and
 * a check point part. The written .xls is reopened with POI, and cells are read through ExcelUtil
 * by sheet name, row and column.
 */
package com.minovel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.minovel.offic.ExcelUtil;
import com.minovel.register.activity.MainActivity;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.minovel.register.utils.DBHelper;
import com.minovel.register.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * Passed as the first constructor argument of every seeded row and typed into the day field,
     * so the query on the main screen matches exactly these rows; the exported file name also
     * starts with its digits.
     */
    private static final long DAY = 20200102L;
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        Ui.resetDatabase();
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        SpUtils.setString(RuntimeEnvironment.getApplication(), SpUtils.PERSION, "王警官");
        SpUtils.setString(RuntimeEnvironment.getApplication(), SpUtils.PLACE, "北门");
    }

    /**
     * Builds a detail JSON with every key the export reads. Only the one single-character key gets
     * 501, and all other keys get a dash. The chained puts then overwrite the building and unit
     * keys with 3 and 2, so the community export can join them into a full address.
     */
    private static JSONObject record(String name, String checkPoint) throws Exception {
        JSONObject json = new JSONObject();
        String[] keys = {"交通方式", "车牌号", "身份证号", "手机号", "体温", "出发地", "目的地", "同行人数", "填写日期",
                "是否生病", "是否接触疑似/确诊", "是否途径武汉", "备注", "身份证住址", "身份证地址", "从何地来", "楼号", "单元", "室"};
        for (String key : keys) {
            json.put(key, key.length() == 1 ? "501" : "-");
        }
        return json.put("姓名", name).put("检查点", checkPoint).put("实际随行人数", 0).put("楼号", "3").put("单元", "2");
    }

    /**
     * Saves one register row for DAY. Name and check point are copied out of the JSON. The check
     * point fills both the checkpoint column and the last column, and viceInfo is stored as given:
     * a semicolon-terminated companion list, or empty.
     */
    private void traveller(JSONObject json, String viceInfo) throws Exception {
        db.getDao(DbRegisterDataTable.class).create(new DbRegisterDataTable(DAY, json.optString("姓名"), "", "", "", "",
                json.optString("检查点"), json.toString(), viceInfo, json.optString("检查点")));
    }

    /**
     * Every test queries DAY through this helper before pressing export or share, so those buttons
     * act on a list already filled with the seeded rows.
     */
    private MainActivity mainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.main_edit_day)).setText(String.valueOf(DAY));
        Ui.click(activity.findViewById(R.id.main_btn_query));
        return activity;
    }

    /**
     * Clicks export and returns the file that SaveDialog names.
     */
    private static File export(MainActivity activity) {
        Ui.click(activity.findViewById(R.id.main_btn_export));
        Dialog saved = ShadowDialog.getLatestDialog();
        String text = ((TextView) saved.findViewById(R.id.dialog_input_savepath)).getText().toString();
        // The message puts the path after a fixed prefix; on a mismatch, the assert message prints
        // the whole text.
        assertTrue(text, text.startsWith("文件已保存到："));
        return new File(text.substring("文件已保存到：".length()));
    }

    private static HSSFWorkbook read(File file) throws Exception {
        // try-with-resources closes the stream once POI has read the workbook into memory.
        try (InputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in);
        }
    }

    @Test
    public void travellersOfTwoCheckPointsAreExportedGroupedWithTheirCompanions() throws Exception {
        // Only the first traveller has a companion, given both as the numbered JSON key and as
        // viceInfo. Two distinct check points make the file name use the multi-check-point form.
        traveller(record("张三", "北门").put("实际随行人数", 1).put("随行人1姓名", "李四,120,天津,138,36.6,同事"), "李四,120,天津,138,36.6,同事;");
        traveller(record("王五", "南门"), "");
        traveller(record("赵六", "北门"), "");
        File file = export(mainScreen());
        assertEquals("20200102_多检查点_王警官.xls", file.getName());

        HSSFWorkbook wb = read(file);
        // Expected column 1 per row. Row 0 is the header. Next come the first check point's
        // travellers, with the companion right after its traveller, then a blank row. The second
        // check point's traveller and a closing blank row follow.
        String[] names = {"姓名", "张三", "李四", "赵六", "", "王五", ""};
        for (int row = 0; row < names.length; row++) {
            assertEquals(names[row], ExcelUtil.getValue(wb, "登记表", row, 1));
        }
        // Row 2 is the companion. Its comma-separated string is spread over the columns: the
        // fourth field, the phone, goes to column 2; the second field goes to column 3; the third
        // goes to column 16. Column 8 holds a prefix plus the traveller it belongs to.
        assertEquals("随行张三", ExcelUtil.getValue(wb, "登记表", 2, 8));
        assertEquals("138", ExcelUtil.getValue(wb, "登记表", 2, 2));
        assertEquals("120", ExcelUtil.getValue(wb, "登记表", 2, 3));
        assertEquals("天津", ExcelUtil.getValue(wb, "登记表", 2, 16));
        // Row 5 opens the second group. Column 13 shows its check point, and column 0 holds 1 even
        // though two travellers come before it, so the serial number counts within the group.
        assertEquals("南门", ExcelUtil.getValue(wb, "登记表", 5, 13));
        assertEquals("1", ExcelUtil.getValue(wb, "登记表", 5, 0));
    }

    @Test
    public void residentsOfOneCheckPointAreExportedWithTheHouseJoined() throws Exception {
        // TYPE 1 switches the main screen to the community register, so the community table is
        // queried and its own sheet is written.
        SpUtils.setInt(RuntimeEnvironment.getApplication(), SpUtils.TYPE, 1);
        JSONObject json = record("孙七", "小区");
        db.getDao(DbCommunityDataTable.class).create(new DbCommunityDataTable(DAY, "孙七", "", "", "", "", "小区", json.toString(), "小区"));
        MainActivity activity = mainScreen();
        ((EditText) activity.findViewById(R.id.main_edit_place)).setText("小区");
        File file = export(activity);
        assertEquals("20200102_小区_王警官.xls", file.getName());
        HSSFWorkbook wb = read(file);
        assertEquals("孙七", ExcelUtil.getValue(wb, "社区登记表", 1, 1));
        // Column 6 joins the building, unit and room values, each followed by its own key name: 3,
        // 2 and 501 give 3楼号2单元501室.
        assertEquals("3楼号2单元501室", ExcelUtil.getValue(wb, "社区登记表", 1, 6));
    }

    @Test
    public void aRecordWithoutDetailStopsTheExport() throws Exception {
        // A row whose detail JSON is an empty string makes export stop with the empty-data toast.
        db.getDao(DbRegisterDataTable.class).create(new DbRegisterDataTable(DAY, "张三", "", "", "", "", "北门", "", "", "北门"));
        MainActivity activity = mainScreen();
        Ui.click(activity.findViewById(R.id.main_btn_export));
        assertEquals("当前日期数据为空", ShadowToast.getTextOfLatestToast());
        // Neither the single-place name nor the multi-check-point name may exist in the external
        // cache dir afterwards.
        assertFalse(new File(activity.getExternalCacheDir(), "20200102_北门_王警官.xls").exists());
        assertFalse(new File(activity.getExternalCacheDir(), "20200102_多检查点_王警官.xls").exists());
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() throws Exception {
        traveller(record("张三", "北门"), "");
        MainActivity activity = mainScreen();
        // No export click comes first; share alone still offers a URI ending in the
        // single-check-point file name.
        Ui.click(activity.findViewById(R.id.main_btn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream extra must be a content URI under the
        // app's FileProvider authority, and the intent must carry the read-URI grant flag so the
        // receiving app can open it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.minovel.register.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("20200102_北门_王警官.xls"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
