/*
 * Checks what MainActivity shows at start-up and what its clicks start, under Robolectric.
 * Preferences written through SpUtils before start() decide the type label, place and person.
 * Clicks are checked by reading the next started intent from the shadow activity: which form or
 * detail screen it targets and which extras it carries. The day query is tested against rows of
 * both tables and days, and against input that is not eight digits.
 */
package com.minovel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minovel.register.activity.CollectCommunityInfoActivity;
import com.minovel.register.activity.CollectPersonInfoActivity;
import com.minovel.register.activity.DetailCommunityInfoActivity;
import com.minovel.register.activity.DetailInfoActivity;
import com.minovel.register.activity.MainActivity;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.minovel.register.utils.DBHelper;
import com.minovel.register.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Ui.resetDatabase();
        // selectItem is a static field, so it is set back to 0 before each test.
        MyApplication.selectItem = 0;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheStoredTypePlaceAndPerson() {
        // TYPE 1 shows the community label. Place and person are read back from their preferences.
        SpUtils.setInt(RuntimeEnvironment.getApplication(), SpUtils.TYPE, 1);
        SpUtils.setString(RuntimeEnvironment.getApplication(), SpUtils.PLACE, "北门");
        SpUtils.setString(RuntimeEnvironment.getApplication(), SpUtils.PERSION, "王警官");
        MainActivity activity = start();
        assertEquals("社区登记", text(activity, R.id.main_tv_type));
        assertEquals("北门", text(activity, R.id.main_edit_place));
        assertEquals("王警官", text(activity, R.id.main_edit_person));
    }

    @Test
    public void changingTheTypeSwitchesTheFormTheRegisterButtonStarts() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.main_edit_place)).setText("东卡口");
        // Register saves the typed place to PLACE and passes it to the traveller form as the place
        // extra.
        Ui.click(activity.findViewById(R.id.main_btn_register));
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectPersonInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("东卡口", form.getStringExtra("place"));
        assertEquals("东卡口", SpUtils.getString(activity, SpUtils.PLACE, ""));

        // Choosing community in the type dialog writes TYPE 1 and changes the label. The next
        // register click then starts the community form with the same place.
        Ui.click(activity.findViewById(R.id.main_tv_type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.click(dialog.findViewById(R.id.type_shequ));
        assertEquals(1, SpUtils.getInt(activity, SpUtils.TYPE, 0));
        assertEquals("社区登记", text(activity, R.id.main_tv_type));
        Ui.click(activity.findViewById(R.id.main_btn_register));
        form = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectCommunityInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("东卡口", form.getStringExtra("place"));
    }

    @Test
    public void aSavedCheckPointPickedInTheDialogFillsTheField() {
        // LOCATION keeps saved check points as one comma-joined string. The dialog lists each as a
        // row, so the click on row 1 fills in the second one.
        SpUtils.setString(RuntimeEnvironment.getApplication(), MyApplication.LOCATION, "北门,南门");
        MainActivity activity = start();
        Ui.click(activity.findViewById(R.id.main_btn_select_place));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dmsm_listview);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("南门", text(activity, R.id.main_edit_place));
    }

    @Test
    public void listsOnlyTheDaysRecordsOfTheTypeAndOpensTheirDetail() throws Exception {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Two register rows on different days and one community row on the queried day.
        db.getDao(DbRegisterDataTable.class).create(new DbRegisterDataTable(20200102L, "张三", "", "", "", "2020-01-02 08:00", "北门", "{\"a\":1}", "", "北门"));
        db.getDao(DbRegisterDataTable.class).create(new DbRegisterDataTable(20200103L, "李四", "", "", "", "2020-01-03 08:00", "北门", "{}", "", "北门"));
        db.getDao(DbCommunityDataTable.class).create(new DbCommunityDataTable(20200102L, "王五", "", "", "", "2020-01-02 09:00", "小区", "{\"b\":2}", "小区"));
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.main_edit_day)).setText("20200102");
        Ui.click(activity.findViewById(R.id.main_btn_query));
        ListView list = (ListView) activity.findViewById(R.id.main_list_view);
        // With TYPE 0, only the register row of the queried day is listed; the other day and the
        // community table are left out.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // An item click passes that row's detail JSON unchanged as the info extra.
        assertEquals("{\"a\":1}", detail.getStringExtra("info"));

        // Setting TYPE 1 and starting a new activity lists the community row instead and opens the
        // community detail screen.
        SpUtils.setInt(activity, SpUtils.TYPE, 1);
        activity = start();
        ((EditText) activity.findViewById(R.id.main_edit_day)).setText("20200102");
        Ui.click(activity.findViewById(R.id.main_btn_query));
        list = (ListView) activity.findViewById(R.id.main_list_view);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailCommunityInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("{\"b\":2}", detail.getStringExtra("info"));
    }

    @Test
    public void aDayThatIsNotEightDigitsIsRefused() throws Exception {
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(DbRegisterDataTable.class)
                .create(new DbRegisterDataTable(20200102L, "张三", "", "", "", "", "北门", "{}", "", "北门"));
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.main_edit_day)).setText("2020-1-2");
        Ui.click(activity.findViewById(R.id.main_btn_query));
        // Input other than eight digits is refused before any query: the toast is shown, the list
        // stays empty and nothing is started.
        assertEquals("请输入8位日期，如20200101", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.main_list_view)).getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
