/*
 * Turns stored registration records, each holding a JSON string in detail_info, into an .xls
 * report, then either shares the file or shows a save dialog for it. Both export methods run in
 * two passes. The first pass collects the distinct values of the "检查点" key in first-seen order.
 * The second pass goes through those values one by one, reparses every record and adds rows for
 * the records that match, closing each group with a blank row. The rows go into a map under a
 * template-specific key, ExcelUtil.setValue writes the file into a cache directory, and that path
 * is handed to shareFile or SaveDialog.
 */
package com.minovel.offic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.minovel.offic.bean.RegistCommDataTable;
import com.minovel.offic.bean.RegistDataTable;
import com.minovel.register.R;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.minovel.register.view.SaveDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of exports.
 */
public class TestInsertCell {

    /**
     * @param sheetName      表单名称
     * @param checkPointName 检查点
     * @param lastName       后缀名称
     * @param dataInfoList   内容集合
     * @param share          是否分享
     */
    public void exportLineInfoList(Context context, String sheetName, String checkPointName, String lastName, List<DbRegisterDataTable> dataInfoList, boolean share) {
        // Passed to ExcelUtil.setValue, which looks up the row list by its map key.
        HashMap<String, Object> data = new HashMap<>();
        ArrayList<RegistDataTable> ksInspect = new ArrayList<>();
        // Distinct checkpoint values in first-seen order; its size picks the file name and its
        // order fixes the order of the groups in the sheet.
        ArrayList<String> checkPointIdList = new ArrayList<>();

        // First pass: only the checkpoint of each record is read here.
        for (int i = 0; i < dataInfoList.size(); i++) {
            String itemInfor = dataInfoList.get(i).detail_info;
            // An empty detail_info in any record aborts the whole export with a toast, before any
            // file is written.
            if (TextUtils.isEmpty(itemInfor)) {
                Toast.makeText(context, "当前日期数据为空", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(itemInfor);

                String checkPoint = jsonObject.getString("检查点");
                // contains keeps each checkpoint once, e.g. records with checkpoints A, B, A yield
                // [A, B].
                if (checkPointIdList.size() != 0) {
                    if (!checkPointIdList.contains(checkPoint))
                        checkPointIdList.add(checkPoint);
                } else {
                    checkPointIdList.add(checkPoint);
                }
            } catch (JSONException e) {
                // A record whose JSON or checkpoint cannot be read adds nothing here; the second
                // pass fails on the same record and shows its toast there.
                e.printStackTrace();
            }

        }

        // Every record is reparsed once per checkpoint, so a record that fails to parse raises its
        // toast once for each checkpoint.
        for (int i = 0; i < checkPointIdList.size(); i++) {

            for (int j = 0; j < dataInfoList.size(); j++) {
                String itemInfor = dataInfoList.get(j).detail_info;
                String viceInfo = dataInfoList.get(j).vice_info;
                // Returning here drops the rows already built for earlier checkpoints, and no file
                // is produced.
                if (TextUtils.isEmpty(itemInfor)) {
                    Toast.makeText(context, "当前日期数据为空", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(itemInfor);
                    // Each getString throws JSONException if its key is missing, which skips the
                    // whole record through the outer catch.
                    String name = jsonObject.getString("姓名");
                    String num = jsonObject.getString("身份证号");
                    String phone = jsonObject.getString("手机号");

                    String temperature = jsonObject.getString("体温");
                    String outLine = jsonObject.getString("出发地");
                    String destination = jsonObject.getString("目的地");
                    String transport = jsonObject.getString("交通方式");
                    String accompanying = jsonObject.getString("同行人数");
                    String carNum = jsonObject.getString("车牌号");

                    String suspectConfirm = jsonObject.getString("是否接触疑似/确诊");
                    String roadConfirm = jsonObject.getString("是否途径武汉");
                    String whetherSick = jsonObject.getString("是否生病");
                    String inspectPoint = jsonObject.getString("检查点");
                    String regDate = jsonObject.getString("填写日期");

                    // remarks is set before address is read, so a missing "身份证住址" only blanks the
                    // address; optString yields "" for a missing "备注".
                    String remarks = "";
                    String address;
                    try {
                        remarks = jsonObject.optString("备注");
                        address = jsonObject.getString("身份证住址");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        address = "";
                    }
                    // A missing or non-numeric "实际随行人数" throws and skips the record, including its
                    // main row.
                    int passByNum = jsonObject.getInt("实际随行人数");

                    if (checkPointIdList.get(i).equals(inspectPoint)) {
                        // j is the record's position in dataInfoList, so the first column numbers
                        // rows by source position, and companion rows repeat their main row's
                        // number.
                        ksInspect.add(new RegistDataTable(j + "", name, phone, num, temperature, outLine, destination, transport, accompanying, carNum, suspectConfirm,
                                roadConfirm, regDate, inspectPoint, whetherSick, remarks, address
                        ));

                        // viceInfo only gates this block; the companion details themselves come
                        // from detail_info keys "随行人1姓名", "随行人2姓名" and so on, one per counted
                        // companion.
                        if (!TextUtils.isEmpty(viceInfo) && passByNum > 0) {
                            for (int k = 0; k < passByNum; k++) {
                                String passByInfor = jsonObject.getString("随行人" + (k + 1) + "姓名");
                                Log.e("viceInfo", passByInfor);
                                // Companion details are stored as one comma-separated string
                                List<String> passByInforList = Arrays.asList(passByInfor.replace(" ", "").split(","));

                                // Fields missing from a short list stay "", and items beyond the
                                // sixth are ignored, e.g. "a, b, c" gives name a, phone b, num c,
                                // with the rest empty.
                                String passName = "", passDate = "", passCode = "", passPhone = "", passRemarks = "", passNum = "";
                                for (int z = 0; z < passByInforList.size(); z++) {
                                    if (z == 0) {
                                        passName = passByInforList.get(z);
                                    } else if (z == 1) {
                                        passPhone = passByInforList.get(z);
                                    } else if (z == 2) {
                                        passNum = passByInforList.get(z);
                                    } else if (z == 3) {
                                        passCode = passByInforList.get(z);
                                    } else if (z == 4) {
                                        passDate = passByInforList.get(z);
                                    } else if (z == 5) {
                                        passRemarks = passByInforList.get(z);
                                    }
                                }
                                // A companion row reuses the main record's trip and health fields,
                                // and puts "随行" plus the main person's name in the slot that holds
                                // the companion count on main rows.
                                ksInspect.add(new RegistDataTable(j + "", passName, passCode, passPhone, passDate, outLine, destination, transport, "随行" + name, carNum, suspectConfirm,
                                        roadConfirm, regDate, inspectPoint, whetherSick, passRemarks, passNum
                                ));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据处理失败", Toast.LENGTH_LONG).show();
                }
            }
            // A blank row follows every checkpoint group, including the last one, to separate the
            // groups in the sheet.
            ksInspect.add(new RegistDataTable("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        }

        // The line template expects its rows under this key; the community export uses
        // "statisticsTaskInfoForm2".
        data.put("statisticsTaskInfoForm", ksInspect);

        try {
            String savePath = "";
            // Writes to the app's external cache when external storage is mounted, otherwise to
            // the internal cache; the template config path below uses the same directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = context.getExternalCacheDir();
                savePath = dir.getPath() + "/";
            }else{
                File dir = context.getCacheDir();
                savePath = dir.toString() + "/";
            }

            String newName = "";
            // With exactly one checkpoint the caller's checkPointName is used, not the value read
            // from the data. Zero or several checkpoints give "_多检查点". For example, "S", "P" and
            // suffix "L" give S_P_L.xls.
            if (checkPointIdList.size() == 1)
                newName = sheetName + "_" + checkPointName;
            else
                newName = sheetName + "_多检查点";

            if (!TextUtils.isEmpty(lastName))
                newName = newName + "_" + lastName;

            // mode_line_excle.xls is the template passed to the writer; the output file goes under
            // savePath with the name built above.
            ExcelUtil.setValue(context, savePath + newName + ".xls", "mode_line_excle.xls", new File(savePath + "model_config.xml"), (Map) data, false);

            // The same path is used for sharing and for the dialog, so both see the file that was
            // just written.
            if (share)
                shareFile(context, savePath + newName + ".xls");
            else
                new SaveDialog(context, R.style.loadDialogStyle, savePath + newName + ".xls").show();

        } catch (Exception e) {
            // Any failure while writing, sharing or opening the dialog is reported with this
            // single toast.
            e.printStackTrace();
            Toast.makeText(context, "分享文件创建失败", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * @param sheetName      表单名称
     * @param checkPointName 检查点
     * @param lastName       后缀名称
     * @param dataInfoList   内容集合
     * @param share          是否分享
     */
    public void exportCommunityInfoList(Context context, String sheetName, String checkPointName, String lastName, List<DbCommunityDataTable> dataInfoList, boolean share) {
        HashMap<String, Object> data = new HashMap<>();
        ArrayList<RegistCommDataTable> ksInspect = new ArrayList<>();
        // Collected the same way as in exportLineInfoList; see the first pass there.
        ArrayList<String> checkPointIdList = new ArrayList<>();

        for (int i = 0; i < dataInfoList.size(); i++) {
            String itemInfor = dataInfoList.get(i).detail_info;
            if (TextUtils.isEmpty(itemInfor)) {
                Toast.makeText(context, "当前日期数据为空", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(itemInfor);

                String checkPoint = jsonObject.getString("检查点");
                if (checkPointIdList.size() != 0) {
                    if (!checkPointIdList.contains(checkPoint))
                        checkPointIdList.add(checkPoint);
                } else {
                    checkPointIdList.add(checkPoint);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Same two-pass grouping as the line export, but without companion rows and with every
        // field required.
        for (int i = 0; i < checkPointIdList.size(); i++) {

            for (int j = 0; j < dataInfoList.size(); j++) {
                String itemInfor = dataInfoList.get(j).detail_info;
                if (TextUtils.isEmpty(itemInfor)) {
                    Toast.makeText(context, "当前日期数据为空", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(itemInfor);

                    // The "交通方式" value is held in outLine and passed in the constructor slot after
                    // the address.
                    String outLine = jsonObject.getString("交通方式");
                    String carNum = jsonObject.getString("车牌号");
                    String checkPoint = jsonObject.getString("检查点");
                    String name = jsonObject.getString("姓名");
                    String num = jsonObject.getString("身份证号");
                    // The key here is "身份证地址", unlike "身份证住址" in the line export.
                    String address = jsonObject.getString("身份证地址");
                    String phone = jsonObject.getString("手机号");
                    String temperature = jsonObject.getString("体温");
                    String comeForm = jsonObject.getString("从何地来");
                    String buildingNum = jsonObject.getString("楼号");
                    String unitNum = jsonObject.getString("单元");
                    String roomNum = jsonObject.getString("室");
                    // The companion count is kept as text and only copied into a column; no
                    // companion rows are produced here.
                    String passByNum = jsonObject.getString("同行人数");
                    String regDate = jsonObject.getString("填写日期");
                    String whetherSick = jsonObject.getString("是否生病");
                    String suspectConfirm = jsonObject.getString("是否接触疑似/确诊");
                    String roadConfirm = jsonObject.getString("是否途径武汉");
                    // Unlike the line export, a missing "备注" throws and skips the record.
                    String remarks = jsonObject.getString("备注");

                    if (checkPointIdList.get(i).equals(checkPoint)) {
                        // Building, unit and room are joined into one address, e.g. "3", "2",
                        // "501" become "3楼号2单元501室".
                        ksInspect.add(new RegistCommDataTable(j + "", name, phone, num, temperature, comeForm, buildingNum + "楼号" + unitNum + "单元" + roomNum + "室", outLine, passByNum, carNum, suspectConfirm,
                                roadConfirm, regDate, checkPoint, whetherSick, remarks, address
                        ));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据处理失败", Toast.LENGTH_LONG).show();
                }
            }
            // Blank separator row after each checkpoint group, as in the line export.
            ksInspect.add(new RegistCommDataTable("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        }

        data.put("statisticsTaskInfoForm2", ksInspect);

        try {
            String savePath = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = context.getExternalCacheDir();
                savePath = dir.getPath() + "/";
            }else{
                File dir = context.getCacheDir();
                savePath = dir.toString() + "/";
            }

            String newName = "";
            if (checkPointIdList.size() == 1)
                newName = sheetName + "_" + checkPointName;
            else
                newName = sheetName + "_多检查点";

            if (!TextUtils.isEmpty(lastName))
                newName = newName + "_" + lastName;

            // Same save-path and naming rules as the line export, but with the community template.
            ExcelUtil.setValue(context, savePath + newName + ".xls", "mode_community_excle.xls", new File(savePath + "model_config.xml"), (Map) data, false);

            if (share)
                shareFile(context, savePath + newName + ".xls");
            else
                new SaveDialog(context, R.style.loadDialogStyle, savePath + newName + ".xls").show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "分享文件创建失败", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Shares the written .xls through the system chooser, and stops with a toast if the file is
     * missing.
     */
    private void shareFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));

        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setType("application/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Failure to start the chooser is only logged; the user sees no message.
            context.startActivity(Intent.createChooser(intent, "分享到..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
