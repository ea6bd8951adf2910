/*
 * Shows one stored record, passed as JSON text in the intent extra "info", as label and value rows
 * followed by rows for each companion. onCreate reads the main keys into list in the order of
 * keyArr's sixteen labels, which it copies into keyList. It then reads 实际随行人数 and splits each
 * companion's string into more values, adding one label per value. The inner MyAdapter pairs list
 * and keyList by position. A missing required key or a count that is not an integer shows a toast
 * and leaves the list empty.
 */
package com.minovel.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class DetailInfoActivity extends AppCompatActivity {
        @BindView(R.id.adi_list_view)
        ListView mListView;
        @BindView(R.id.title_ib_back)
        ImageButton titleIbBack;
        /**
         * Label i names the value added i-th below; companion labels are appended to keyList later
         * and are not kept here.
         */
        private String[] keyArr = new String[]{"交通方式", "车牌号", "检查点", "姓名", "身份证号",
        "身份证住址", "手机号", "体温", "出发地", "目的地", "同行人数", "填写日期", "是否生病", "是否接触疑似/确诊", "是否途径武汉", "备注",};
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
        // getString throws for any absent key, so every key read this way is required, and one gap
        // sends control to the outer catch.
        JSONObject jsonObject = new JSONObject(info);
        String travelWay = jsonObject.getString("交通方式");
        String plateNumber = jsonObject.getString("车牌号");
        String inspectionPoints = jsonObject.getString("检查点");
        String name = jsonObject.getString("姓名");
        String identity = jsonObject.getString("身份证号");
        String phoneNumber = jsonObject.getString("手机号");
        String temperature = jsonObject.getString("体温");
        String departure = jsonObject.getString("出发地");
        String destination = jsonObject.getString("目的地");
        String travelPersonCount = jsonObject.getString("同行人数");
        String fillDate = jsonObject.getString("填写日期");
        String isSick = jsonObject.getString("是否生病");
        String doubt = jsonObject.getString("是否接触疑似/确诊");
        String wuhan = jsonObject.getString("是否途径武汉");
        // These two fields default to empty when missing.
        String mark = "";
        String idcard_address = "";
        // optString runs first and never throws, so a missing 身份证住址 still leaves the remark in
        // place.
        try {
        mark = jsonObject.optString("备注");
        idcard_address = jsonObject.getString("身份证住址");
        } catch (JSONException e) {
        e.printStackTrace();
        }
        list.add(travelWay);
        list.add(plateNumber);
        list.add(inspectionPoints);
        list.add(name);
        list.add(identity);
        list.add(idcard_address);
        list.add(phoneNumber);
        list.add(temperature);
        list.add(departure);
        list.add(destination);
        list.add(travelPersonCount);
        list.add(fillDate);
        list.add(isSick);
        list.add(doubt);
        list.add(wuhan);
        list.add(mark);
        String data = "";
        // After this loop list and keyList each hold sixteen entries, and the companion rows below
        // extend both by the same count.
        for (int i = 0; i < keyArr.length; i++) {
        data += keyArr[i] + ":" + list.get(i) + "\r\n";
        keyList.add(keyArr[i]);
        }
        // 随行人信息
        data += "****** 随行人信息 ******" + "\r\n";
        // This read sits outside the inner try, so a missing count goes to the outer JSONException
        // handler; a count of zero or less adds no companion rows.
        String replacement_count = jsonObject.getString("实际随行人数");
        try {
        // A count that is not an integer ends here without setting the adapter, so nothing is
        // listed and the failure toast is shown.
        int count = Integer.parseInt(replacement_count);
        for (int i = 0; i < count; i++) {
        // Each companion is one comma-separated string of six parts; commas past the fifth stay in
        // the last part. Its first part goes under the "随行人N姓名" label added before the inner
        // loop, and parts 1 to 5 get the labels below. For example, "A,B,C,D,E,F" adds six rows.
        String name_value = jsonObject.getString("随行人" + (i + 1) + "姓名");
        Log.e("viceInfo", name_value);
        data += name_value + "\r\n";
        String[] split = name_value.split(",", 6);
        keyList.add("随行人" + (i + 1) + "姓名");
        // Part 0 adds no label here because its label was added just above; each later part adds
        // one, so a string with three parts gives three rows.
        for (int j = 0; j < split.length; j++) {
        list.add(split[j]);
        if (j == 1) {
        keyList.add("身份证号");
        } else if (j == 2) {
        keyList.add("身份证地址");
        } else if (j == 3) {
        keyList.add("手机号");
        } else if (j == 4) {
        keyList.add("体温");
        } else if (j == 5) {
        keyList.add("备注");
        }
        }
        }
        MyAdapter myAdapter = new MyAdapter(list);
        mListView.setAdapter(myAdapter);
        } catch (NumberFormatException e) {
        Toast.makeText(this, "获取数据失败!", Toast.LENGTH_SHORT).show();
        }
        } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(this, "获取数据失败!", Toast.LENGTH_SHORT).show();
        }
        }

@OnClick(R.id.title_ib_back)
public void onClick(View view) {
        finish();
        }


/**
 * Reads the outer activity's keyList by row, so its list must never hold more entries than
 * keyList.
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
        // A row is inflated only when none is recycled; both texts are rewritten on every call.
        if (convertView == null) {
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
