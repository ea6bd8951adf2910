/*
 * Shows one stored record, given as JSON text in the intent extra "info", as a two-column list of
 * labels and values. onCreate reads eighteen required keys and joins the three building keys into
 * one address text. It adds sixteen values to a list in the same order as the sixteen labels in
 * keyArr, and copies those labels into keyList. The inner MyAdapter then pairs row i of its list
 * with keyList entry i. A missing key stops the reading and shows a toast instead of the list, and
 * the back button closes the screen.
 */
package com.minovel.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minovel.register.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailCommunityInfoActivity extends AppCompatActivity {
    @BindView(R.id.adi_list_view)
    ListView mListView;
    @BindView(R.id.title_ib_back)
    ImageButton titleIbBack;
    /**
     * Label i describes the value added i-th below, so reordering either side mislabels rows.
     */
    private String[] keyArr = new String[]{"交通方式", "车牌号", "检查点", "姓名", "身份证号", "身份证地址", "手机号", "体温",
            "从何地来", "详细地址", "同行人数", "填写日期", "是否生病", "是否接触疑似/确诊", "是否途径武汉", "备注",};
    /**
     * Filled by onCreate and read by position in MyAdapter.getView; it must hold one label for
     * every value row.
     */
    private List<String> keyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        ButterKnife.bind(this);
        titleIbBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String info = intent.getStringExtra("info");
        try {
            ArrayList<String> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(info);
            // getString throws JSONException for any absent key, so each of these keys is
            // required; other JSON values such as numbers come back as text.
            String travelWay = jsonObject.getString("交通方式");
            String plateNumber = jsonObject.getString("车牌号");
            String inspectionPoints = jsonObject.getString("检查点");
            String name = jsonObject.getString("姓名");
            String identity = jsonObject.getString("身份证号");
            String idcardAddress = jsonObject.getString("身份证地址");
            String phoneNumber = jsonObject.getString("手机号");
            String temperature = jsonObject.getString("体温");
            String fromWhere = jsonObject.getString("从何地来");
            String houseNo = jsonObject.getString("楼号");
            String department = jsonObject.getString("单元");
            String room = jsonObject.getString("室");
            String travelPersonCount = jsonObject.getString("同行人数");
            String fillDate = jsonObject.getString("填写日期");
            String isSick = jsonObject.getString("是否生病");
            String doubt = jsonObject.getString("是否接触疑似/确诊");
            String wuhan = jsonObject.getString("是否途径武汉");
            String mark = jsonObject.getString("备注");

            list.add(travelWay);
            list.add(plateNumber);
            list.add(inspectionPoints);
            list.add(name);
            list.add(identity);
            list.add(idcardAddress);
            list.add(phoneNumber);
            list.add(temperature);
            list.add(fromWhere);
            // The three parts are joined with their unit words, so 楼号 "3", 单元 "2" and 室 "501" show
            // as "3楼号2单元501室" under 详细地址.
            list.add(houseNo+"楼号"+department+"单元"+room+"室");
            list.add(travelPersonCount);
            list.add(fillDate);
            list.add(isSick);
            list.add(doubt);
            list.add(wuhan);
            list.add(mark);

            String data = "";
            // list holds exactly sixteen values here, so list.get(i) stays in range for every
            // label copied into keyList.
            for (int i = 0; i < keyArr.length; i++) {
                data += keyArr[i] + ":" + list.get(i) + "\r\n";
                keyList.add(keyArr[i]);
            }

            try {
                MyAdapter myAdapter = new MyAdapter(list);
                mListView.setAdapter(myAdapter);
            } catch (NumberFormatException e) {
            }
        } catch (JSONException e) {
            // Without an adapter the list view shows no rows; only the toast tells the user the
            // read failed.
            e.printStackTrace();
            Toast.makeText(this, "获取数据失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.title_ib_back)
    public void onClick(View view) {
        finish();
    }


    /**
     * Reads the outer activity's keyList, so an instance belongs to an activity whose keyList is
     * already filled.
     */
    public class MyAdapter extends BaseAdapter {
        private List<String> list;

        public MyAdapter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when there is no recycled one; both texts are set on
                // every call, so a reused row never keeps old text.
                convertView = View.inflate(getApplicationContext(), R.layout.item_detail_info_layout, null);
            }
            TextView key = (TextView) convertView.findViewById(R.id.dil_item_key);
            TextView value = (TextView) convertView.findViewById(R.id.dil_item_value);
            key.setText(keyList.get(position));
            value.setText(list.get(position));
            return convertView;
        }
    }


}
