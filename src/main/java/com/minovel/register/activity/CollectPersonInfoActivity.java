/*
 * Collects one traveller's details at a checkpoint, optionally fills the name, ID number and
 * address from an ID-card scan activity and the plate from a plate scan activity, and lets the
 * user add or remove rows for accompanying people. On save it builds a JSON object keyed by keyArr
 * plus one key per accompany row, appends the checkpoint to a comma-separated list in shared
 * preferences, and inserts a DbRegisterDataTable row through an ORMLite Dao before finishing.
 * Camera and storage permissions are checked before each scan, and onRequestPermissionsResult
 * restarts the scan by request code. The listener field links an accompany row's scan click to the
 * later onActivityResult call. MyApplication.selectIndex is read by the travel-way callback and
 * reset in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.minovel.register.bean.DbRegisterDataTable;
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

public class CollectPersonInfoActivity extends AppCompatActivity {

    /**
     * Request codes for results and permissions; all must differ because onActivityResult and
     * onRequestPermissionsResult route only by code. RECOG_RESULT_CODE fills the main person and
     * RECOG_VICE_RESULT_CODE fills an accompany row. The accompany-row permission request uses the
     * literal 555 instead of a constant here.
     */
    private static final int RECOG_RESULT_CODE = 101;
    private static final int REQUEST_OLDSCAN_PERMISSION = 102;
    private static final int PLATE_PERMISSION_CODE = 103;
    private static final int PLATE_REQUEST_CODE = 104;
    private static final int RECOG_VICE_RESULT_CODE = 105;
    /**
     * dbHelper and registerDataDao are set in onCreate and used only by the save branch to insert
     * one record.
     */
    private DBHelper dbHelper;
    private Dao registerDataDao;
    /**
     * Day of entry as eight digits (year, month, day), set in onCreate and parsed with
     * Long.parseLong when the record is built.
     */
    private String nyrId;
    @BindView(R.id.cpi_edit_mian_name)
    EditText mEditMianName;
    @BindView(R.id.cpi_edit_mian_number)
    EditText mEditMianNumber;
    @BindView(R.id.cpi_iv_scan_idcard)
    ImageView mIvScanIdcard;
    @BindView(R.id.cpi_edit_phone_number)
    EditText mEditPhoneNumber;
    @BindView(R.id.cpi_edit_ti_wen)
    EditText mEditTiWen;
    @BindView(R.id.cpi_edit_chufadi)
    EditText mEditChufadi;
    @BindView(R.id.cpi_edit_mudidi)
    EditText mEditMudidi;
    @BindView(R.id.cpi_btn_travel_way)
    Button mBtnTravelWay;
    @BindView(R.id.cpi_tv_plate)
    TextView mTvPlate;
    @BindView(R.id.cpi_edit_plate_number)
    EditText mEditPlateNumber;
    @BindView(R.id.cpi_edit_txrs)
    EditText mEditTxrs;
    @BindView(R.id.cpi_edit_jcd)
    EditText mEditJcd;
    @BindView(R.id.cpi_edit_write_date)
    EditText mEditWriteDate;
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
    @BindView(R.id.cpi_edit_write_mark)
    TextView mMark;
    @BindView(R.id.cpi_edit_mian_number_ad)
    TextView mIdcardAd;
    @BindView(R.id.cpi_btn_save)
    Button mBtnSave;
    @BindView(R.id.cpi_btn_add_accompany)
    Button mBtnAddAccompany;
    @BindView(R.id.cpi_ll_add_accompany)
    LinearLayout mLlAddAccompany;
    @BindView(R.id.title_ib_back)
    ImageButton titleIbBack;
    @BindView(R.id.cpi_iv_scan_plate)
    ImageView mLvScanPlate;
    /**
     * Pixel width of the default display, passed to TravelWayDialog when it is opened.
     */
    private int screenWidth;

    //0:交通方式,1:车牌号,2:检查点,3:姓名,4:身份证号,5:手机号,6:体温,7:出发地,8:目的地,9:同行人数,10:填写日期,11:是否生病,12:是否接触疑似/确诊，13:是否途径武汉,14:备注,15:身份证住址
    private String[] keyArr = {"交通方式", "车牌号", "检查点", "姓名", "身份证号", "手机号", "体温", "出发地", "目的地", "同行人数", "填写日期", "是否生病", "是否接触疑似/确诊", "是否途径武汉", "备注","身份证住址"};
    /**
     * Number of accompany rows, used to number a new row's label; the delete handler decrements it
     * so the next added row continues after the remaining ones.
     */
    private int addCount = 0;
    /**
     * Main-form values are appended here during save, and the save step rejects the entry only
     * when every value is empty and no accompany row exists.
     */
    private List<String> checkList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_person_info);
        // Must run after setContentView and before any bound field is used, since every @BindView
        // field is filled here.
        ButterKnife.bind(this);
        titleIbBack.setVisibility(View.VISIBLE);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        dbHelper = DBHelper.getInstance(CollectPersonInfoActivity.this);
        registerDataDao = dbHelper.getDao(DbRegisterDataTable.class);
        mEditJcd.setText(getIntent().getStringExtra("place"));
        String writeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        mEditWriteDate.setText(writeDate);
        nyrId = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        mBtnTravelWay.setText("自驾/搭车");
        // Each yes/no pair behaves like a radio pair: checking one unchecks its partner. The
        // partner's listener then sees isChecked false and does nothing, so there is no loop.
        // Unchecking never checks the other box, so both boxes of a pair can be clear, and save
        // records that as "否".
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
     * One handler for all bound clickable views, dispatched by view id; accompany-row buttons get
     * their own listeners when the row is inflated.
     */
    @OnClick({R.id.title_ib_back, R.id.cpi_iv_scan_idcard, R.id.cpi_btn_travel_way, R.id.cpi_edit_write_mark, R.id.cpi_iv_scan_plate, R.id.cpi_btn_save, R.id.cpi_btn_add_accompany, R.id.cpi_edit_mian_number_ad})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_back:
                finish();
                break;
            case R.id.cpi_iv_scan_idcard:
                // On API 23 and above, camera and storage must both be granted at runtime. If
                // either is missing, both are requested with REQUEST_OLDSCAN_PERMISSION, and the
                // scan starts from onRequestPermissionsResult only after the grant. Below 23 the
                // scan starts directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有授权，则请求授权
                        ActivityCompat.requestPermissions(CollectPersonInfoActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_OLDSCAN_PERMISSION);
                    } else {
                        // 跳转到拍照界面扫描
                        startScanIdcard();
                    }
                } else {
                    // 跳转到拍照界面扫描
                    startScanIdcard();
                }

                break;
            case R.id.cpi_btn_travel_way:
                // The listener is attached after show(). The callback uses the returned string as
                // the button label, but it picks the field label from MyApplication.selectIndex,
                // not from that string.
                TravelWayDialog dialog = new TravelWayDialog(this, screenWidth);
                dialog.show();
                dialog.setTravelWayListener(new TravelWayDialog.TravelWayListener() {
                    @Override
                    public void setResult(String str) {
                        mBtnTravelWay.setText(str);
                        // Index 0 or 3 shows the "车牌号" (plate number) label and the plate scan
                        // icon. Index 2 shows "航班" (flight), and any other index shows "车次" (train
                        // number); both hide the icon, so plate scanning is only reachable for 0
                        // and 3.
                        if (MyApplication.selectIndex == 0 || MyApplication.selectIndex == 3) {
                            mTvPlate.setText("车牌号");
                            mLvScanPlate.setVisibility(View.VISIBLE);
                        } else if (MyApplication.selectIndex == 2) {
                            mTvPlate.setText("航班");
                            mLvScanPlate.setVisibility(View.GONE);
                        } else {
                            mTvPlate.setText("车次");
                            mLvScanPlate.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.cpi_edit_write_mark:
                // The remark dialog writes its confirmed text into the main remark field, which
                // save later reads under keyArr[14].
                MarkDialog markDialog = new MarkDialog(CollectPersonInfoActivity.this, R.style.loadDialogStyle);
                markDialog.show();
                markDialog.setOnItemDialogClickListener(new MarkDialog.OnOKDialogClickListener() {
                    @Override
                    public void onOkDialogClick(String content) {
                        mMark.setText(content);
                    }
                });
                break;
            case R.id.cpi_iv_scan_plate:
                // Same permission rule as the ID scan, with PLATE_PERMISSION_CODE. The recognised
                // plate comes back as the "result" extra in onActivityResult under
                // PLATE_REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有授权，则请求授权
                        ActivityCompat.requestPermissions(CollectPersonInfoActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PLATE_PERMISSION_CODE);
                    } else {
                        // 跳转到拍照界面扫描
                        startActivityForResult(new Intent(CollectPersonInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                    }
                } else {
                    // 跳转到拍照界面扫描
                    startActivityForResult(new Intent(CollectPersonInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                }
                break;
            case R.id.cpi_btn_add_accompany:
                // The counter is incremented before labelling, so the first row reads "随行人1姓名" and
                // the second "随行人2姓名".
                addCount++;
                // The row is inflated without a parent and then appended to mLlAddAccompany, whose
                // children the save and delete steps later walk in order.
                final View addAccompanyView = View.inflate(CollectPersonInfoActivity.this, R.layout.add_accompany_person_layout, null);
                mLlAddAccompany.addView(addAccompanyView);
                TextView tvName = addAccompanyView.findViewById(R.id.aapl_tv_name);
                tvName.setText("随行人" + addCount + "姓名");
                ImageView mIvScanName = addAccompanyView.findViewById(R.id.aapl_iv_scan_name);
                // These views are captured as final locals, so each row's listeners write into
                // that row's own fields and not into another row.
                final EditText mEtViceName = addAccompanyView.findViewById(R.id.aapl_edit_vice_name);
                final EditText mEtViceNumber = addAccompanyView.findViewById(R.id.aapl_edit_vice_number);
                final EditText mEtViceNumberAd = addAccompanyView.findViewById(R.id.aapl_edit_mian_number_ad);
                Button btnDelete = addAccompanyView.findViewById(R.id.aapl_btn_delete);
                final TextView mEtViceMark= addAccompanyView.findViewById(R.id.aapl_edit_vice_mark);
                mEtViceMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MarkDialog markDialog = new MarkDialog(CollectPersonInfoActivity.this, R.style.loadDialogStyle);
                        markDialog.show();
                        markDialog.setOnItemDialogClickListener(new MarkDialog.OnOKDialogClickListener() {
                            @Override
                            public void onOkDialogClick(String content) {
                                mEtViceMark.setText(content);
                            }
                        });
                    }
                });
                // Removes this row and renumbers every remaining row by position so labels stay
                // 1..n. Example: with rows 1, 2 and 3, deleting row 2 leaves two rows labelled 1
                // and 2, and addCount becomes 2, so the next added row is labelled 3.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCount--;
                        mLlAddAccompany.removeView(addAccompanyView);
                        int count = mLlAddAccompany.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View layout = mLlAddAccompany.getChildAt(i);
                            TextView tv = layout.findViewById(R.id.aapl_tv_name);
                            tv.setText("随行人" + (i + 1) + "姓名");
                        }
                    }
                });
                // Uses the same permission check as the main ID scan, but with request code 555
                // and startScanIdcard2, so the result arrives under RECOG_VICE_RESULT_CODE.
                mIvScanName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(CollectPersonInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // 如果没有授权，则请求授权
                                ActivityCompat.requestPermissions(CollectPersonInfoActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 555);
                            } else {
                                // 跳转到拍照界面扫描
                                startScanIdcard2();
                            }
                        } else {
                            // 跳转到拍照界面扫描
                            startScanIdcard2();
                        }
                        // The single listener field is replaced on every scan click, so the result
                        // goes to whichever row's icon was clicked last. The assignment runs
                        // before the asynchronous result reaches onActivityResult, including when
                        // a permission request comes first.
                        setOnResultListener(new IdcardResultListener() {
                            @Override
                            public void setResult(String name, String idNumber,String address) {
                                mEtViceName.setText(name);
                                mEtViceNumber.setText(idNumber);
                                mEtViceNumberAd.setText(address);
                            }
                        });
                    }
                });
                break;
            case R.id.cpi_btn_save:
                // Builds the record in keyArr order. Only the values added to checkList count when
                // deciding whether anything was entered.
                JSONObject object = new JSONObject();
                try {
                    String btnText = mBtnTravelWay.getText().toString();
                    object.put(keyArr[0], btnText);

                    String plateNumber = mEditPlateNumber.getText().toString();
                    object.put(keyArr[1], plateNumber);
                    // The travel way, checkpoint, write date, yes/no answers and ID address are
                    // not added to checkList. Because the travel way, checkpoint and date are
                    // prefilled, they alone never satisfy the entry check.
                    checkList.add(plateNumber);

                    String jcd = mEditJcd.getText().toString();
                    object.put(keyArr[2], jcd);

                    String name = mEditMianName.getText().toString();
                    object.put(keyArr[3], name);
                    checkList.add(name);
                    String idcardNumber = mEditMianNumber.getText().toString();
                    object.put(keyArr[4], idcardNumber);
                    checkList.add(idcardNumber);
                    String phoneNumber = mEditPhoneNumber.getText().toString();
                    object.put(keyArr[5], phoneNumber);
                    checkList.add(phoneNumber);
                    String tiWen = mEditTiWen.getText().toString();
                    object.put(keyArr[6], tiWen);
                    checkList.add(tiWen);
                    String chufadi = mEditChufadi.getText().toString();
                    object.put(keyArr[7], chufadi);
                    checkList.add(chufadi);
                    String mudidi = mEditMudidi.getText().toString();
                    object.put(keyArr[8], mudidi);
                    checkList.add(mudidi);

                    String txrs = mEditTxrs.getText().toString();
                    object.put(keyArr[9], txrs);
                    checkList.add(txrs);
                    String writeDate = mEditWriteDate.getText().toString();
                    object.put(keyArr[10], writeDate);
                    // Each answer is "是" only when the yes box is checked; otherwise, including
                    // when both boxes are clear, it is stored as "否".
                    if (mCbSickYes.isChecked()) {
                        object.put(keyArr[11], "是");
                    } else {
                        object.put(keyArr[11], "否");
                    }
                    if (mCbDoubtYes.isChecked()) {
                        object.put(keyArr[12], "是");
                    } else {
                        object.put(keyArr[12], "否");
                    }
                    if (mCbWuhanYes.isChecked()) {
                        object.put(keyArr[13], "是");
                    } else {
                        object.put(keyArr[13], "否");
                    }
                    String mark = mMark.getText().toString();
                    object.put(keyArr[14], mark);
                    checkList.add(mark);
                    String add = mIdcardAd.getText().toString();
                    object.put(keyArr[15],add);
                    // The "location" preference holds distinct checkpoints joined by commas.
                    // Example: stored "A,B" with jcd "C" becomes "A,B,C", jcd "B" leaves it
                    // unchanged, and an empty preference becomes just jcd. This runs before the
                    // entry check, so the checkpoint is recorded even when the save is rejected.
                    String location = SpUtils.getString(CollectPersonInfoActivity.this,"location","");
                    if (!TextUtils.isEmpty(location)){
                        boolean isSame = false;
                        String[] locations = location.split(",");
                        for(String item :locations){
                            if (item.equals(jcd)){
                                isSame = true;
                                break;
                            }
                        }
                        if (!isSame){
                            SpUtils.setString(CollectPersonInfoActivity.this,"location",location+","+jcd);
                        }
                    }else {
                        SpUtils.setString(CollectPersonInfoActivity.this,"location",jcd);
                    }
                    // Each accompany row is read in child order. Its values are joined with commas
                    // in the order name, ID number, address, phone, temperature, remark, and
                    // stored under a key numbered by position. viceInfo joins the rows with ";"
                    // and keeps a trailing ";". Example: two rows give
                    // "n1,i1,a1,p1,t1,r1;n2,i2,a2,p2,t2,r2;".
                    int count = mLlAddAccompany.getChildCount();
                    String viceInfo = "";
                    int valueCount = 0;
                    for (int i = 0; i < count; i++) {
                        View layout = mLlAddAccompany.getChildAt(i);
                        TextView viceTextNUmer = layout.findViewById(R.id.aapl_tv_name);
                        EditText mViceName = layout.findViewById(R.id.aapl_edit_vice_name);
                        EditText mViceNUmer = layout.findViewById(R.id.aapl_edit_vice_number);
                        EditText mViceNumberAd = layout.findViewById(R.id.aapl_edit_mian_number_ad);
                        EditText mViceTel = layout.findViewById(R.id.aapl_edit_vice_phone);
                        EditText mViceTiWen = layout.findViewById(R.id.aapl_edit_vice_tiwen);
                        TextView mViceMark= layout.findViewById(R.id.aapl_edit_vice_mark);
                        String text = viceTextNUmer.getText().toString();
                        String viceName = mViceName.getText().toString();
                        String viceNumber = mViceNUmer.getText().toString();
                        String viceNumberAd = mViceNumberAd.getText().toString();
                        String viceTel = mViceTel.getText().toString();
                        String viceTiWen = mViceTiWen.getText().toString();
                        String viceMark = mViceMark.getText().toString();
                        // The JSON key uses this running count, not the row's label text, so keys
                        // run 1..n in current row order.
                        valueCount++;
                        String value = viceName + "," + viceNumber + "," + viceNumberAd + "," + viceTel + "," + viceTiWen + "," + viceMark;
                        object.put("随行人" + valueCount + "姓名", value);
                        viceInfo = viceInfo + value + ";";
                    }
                    // Saving continues if any main-form value in checkList is non-empty or if at
                    // least one accompany row exists, even when that row is blank.
                    boolean isHasValue = false;
                    for (int i=0;i<checkList.size();i++){
                        if (!TextUtils.isEmpty(checkList.get(i))){
                            isHasValue = true;
                            break;
                        }
                    }
                    if (!isHasValue&&valueCount==0){
                        Toast.makeText(this, "请填写相关信息！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("saveDate", object.toString());
                    // Added after the log line, so the logged JSON lacks the actual accompany
                    // count while the stored JSON includes it.
                    object.put("实际随行人数",valueCount);
                    try {
                        // The record takes nyrId as a long, the main person's fields, the full
                        // JSON text and the joined accompany string, with jcd passed twice. An
                        // SQLException shows the failure toast and keeps the form open; success
                        // shows a toast and closes the screen.
                        DbRegisterDataTable table = new DbRegisterDataTable(Long.parseLong(nyrId), name, idcardNumber, phoneNumber, plateNumber, writeDate, jcd, object.toString(), viceInfo, jcd);
                        registerDataDao.create(table);
                    } catch (SQLException e) {
                        Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

                    finish();
                } catch (JSONException ex) {
                    Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == RECOG_RESULT_CODE) {
            // The ID scanner's "listResult" list is read by position: index 0 is the name, 4 the
            // address and 5 the ID number.
            ArrayList<String> list = data.getStringArrayListExtra("listResult");
            String name = list.get(0);
            String idNumber = list.get(5);
            String idAd = list.get(4);
            mEditMianName.setText(name);
            mEditMianNumber.setText(idNumber);
            mIdcardAd.setText(idAd);
        } else if (data != null && requestCode == PLATE_REQUEST_CODE) {
            String plate = data.getStringExtra("result");
            mEditPlateNumber.setText(plate);
        } else if (data != null && requestCode == RECOG_VICE_RESULT_CODE) {
            ArrayList<String> list = data.getStringArrayListExtra("listResult");
            String name = list.get(0);
            String idNumber = list.get(5);
            String idAd = list.get(4);
            // Hands the scanned values to the listener set by the most recently clicked
            // accompany-row scan icon.
            listener.setResult(name,idNumber,idAd);
        } else {
            Toast.makeText(CollectPersonInfoActivity.this, "取消了识别", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OLDSCAN_PERMISSION: {
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; an empty result counts as
                // a refusal.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CollectPersonInfoActivity.this, "未开启相机/读写权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    startScanIdcard();
                }
                break;
            }
            case PLATE_PERMISSION_CODE:
                // Same rule as above.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CollectPersonInfoActivity.this, "未开启相机/读写权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(CollectPersonInfoActivity.this, PlateScanActivity.class), PLATE_REQUEST_CODE);
                }
                break;
            // Must match the literal 555 passed by the accompany-row scan icon.
            case 555:
                // An accompany row's scan icon asked for the permissions.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CollectPersonInfoActivity.this, "未开启相机/读写权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                } else {
                    startScanIdcard2();
                }
                break;
        }
    }

    /**
     * startScanIdcard and startScanIdcard2 launch the same scanner with recogType 1. They differ
     * only in request code, which decides whether onActivityResult fills the main fields or calls
     * the row listener.
     */
    private void startScanIdcard() {
        Intent intent = new Intent(CollectPersonInfoActivity.this, EtopIdcardOldScanActivity.class);
        intent.putExtra("recogType", 1);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }
    private void startScanIdcard2(){
        Intent intent = new Intent(CollectPersonInfoActivity.this, EtopIdcardOldScanActivity.class);
        intent.putExtra("recogType", 1);
        startActivityForResult(intent, RECOG_VICE_RESULT_CODE);
    }

    @Override
    protected void onDestroy() {
        // Resets the shared travel-way index so a later instance of this screen does not start
        // with this form's choice.
        MyApplication.selectIndex = 0;
        super.onDestroy();
    }

    /**
     * Holds the callback of the last accompany row that started a scan; onActivityResult calls it
     * for RECOG_VICE_RESULT_CODE.
     */
    private IdcardResultListener listener;
    public void setOnResultListener(IdcardResultListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the name, ID number and address read from a scanned ID card, in that order.
     */
    public interface IdcardResultListener {
        void setResult(String name, String idCardNumber,String idCardAddress);
    }
}
