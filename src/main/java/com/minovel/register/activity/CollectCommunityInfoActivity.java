/*
 * Runs a one-screen registration form that records a person passing a checkpoint and stores each
 * submission as a database row. Fields are typed by hand or filled from two scanner screens, an ID
 * card reader and a plate reader, whose results come back through onActivityResult keyed by
 * request code. On Android 6.0 and later, camera and storage permissions are checked first; a
 * missing permission is requested, and onRequestPermissionsResult launches the same scanner once
 * both are granted. Saving builds a JSON object keyed by the keyArr labels and adds the checkpoint
 * to a comma-separated list in shared preferences. It then requires at least one collected text
 * field to be non-empty, inserts a DbCommunityDataTable row through the ORMLite Dao and closes the
 * screen.
 */
package com.minovel.register.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minovel.idcard.EtopIdcardOldScanActivity;
import com.minovel.plate.PlateScanActivity;
import com.minovel.register.MyApplication;
import com.minovel.register.R;
import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.utils.DBHelper;
import com.minovel.register.utils.SpUtils;
import com.minovel.register.view.MarkDialog;
import com.minovel.register.view.TravelWayDialog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectCommunityInfoActivity extends AppCompatActivity {

    @BindView(R.id.cpi_btn_travel_way)
    Button mBtnTravelWay;
    @BindView(R.id.cpi_edit_plate_number)
    EditText mEditPlateNumber;
    @BindView(R.id.cpi_edit_mian_name)
    EditText mEditMianName;
    @BindView(R.id.cpi_edit_mian_number)
    EditText mEditMianNumber;
    @BindView(R.id.cpi_edit_mian_number_ad)
    EditText mEditMianNumberad;
    @BindView(R.id.cpi_edit_phone_number)
    EditText mEditPhoneNumber;
    @BindView(R.id.cpi_edit_ti_wen)
    EditText mEditTiWen;
    @BindView(R.id.cpi_edit_txrs)
    EditText mEditTxrs;
    @BindView(R.id.cpi_edit_chufadi)
    EditText mEditChufadi;
    @BindView(R.id.cpi_edit_write_date)
    EditText mEditWriteDate;
    @BindView(R.id.cpi_edit_jcd)
    EditText mEditJcd;
    @BindView(R.id.cpi_edit_write_mark)
    TextView mMark;
    @BindView(R.id.cpi_btn_save)
    Button mBtnSave;
    @BindView(R.id.cpi_edit_flow)
    EditText cpi_edit_flow;
    @BindView(R.id.cpi_edit_danyuan)
    EditText cpi_edit_danyuan;
    @BindView(R.id.cpi_edit_house)
    EditText cpi_edit_house;
    @BindView(R.id.cpi_cb_sick_yes)
    CheckBox mCbSickYes;
    @BindView(R.id.cpi_cb_sick_no)
    CheckBox mCbSickNo;
    @BindView(R.id.cpi_cb_doubt_yes)
    CheckBox mCbDoubtYes;
    @BindView(R.id.cpi_cb_doubt_no)
    CheckBox mCbDoubtNo;
    @BindView(R.id.cpi_cb_wuhan_yes)
    CheckBox mCbWuhanYes;
    @BindView(R.id.cpi_cb_wuhan_no)
    CheckBox mCbWuhanNo;
    @BindView(R.id.cpi_iv_scan_idcard)
    ImageView mIvScanIdcard;
    @BindView(R.id.cpi_tv_plate)
    TextView mTvPlate;
    @BindView(R.id.title_ib_back)
    ImageButton titleIbBack;
    @BindView(R.id.cpi_iv_scan_plate)
    ImageView mLvScanPlate;

    /**
     * Pixel width of the default display, read once in onCreate and passed to TravelWayDialog.
     */
    private int screenWidth;
    private DBHelper dbHelper;
    /**
     * Raw ORMLite Dao for DbCommunityDataTable rows; the save handler inserts records through it.
     */
    private Dao registerDataDao;
    /**
     * JSON keys for a saved record. The save handler reads them by fixed index 0 through 17, so
     * reordering or inserting an entry changes which label each value is stored under.
     */
    private String[] keyArr = new String[]{"交通方式", "车牌号", "检查点", "姓名", "身份证号", "身份证地址", "手机号", "体温",
            "从何地来", "楼号", "单元", "室","同行人数", "填写日期", "是否生病", "是否接触疑似/确诊", "是否途径武汉", "备注"};
    /**
     * Day stamp in yyyyMMdd form, made only of digits so Long.parseLong succeeds at save time. It
     * is computed once in onCreate, so a record saved after midnight still carries the day the
     * screen was opened.
     */
    private String nyrId;
    /**
     * These request codes route both scanner results and permission results, so each value must
     * stay distinct.
     */
    private static final int RECOG_RESULT_CODE = 101;
    private static final int RECOG_VICE_RESULT_CODE = 105;
    private static final int REQUEST_OLDSCAN_PERMISSION = 102;
    private static final int PLATE_PERMISSION_CODE = 103;
    private static final int PLATE_REQUEST_CODE = 104;
    /**
     * Text values collected during a save, used only for the "at least one field filled" check.
     * Travel way, checkpoint, date and the yes/no answers are never added, so those alone cannot
     * pass the check.
     */
    private List<String> checkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_community_info);
        // Binding must follow setContentView; before it, the annotated views do not exist yet.
        ButterKnife.bind(this);

        titleIbBack.setVisibility(View.VISIBLE);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        dbHelper = DBHelper.getInstance(this);
        registerDataDao = dbHelper.getDao(DbCommunityDataTable.class);

        // The checkpoint is prefilled from the "place" extra supplied by whoever started this
        // screen.
        mEditJcd.setText(getIntent().getStringExtra("place"));

        // Submission time shown to the user in yyyy-MM-dd HH:mm format and saved as the write
        // date; the user can still edit it.
        String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        mEditWriteDate.setText(nowDate);

        nyrId = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

        // Default travel mode, which is kept unless the travel-way dialog returns a different
        // choice.
        mBtnTravelWay.setText("自驾/搭车");
        // Each yes/no checkbox pair is made mutually exclusive: checking one box unchecks its
        // partner. Unchecking never rechecks the other, so both may end up unchecked, and the save
        // then records "否" for that question.
        mCbDoubtYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbDoubtNo.setChecked(false);
                }
            }
        });
        mCbDoubtNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbDoubtYes.setChecked(false);
                }
            }
        });
        mCbWuhanYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbWuhanNo.setChecked(false);
                }
            }
        });
        mCbWuhanNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbWuhanYes.setChecked(false);
                }
            }
        });
        mCbSickYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbSickNo.setChecked(false);
                }
            }
        });
        mCbSickNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbSickYes.setChecked(false);
                }
            }
        });
    }

    /**
     * One handler serves every bound clickable view, and the switch dispatches on the view id.
     */
    @OnClick({R.id.cpi_btn_save, R.id.cpi_iv_scan_idcard, R.id.cpi_iv_scan_plate,  R.id.cpi_edit_write_mark, R.id.title_ib_back, R.id.cpi_btn_travel_way})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cpi_btn_travel_way:
                // The dialog is sized from screenWidth. Its chosen text replaces the button label,
                // which the save handler reads back as the travel mode.
                TravelWayDialog travelWayDialog = new TravelWayDialog(this, screenWidth);
                travelWayDialog.show();
                travelWayDialog.setTravelWayListener(new TravelWayDialog.TravelWayListener() {
                    @Override
                    public void setResult(String result) {
                        mBtnTravelWay.setText(result);
                    }
                });
                break;
            case R.id.cpi_edit_write_mark:
                // The text confirmed in the remark dialog goes into mMark, and saving reads it as
                // the last field.
                MarkDialog markDialog = new MarkDialog(this, R.style.loadDialogStyle);
                markDialog.show();
                markDialog.setOnItemDialogClickListener(new MarkDialog.OnOKDialogClickListener() {


                    @Override
                    public void onOkDialogClick(String text) {
                        mMark.setText(text);
                    }
                });
                break;
            case R.id.cpi_btn_save:
                // Each value is put under its keyArr label, and most are also queued in checkList
                // for the emptiness check below.
                JSONObject jsonObject = new JSONObject();
                try {
                    String travelWay = mBtnTravelWay.getText().toString();
                    jsonObject.put(keyArr[0], travelWay);
                    String plate = mEditPlateNumber.getText().toString();
                    jsonObject.put(keyArr[1], plate);
                    checkList.add(plate);
                    String checkingPoint = mEditJcd.getText().toString();
                    jsonObject.put(keyArr[2], checkingPoint);
                    String mianName = mEditMianName.getText().toString();
                    jsonObject.put(keyArr[3], mianName);
                    checkList.add(mianName);
                    String mianNumber = mEditMianNumber.getText().toString();
                    jsonObject.put(keyArr[4], mianNumber);
                    checkList.add(mianNumber);
                    String mianAddress = mEditMianNumberad.getText().toString();
                    jsonObject.put(keyArr[5], mianAddress);
                    checkList.add(mianAddress);
                    String phone = mEditPhoneNumber.getText().toString();
                    jsonObject.put(keyArr[6], phone);
                    checkList.add(phone);
                    String tiwen = mEditTiWen.getText().toString();
                    jsonObject.put(keyArr[7], tiwen);
                    checkList.add(tiwen);
                    String from = mEditChufadi.getText().toString();
                    jsonObject.put(keyArr[8], from);
                    checkList.add(from);
                    String house1 = cpi_edit_flow.getText().toString();
                    jsonObject.put(keyArr[9], house1);
                    checkList.add(house1);
                    String house2 = cpi_edit_danyuan.getText().toString();
                    jsonObject.put(keyArr[10], house2);
                    checkList.add(house2);
                    String house3 = cpi_edit_house.getText().toString();
                    jsonObject.put(keyArr[11], house3);
                    checkList.add(house3);
                    String samePeople = mEditTxrs.getText().toString();
                    jsonObject.put(keyArr[12], samePeople);
                    checkList.add(samePeople);
                    String writeDate = mEditWriteDate.getText().toString();
                    jsonObject.put(keyArr[13], writeDate);
                    // Only a checked "yes" box yields "是"; a checked "no" box or two unchecked
                    // boxes both yield "否".
                    if (mCbSickYes.isChecked()) {
                        jsonObject.put(keyArr[14], "是");
                    } else {
                        jsonObject.put(keyArr[14], "否");
                    }
                    if (mCbDoubtYes.isChecked()) {
                        jsonObject.put(keyArr[15], "是");
                    } else {
                        jsonObject.put(keyArr[15], "否");
                    }
                    if (mCbWuhanYes.isChecked()) {
                        jsonObject.put(keyArr[16], "是");
                    } else {
                        jsonObject.put(keyArr[16], "否");
                    }
                    String remarks = mMark.getText().toString();
                    jsonObject.put(keyArr[17], remarks);
                    checkList.add(remarks);

                    // Remember the checking point in the comma-separated list of known locations
                    String location = SpUtils.getString(this, MyApplication.LOCATION, "");
                    // Exact string match against each stored entry. For example, with "A,B"
                    // stored, checkpoint "B" leaves the list unchanged while "C" stores "A,B,C".
                    if (!TextUtils.isEmpty(location)) {
                        String[] strArr = location.split(",");
                        boolean b = false;
                        for (String i : strArr) {
                            if (i.equals(checkingPoint)) {
                                b = true;
                                break;
                            }
                        }
                        if (!b) {
                            SpUtils.setString(this, MyApplication.LOCATION, location + "," + checkingPoint);
                        }
                    } else {
                        SpUtils.setString(this, MyApplication.LOCATION, checkingPoint);
                    }

                    // Passes as soon as any one collected value is non-empty. With only a phone
                    // number typed, for example, the record is still saved.
                    boolean isNotNull = false;
                    for (int i = 0; i < checkList.size(); i++) {
                        if (!TextUtils.isEmpty(checkList.get(i))) {
                            isNotNull = true;
                            break;
                        }
                    }
                    if (!isNotNull) {
                        Toast.makeText(CollectCommunityInfoActivity.this, "请填写相关信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.e("saveDate", jsonObject.toString());
                    // The day stamp is passed as a long, the name, ID number, phone, plate and
                    // date as separate columns, and the whole JSON as well. checkingPoint fills
                    // two argument positions.
                    DbCommunityDataTable record = new DbCommunityDataTable(Long.parseLong(nyrId), mianName, mianNumber, phone, plate, writeDate, checkingPoint, jsonObject.toString(), checkingPoint);
                    try {
                        // On SQLException the failure toast is shown and the screen stays open, so
                        // the typed input is kept.
                        registerDataDao.create(record);
                    } catch (SQLException e) {
                        Toast.makeText(CollectCommunityInfoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(CollectCommunityInfoActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful insert.
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(CollectCommunityInfoActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.title_ib_back:
                finish();
                break;
            case R.id.cpi_iv_scan_idcard:
                // Runtime permissions exist only from Android 6.0 (API 23); below that they are
                // granted at install, so the scanner starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(CollectCommunityInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CollectCommunityInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startScanIdcard();
                    } else {
                        // Both permissions are requested together. The answer arrives in
                        // onRequestPermissionsResult under REQUEST_OLDSCAN_PERMISSION, which
                        // starts the scan if both are granted.
                        ActivityCompat.requestPermissions(CollectCommunityInfoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_OLDSCAN_PERMISSION);
                    }
                } else {
                    startScanIdcard();
                }
                break;
            case R.id.cpi_iv_scan_plate:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(CollectCommunityInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(CollectCommunityInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(CollectCommunityInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                    } else {
                        // Same flow as the ID card branch, but PLATE_PERMISSION_CODE makes the
                        // permission callback open the plate scanner instead.
                        ActivityCompat.requestPermissions(CollectCommunityInfoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PLATE_PERMISSION_CODE);
                    }
                } else {
                    startActivityForResult(new Intent(CollectCommunityInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ID card result list is read by position: index 0 is the name, 5 the ID number and 4
        // the address. Those three values fill the holder fields.
        if (data != null && requestCode == RECOG_RESULT_CODE) {
            ArrayList<String> listResult = data.getStringArrayListExtra("listResult");
            String name = listResult.get(0);
            String idnumber = listResult.get(5);
            String address = listResult.get(4);
            mEditMianName.setText(name);
            mEditMianNumber.setText(idnumber);
            mEditMianNumberad.setText(address);
        } else if (data != null && requestCode == PLATE_REQUEST_CODE) {
            // The plate reader returns its text under the "result" extra, and that text overwrites
            // the plate field.
            String plateNum = data.getStringExtra("result");
            mEditPlateNumber.setText(plateNum);
        } else if (data != null && requestCode == RECOG_VICE_RESULT_CODE) {
            // This request code sends the name and ID number to the registered listener instead of
            // the form fields.
            ArrayList<String> listResult = data.getStringArrayListExtra("listResult");
            String name = listResult.get(0);
            String idnumber = listResult.get(5);
            listener.setResult(name, idnumber);
        } else {
            Toast.makeText(this,"取消了识别",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 动态获取相机权限的方法
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OLDSCAN_PERMISSION:
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; an empty result counts as
                // a refusal.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CollectCommunityInfoActivity.this, "未开启相机/读写权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    startScanIdcard();
                }
                break;
            case PLATE_PERMISSION_CODE:
                // The same both-granted check as for the ID card; on success the plate scanner
                // opens with PLATE_REQUEST_CODE.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CollectCommunityInfoActivity.this, "未开启相机/读写权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(CollectCommunityInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * 启动身份证识别页面
     **/
    private void startScanIdcard() {
        // recogType 1 is passed to the scanner, and the RECOG_RESULT_CODE request makes
        // onActivityResult fill the name, ID number and address fields.
        Intent etop = new Intent(CollectCommunityInfoActivity.this, EtopIdcardOldScanActivity.class);
        etop.putExtra("recogType", 1);
        startActivityForResult(etop, RECOG_RESULT_CODE);
    }

    /**
     * 启动身份证识别页面
     **/
    private void startScanIdcard2() {
        // Identical launch to startScanIdcard except for RECOG_VICE_RESULT_CODE, so the result
        // goes to the listener rather than to the form.
        Intent etop = new Intent(CollectCommunityInfoActivity.this, EtopIdcardOldScanActivity.class);
        etop.putExtra("recogType", 1);
        startActivityForResult(etop, RECOG_VICE_RESULT_CODE);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static selection index to 0 when this screen is destroyed.
        MyApplication.selectIndex = 0;
        super.onDestroy();
    }

    /**
     * Receives the name and number from scans returned under RECOG_VICE_RESULT_CODE; it is set
     * through setOnResultListener.
     */
    private IdcardResultListener listener;
    public void setOnResultListener(IdcardResultListener listener){
        this.listener = listener;
    }

    /**
     * Callback contract for the RECOG_VICE_RESULT_CODE path: it takes the scanned name and ID
     * number.
     */
    public interface IdcardResultListener{
        void setResult(String name, String number);
    }
}
