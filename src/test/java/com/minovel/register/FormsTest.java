/*
 * Drives the traveller and community collection forms, the two detail screens and the database
 * upgrade under Robolectric. form() starts a collection activity with a place extra, and the type
 * and text helpers write and read text views by id under any root view. Saves are checked by
 * reading rows back through DBHelper's DAOs and parsing their detail JSON. Several tests break a
 * precondition on purpose: dropped tables, missing JSON keys, or a version-one database file. They
 * check that each screen refuses with a toast instead of finishing.
 */
package com.minovel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minovel.register.activity.CollectCommunityInfoActivity;
import com.minovel.register.activity.CollectPersonInfoActivity;
import com.minovel.register.activity.DetailCommunityInfoActivity;
import com.minovel.register.activity.DetailInfoActivity;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.minovel.register.utils.DBHelper;
import com.minovel.register.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * A complete traveller detail with one companion. The companion value holds comma-separated
     * fields with the name first, the phone fourth, the temperature fifth and the remark last. The
     * detail tests replace the remark text to add a comma to it.
     */
    private static final String TRAVELLER = "{\"交通方式\":\"自驾/搭车\",\"车牌号\":\"京A12345\",\"检查点\":\"北门\",\"姓名\":\"张三\","
            + "\"身份证号\":\"110\",\"身份证住址\":\"北京\",\"手机号\":\"139\",\"体温\":\"36.5\",\"出发地\":\"天津\",\"目的地\":\"北京\","
            + "\"同行人数\":\"1\",\"填写日期\":\"2020-01-02 08:00\",\"是否生病\":\"否\",\"是否接触疑似/确诊\":\"否\",\"是否途径武汉\":\"否\","
            + "\"备注\":\"\",\"实际随行人数\":1,\"随行人1姓名\":\"李四,120,天津,138,36.6,同事\"}";

    @Before
    public void setUp() throws Exception {
        Ui.resetDatabase();
    }

    /**
     * Every form starts with the place extra. The form shows it in its check point field, and a
     * successful save writes it to the row and to the LOCATION preference.
     */
    private static <T extends android.app.Activity> T form(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent().putExtra("place", "北门")).setup().get();
    }

    /**
     * Works on any view root, so the same helper fills both the form's decor view and a companion
     * row.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads back every register row, so a test can check both the row count and the stored
     * columns.
     */
    private static List<DbRegisterDataTable> travellers() throws Exception {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(DbRegisterDataTable.class).queryForAll();
    }

    @Test
    public void aTravellerWithTwoCompanionsIsSavedAsOneRecord() throws Exception {
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        assertEquals("北门", text(activity.getWindow().getDecorView(), R.id.cpi_edit_jcd));
        type(activity.getWindow().getDecorView(), R.id.cpi_edit_mian_name, "张三");
        type(activity.getWindow().getDecorView(), R.id.cpi_edit_mian_number, "110");
        LinearLayout companions = (LinearLayout) activity.findViewById(R.id.cpi_ll_add_accompany);
        // Each click appends one companion row to the container, so the two rows become children 0
        // and 1 in click order.
        Ui.click(activity.findViewById(R.id.cpi_btn_add_accompany));
        Ui.click(activity.findViewById(R.id.cpi_btn_add_accompany));
        type(companions.getChildAt(0), R.id.aapl_edit_vice_name, "李四");
        type(companions.getChildAt(1), R.id.aapl_edit_vice_name, "王五");
        type(companions.getChildAt(1), R.id.aapl_edit_vice_phone, "138");
        Ui.click(activity.findViewById(R.id.cpi_btn_save));

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<DbRegisterDataTable> rows = travellers();
        assertEquals(1, rows.size());
        DbRegisterDataTable row = rows.get(0);
        // head_id is the save day as a yyyyMMdd number. It is recomputed from the clock here, so
        // the test passes on any run date.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), row.head_id);
        assertEquals("张三", row.name);
        assertEquals("北门", row.checkpoint);
        // Each companion becomes six comma-separated fields ending in a semicolon. Untyped fields
        // stay as empty slots, which puts the second companion's phone 138 in the fourth field:
        // ",,,138,,".
        assertEquals("李四,,,,,;王五,,,138,,;", row.vice_info);
        JSONObject json = new JSONObject(row.detail_info);
        assertEquals("110", json.getString("身份证号"));
        // The companion count in 实际随行人数 matches the rows added. Each companion is also stored
        // under its own key numbered from 1, without the trailing semicolon.
        assertEquals(2, json.getInt("实际随行人数"));
        assertEquals("李四,,,,,", json.getString("随行人1姓名"));
        assertEquals("王五,,,138,,", json.getString("随行人2姓名"));
        // No sick box was ticked, yet the question is saved as 否.
        assertEquals("否", json.getString("是否生病"));
        // A successful save also records the check point in the LOCATION preference.
        assertEquals("北门", SpUtils.getString(activity, MyApplication.LOCATION, ""));
    }

    @Test
    public void anEmptyFormIsRefused() throws Exception {
        // An untouched traveller form shows the fill-in toast, stays open and writes no row. The
        // community form is checked the same way just below.
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        Ui.click(activity.findViewById(R.id.cpi_btn_save));
        assertEquals("请填写相关信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, travellers().size());

        CollectCommunityInfoActivity resident = form(CollectCommunityInfoActivity.class);
        Ui.click(resident.findViewById(R.id.cpi_btn_save));
        assertEquals("请填写相关信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(resident.isFinishing());
    }

    @Test
    public void aFailedInsertKeepsTheFormOpen() throws Exception {
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        CollectCommunityInfoActivity resident = form(CollectCommunityInfoActivity.class);
        // Both forms are built before the tables are dropped, so start-up succeeds and the failure
        // comes only from the insert during save.
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DROP TABLE tb_register_data");
        db.execSQL("DROP TABLE tb_register_communtiy_data");
        type(activity.getWindow().getDecorView(), R.id.cpi_edit_mian_name, "张三");
        Ui.click(activity.findViewById(R.id.cpi_btn_save));
        // A failed insert shows the failure toast, and the form stays open so the input is not
        // lost.
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(resident.getWindow().getDecorView(), R.id.cpi_edit_mian_name, "赵六");
        Ui.click(resident.findViewById(R.id.cpi_btn_save));
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(resident.isFinishing());
    }

    @Test
    public void deletingACompanionRenumbersTheRest() {
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        LinearLayout companions = (LinearLayout) activity.findViewById(R.id.cpi_ll_add_accompany);
        // Three rows are added and the first is deleted. The two left are relabelled from 1, and
        // the next added row continues at 3, not 4.
        for (int i = 0; i < 3; i++) {
            Ui.click(activity.findViewById(R.id.cpi_btn_add_accompany));
        }
        Ui.click(companions.getChildAt(0).findViewById(R.id.aapl_btn_delete));
        assertEquals(2, companions.getChildCount());
        assertEquals("随行人1姓名", text(companions.getChildAt(0), R.id.aapl_tv_name));
        assertEquals("随行人2姓名", text(companions.getChildAt(1), R.id.aapl_tv_name));
        Ui.click(activity.findViewById(R.id.cpi_btn_add_accompany));
        assertEquals("随行人3姓名", text(companions.getChildAt(2), R.id.aapl_tv_name));
    }

    @Test
    public void theTravelWayDialogRelabelsThePlateField() {
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        Ui.click(activity.findViewById(R.id.cpi_btn_travel_way));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The item rows sit in the wheel view's first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_wheel_view)).getChildAt(0);
        // Two empty rows pad the top, so 飞机, the third item, is the fifth row.
        assertEquals("飞机", ((TextView) rows.getChildAt(4)).getText().toString());
        // Clicking the row and then dismissing the dialog applies the choice to the button text.
        Ui.click(rows.getChildAt(4));
        dialog.dismiss();
        Ui.idle();
        assertEquals("飞机", text(activity.getWindow().getDecorView(), R.id.cpi_btn_travel_way));
        // 飞机 relabels the plate field as 航班 and hides the plate scan icon, which only applies to
        // vehicle plates.
        assertEquals("航班", text(activity.getWindow().getDecorView(), R.id.cpi_tv_plate));
        assertEquals(View.GONE, activity.findViewById(R.id.cpi_iv_scan_plate).getVisibility());

        Ui.click(activity.findViewById(R.id.cpi_btn_travel_way));
        dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.dialog_wheel_view);
        // The dialog reopens on 飞机; scrolling one row up selects 火车.
        wheel.scrollTo(0, wheel.getHeight() / 5);
        // No row is clicked this time; dismissing after the scroll alone applies 火车 and relabels
        // the field 车次.
        dialog.dismiss();
        Ui.idle();
        assertEquals("火车", text(activity.getWindow().getDecorView(), R.id.cpi_btn_travel_way));
        assertEquals("车次", text(activity.getWindow().getDecorView(), R.id.cpi_tv_plate));
    }

    @Test
    public void aTickedYesUnticksItsNoAndTheRemarkComesFromTheMarkDialog() {
        CollectPersonInfoActivity activity = form(CollectPersonInfoActivity.class);
        CheckBox no = (CheckBox) activity.findViewById(R.id.cpi_cb_sick_no);
        // no is ticked first, so the assertion shows that ticking yes clears it.
        no.setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cpi_cb_sick_yes)).setChecked(true);
        assertFalse(no.isChecked());

        // Clicking the remark field opens a dialog, and its OK button copies the dialog text into
        // the field.
        Ui.click(activity.findViewById(R.id.cpi_edit_write_mark));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_mark)).setText("发热就医");
        Ui.click(dialog.findViewById(R.id.dialog_ok_mark));
        assertEquals("发热就医", text(activity.getWindow().getDecorView(), R.id.cpi_edit_write_mark));
    }

    @Test
    public void aResidentIsSavedWithTheHouseFieldsAndTheCheckPointIsRememberedOnce() throws Exception {
        // The same resident is saved twice through two fresh forms. Both rows are kept, while
        // LOCATION, a comma-joined list on the main screen, still holds 北门 once and not 北门,北门.
        for (int i = 0; i < 2; i++) {
            CollectCommunityInfoActivity activity = form(CollectCommunityInfoActivity.class);
            View root = activity.getWindow().getDecorView();
            type(root, R.id.cpi_edit_mian_name, "赵六");
            // These three fields fill the 楼号, 单元 and 室 keys of the saved JSON.
            type(root, R.id.cpi_edit_flow, "3");
            type(root, R.id.cpi_edit_danyuan, "2");
            type(root, R.id.cpi_edit_house, "501");
            Ui.click(activity.findViewById(R.id.cpi_btn_save));
            assertTrue(activity.isFinishing());
        }
        List<DbCommunityDataTable> rows = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(DbCommunityDataTable.class).queryForAll();
        assertEquals(2, rows.size());
        JSONObject json = new JSONObject(rows.get(0).detail_info);
        assertEquals("3", json.getString("楼号"));
        assertEquals("2", json.getString("单元"));
        assertEquals("501", json.getString("室"));
        // The location column takes the place extra the form started with.
        assertEquals("北门", rows.get(0).location);
        assertEquals("北门", SpUtils.getString(RuntimeEnvironment.getApplication(), MyApplication.LOCATION, ""));
    }

    @Test
    public void theTravellerDetailListsTheFixedRowsThenEachCompanion() {
        DetailInfoActivity activity = Robolectric.buildActivity(DetailInfoActivity.class,
                new Intent().putExtra("info", TRAVELLER)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.adi_list_view);
        // The list has 16 fixed rows plus one row for each of the companion's six fields.
        assertEquals(16 + 6, list.getAdapter().getCount());
        // Index 16 is the first companion's name row. Index 20, its fifth field, is the
        // temperature.
        View name = list.getAdapter().getView(16, null, list);
        assertEquals("随行人1姓名", text(name, R.id.dil_item_key));
        assertEquals("李四", text(name, R.id.dil_item_value));
        assertEquals("体温", text(list.getAdapter().getView(20, null, list), R.id.dil_item_key));
        assertEquals("北京", text(list.getAdapter().getView(5, null, list), R.id.dil_item_value));

        // A comma typed in a companion's remark stays in the remark row.
        activity = Robolectric.buildActivity(DetailInfoActivity.class,
                new Intent().putExtra("info", TRAVELLER.replace("同事", "同事,早到"))).setup().get();
        list = (ListView) activity.findViewById(R.id.adi_list_view);
        // The count stays at 22 although the remark now contains a comma. The companion string is
        // therefore split into at most six fields, and the last one, the remark at index 21, keeps
        // its comma.
        assertEquals(16 + 6, list.getAdapter().getCount());
        assertEquals("同事,早到", text(list.getAdapter().getView(21, null, list), R.id.dil_item_value));
    }

    @Test
    public void theResidentDetailJoinsTheHouseFieldsAndARecordMissingAKeyIsRefused() throws Exception {
        // The community detail needs keys the traveller JSON lacks, so they are added before this
        // screen is opened.
        JSONObject json = new JSONObject(TRAVELLER);
        json.put("身份证地址", "北京").put("从何地来", "天津").put("楼号", "3").put("单元", "2").put("室", "501");
        DetailCommunityInfoActivity activity = Robolectric.buildActivity(DetailCommunityInfoActivity.class,
                new Intent().putExtra("info", json.toString())).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.adi_list_view);
        // Row 9 of the 16 joins the three house values into one address row.
        assertEquals(16, list.getAdapter().getCount());
        View house = list.getAdapter().getView(9, null, list);
        assertEquals("详细地址", text(house, R.id.dil_item_key));
        assertEquals("3楼号2单元501室", text(house, R.id.dil_item_value));

        // Without those keys, the community screen shows the failure toast. The traveller screen
        // does the same for an empty object.
        Robolectric.buildActivity(DetailCommunityInfoActivity.class, new Intent().putExtra("info", TRAVELLER)).setup();
        assertEquals("获取数据失败!", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(DetailInfoActivity.class, new Intent().putExtra("info", "{}")).setup();
        assertEquals("获取数据失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradingAVersionOneDatabaseCreatesTheCommunityTable() throws Exception {
        // Writes a version-1 file under the name the helper opens, with only a cut-down
        // tb_register_data table and no community table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("etop-register.db"), null);
        old.execSQL("CREATE TABLE tb_register_data (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)");
        old.setVersion(1);
        old.close();
        // Opening through DBHelper moves the file to version 2 and creates the community table, so
        // the insert and count succeed.
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.getDao(DbCommunityDataTable.class).create(new DbCommunityDataTable(20200102L, "赵六", "", "", "", "", "", "{}", ""));
        assertEquals(1, db.getDao(DbCommunityDataTable.class).countOf());
        assertEquals(2, db.getReadableDatabase().getVersion());
    }
}
