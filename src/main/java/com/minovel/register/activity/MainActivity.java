/*
 * Drives the daily register: the chosen form type, check point and officer are kept in
 * preferences, the records stored under the typed day are loaded into a list, and export or share
 * hands that list to TestInsertCell. loadRecords runs on every resume, on a type change and on the
 * query button. Each run refills three lists together: the typed records for the current type, and
 * lookList, the name and date rows the adapter shows. A tapped row opens the detail screen for the
 * same type and passes that record's detail_info.
 */
package com.minovel.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.minovel.offic.TestInsertCell;
import com.minovel.register.MyApplication;
import com.minovel.register.R;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.minovel.register.bean.LookBean;
import com.minovel.register.utils.DBHelper;
import com.minovel.register.utils.SpUtils;
import com.minovel.register.view.ChangeDialog;
import com.minovel.register.view.LoadingDialog;
import com.minovel.register.view.SelectLocationDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The launcher screen: register type, check point, officer, the day's records, and their export.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvType;
    private EditText mEditPlace;
    private EditText mEditPerson;
    private EditText mEditDay;
    /**
     * 0 检查点登记 (traveller form), 1 社区登记 (resident form)
     */
    private int type;
    /**
     * lineList and communityList are each filled only for their own type, so the other one stays
     * empty after each loadRecords.
     */
    private List<DbRegisterDataTable> lineList = new ArrayList<>();
    private List<DbCommunityDataTable> communityList = new ArrayList<>();
    /**
     * lookList is built in the same order as the list for the current type, so a list position
     * also indexes that typed list.
     */
    private List<LookBean> lookList = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTvType = (TextView) findViewById(R.id.main_tv_type);
        mEditPlace = (EditText) findViewById(R.id.main_edit_place);
        mEditPerson = (EditText) findViewById(R.id.main_edit_person);
        mEditDay = (EditText) findViewById(R.id.main_edit_day);
        ListView listView = (ListView) findViewById(R.id.main_list_view);
        mTvType.setOnClickListener(this);
        findViewById(R.id.main_btn_select_place).setOnClickListener(this);
        findViewById(R.id.main_btn_query).setOnClickListener(this);
        findViewById(R.id.main_btn_register).setOnClickListener(this);
        findViewById(R.id.main_btn_export).setOnClickListener(this);
        findViewById(R.id.main_btn_share).setOnClickListener(this);

        // Type, place and officer come back from preferences, and the day always starts as today,
        // e.g. 20200102. No records are loaded here because onResume follows.
        type = SpUtils.getInt(this, SpUtils.TYPE, 0);
        mEditPlace.setText(SpUtils.getString(this, SpUtils.PLACE, ""));
        mEditPerson.setText(SpUtils.getString(this, SpUtils.PERSION, ""));
        mEditDay.setText(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type checked here must match the one loadRecords used; that holds because
                // every type change reloads the lists.
                Intent intent = new Intent(MainActivity.this, type == 0 ? DetailInfoActivity.class : DetailCommunityInfoActivity.class);
                intent.putExtra("info", type == 0 ? lineList.get(position).detail_info : communityList.get(position).detail_info);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes records saved in the collect screens show up on return.
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tv_type) {
            ChangeDialog changeDialog = new ChangeDialog(this, R.style.loadDialogStyle, type);
            changeDialog.setOnItemDialogClickListener(new ChangeDialog.OnOKDialogClickListener() {
                @Override
                public void onOkDialogClick(int newType) {
                    type = newType;
                    SpUtils.setInt(MainActivity.this, SpUtils.TYPE, type);
                    loadRecords();
                }
            });
            changeDialog.show();
        } else if (id == R.id.main_btn_select_place) {
            String saved = SpUtils.getString(this, MyApplication.LOCATION, "");
            // Saved places are one comma-separated string; an empty one gives no choices, where
            // splitting it would give a single empty entry.
            final String[] locations = TextUtils.isEmpty(saved) ? new String[0] : saved.split(",");
            SelectLocationDialog locationDialog = new SelectLocationDialog(this, locations);
            locationDialog.setOnItemDialogClickListener(new SelectLocationDialog.OnItemDialogClickListener() {
                @Override
                public void onItemDialogClick(int selectItem) {
                    mEditPlace.setText(locations[selectItem]);
                }
            });
            locationDialog.show();
        } else if (id == R.id.main_btn_query) {
            loadRecords();
        } else if (id == R.id.main_btn_register) {
            String place = mEditPlace.getText().toString();
            // Place and officer are saved before leaving, so they come back in the next onCreate.
            SpUtils.setString(this, SpUtils.PLACE, place);
            SpUtils.setString(this, SpUtils.PERSION, mEditPerson.getText().toString());
            Intent intent = new Intent(this, type == 0 ? CollectPersonInfoActivity.class : CollectCommunityInfoActivity.class);
            intent.putExtra("place", place);
            startActivity(intent);
        } else if (id == R.id.main_btn_export || id == R.id.main_btn_share) {
            LoadingDialog loadingDialog = new LoadingDialog(this, R.style.loadDialogStyle, "正在导出...");
            loadingDialog.show();
            // Day, place and officer are read from the fields at this moment, while the records
            // are whatever the last loadRecords left in the list.
            String day = mEditDay.getText().toString();
            String place = mEditPlace.getText().toString();
            String person = mEditPerson.getText().toString();
            // Export and share run the same call for the current type and differ only in this
            // flag.
            boolean share = id == R.id.main_btn_share;
            if (type == 0) {
                new TestInsertCell().exportLineInfoList(this, day, place, person, lineList, share);
            } else {
                new TestInsertCell().exportCommunityInfoList(this, day, place, person, communityList, share);
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Lists the records of the type whose head_id is the day typed, as yyyyMMdd.
     */
    private void loadRecords() {
        mTvType.setText(type == 0 ? "检查点登记" : "社区登记");
        // All three lists are cleared first, so a bad day or a failed query leaves the screen
        // empty rather than showing the previous result.
        lineList.clear();
        communityList.clear();
        lookList.clear();
        String day = mEditDay.getText().toString();
        // Exactly eight digits are required, which also keeps parseLong below from failing:
        // 2020-01-01 is rejected and 20200101 passes.
        if (!day.matches("\\d{8}")) {
            Toast.makeText(this, "请输入8位日期，如20200101", Toast.LENGTH_SHORT).show();
        } else {
            DBHelper dbHelper = DBHelper.getInstance(this);
            try {
                if (type == 0) {
                    // The day is matched against head_id as the number 20200101, not as text.
                    lineList.addAll(dbHelper.getDao(DbRegisterDataTable.class).queryForEq("head_id", Long.parseLong(day)));
                    for (DbRegisterDataTable record : lineList) {
                        lookList.add(new LookBean(record.name, record.create_date));
                    }
                } else {
                    communityList.addAll(dbHelper.getDao(DbCommunityDataTable.class).queryForEq("head_id", Long.parseLong(day)));
                    for (DbCommunityDataTable record : communityList) {
                        lookList.add(new LookBean(record.name, record.create_date));
                    }
                }
            } catch (SQLException e) {
                // On a query error no rows are added, so the list stays empty and only the stack
                // trace is printed.
                e.printStackTrace();
            }
        }
        // The adapter is notified on every path, including the invalid-day one, so the view drops
        // the rows it showed before.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows lookList as rows of name and date, taking its count and contents straight from that
     * list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lookList.size();
        }

        @Override
        public LookBean getItem(int position) {
            return lookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a fresh row is inflated; a recycled one keeps its layout and just gets new
                // text.
                convertView = View.inflate(MainActivity.this, R.layout.item_detail_info_layout, null);
            }
            ((TextView) convertView.findViewById(R.id.dil_item_key)).setText(lookList.get(position).name);
            ((TextView) convertView.findViewById(R.id.dil_item_value)).setText(lookList.get(position).date);
            return convertView;
        }
    }
}
