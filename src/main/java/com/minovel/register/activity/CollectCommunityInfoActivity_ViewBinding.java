/*
 * Wires the widgets of CollectCommunityInfoActivity's view tree to its fields, routes clicks on
 * six of them to its onClick method, and undoes both on request. The two-argument constructor does
 * all the work. It looks up each id under the source view, casts the view to the expected widget
 * type and stores it on the target. For the six clickable views it also keeps its own reference so
 * it can remove the listener later. unbind may run only once; afterwards the target's widget
 * fields are null and those six views hold no listener.
 */
package com.minovel.register.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minovel.register.R;

public class CollectCommunityInfoActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CollectCommunityInfoActivity target;

  /**
   * This field is kept only so unbind can clear the click listener on the id-card scan image; the
   * five similar fields below work the same way.
   */
  private View view7f07008f;

  private View view7f070090;

  private View view7f070079;

  private View view7f07011b;

  private View view7f070078;

  private View view7f07008e;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must already be
   * in the activity's view tree when this runs, or the lookups throw.
   */
  public CollectCommunityInfoActivity_ViewBinding(CollectCommunityInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that is searched for ids; any view that contains the form's layout works.
   */
  public CollectCommunityInfoActivity_ViewBinding(final CollectCommunityInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws an exception naming the field if the id is missing or the
    // view is not of the given class, so the layout and the field types must stay in step.
    target.mCbSickYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_sick_yes, "field 'mCbSickYes'", CheckBox.class);
    target.mCbSickNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_sick_no, "field 'mCbSickNo'", CheckBox.class);
    target.mTvPlate = Utils.findRequiredViewAsType(source, R.id.cpi_tv_plate, "field 'mTvPlate'", TextView.class);
    // For clickable views the lookup and the cast are split so the raw View can be stored and
    // given a listener; the description names both the field and onClick for the error message.
    view = Utils.findRequiredView(source, R.id.cpi_iv_scan_idcard, "field 'mIvScanIdcard' and method 'onClick'");
    target.mIvScanIdcard = Utils.castView(view, R.id.cpi_iv_scan_idcard, "field 'mIvScanIdcard'", ImageView.class);
    view7f07008f = view;
    // DebouncingOnClickListener suppresses a click that comes right after another, so a quick
    // double tap reaches onClick once; each listener passes the clicked view so onClick can branch
    // on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_iv_scan_plate, "field 'mLvScanPlate' and method 'onClick'");
    target.mLvScanPlate = Utils.castView(view, R.id.cpi_iv_scan_plate, "field 'mLvScanPlate'", ImageView.class);
    view7f070090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_btn_travel_way, "field 'mBtnTravelWay' and method 'onClick'");
    target.mBtnTravelWay = Utils.castView(view, R.id.cpi_btn_travel_way, "field 'mBtnTravelWay'", Button.class);
    view7f070079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditPlateNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_plate_number, "field 'mEditPlateNumber'", EditText.class);
    target.mEditMianName = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mian_name, "field 'mEditMianName'", EditText.class);
    target.mEditMianNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mian_number, "field 'mEditMianNumber'", EditText.class);
    target.mEditMianNumberad = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mian_number_ad, "field 'mEditMianNumberad'", EditText.class);
    target.mEditWriteDate = Utils.findRequiredViewAsType(source, R.id.cpi_edit_write_date, "field 'mEditWriteDate'", EditText.class);
    target.mCbDoubtYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_doubt_yes, "field 'mCbDoubtYes'", CheckBox.class);
    target.mCbDoubtNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_doubt_no, "field 'mCbDoubtNo'", CheckBox.class);
    target.mCbWuhanYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_wuhan_yes, "field 'mCbWuhanYes'", CheckBox.class);
    target.mCbWuhanNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_wuhan_no, "field 'mCbWuhanNo'", CheckBox.class);
    // The title bar back button goes to the same onClick as the form's buttons, so that method
    // must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.title_ib_back, "field 'titleIbBack' and method 'onClick'");
    target.titleIbBack = Utils.castView(view, R.id.title_ib_back, "field 'titleIbBack'", ImageButton.class);
    view7f07011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.cpi_btn_save, "field 'mBtnSave'", Button.class);
    view7f070078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_phone_number, "field 'mEditPhoneNumber'", EditText.class);
    target.mEditTiWen = Utils.findRequiredViewAsType(source, R.id.cpi_edit_ti_wen, "field 'mEditTiWen'", EditText.class);
    target.mEditChufadi = Utils.findRequiredViewAsType(source, R.id.cpi_edit_chufadi, "field 'mEditChufadi'", EditText.class);
    // These three fields use a different naming style from the m-prefixed ones. The quoted string
    // only feeds the error message, but the assignment must match the activity's field name
    // exactly.
    target.cpi_edit_flow = Utils.findRequiredViewAsType(source, R.id.cpi_edit_flow, "field 'cpi_edit_flow'", EditText.class);
    target.cpi_edit_danyuan = Utils.findRequiredViewAsType(source, R.id.cpi_edit_danyuan, "field 'cpi_edit_danyuan'", EditText.class);
    target.cpi_edit_house = Utils.findRequiredViewAsType(source, R.id.cpi_edit_house, "field 'cpi_edit_house'", EditText.class);
    target.mEditTxrs = Utils.findRequiredViewAsType(source, R.id.cpi_edit_txrs, "field 'mEditTxrs'", EditText.class);
    target.mEditJcd = Utils.findRequiredViewAsType(source, R.id.cpi_edit_jcd, "field 'mEditJcd'", EditText.class);
    // Although its id carries the edit prefix, this view is cast to TextView and given a click
    // listener, so tapping it reaches onClick like the buttons do.
    view = Utils.findRequiredView(source, R.id.cpi_edit_write_mark, "field 'mMark' and method 'onClick'");
    target.mMark = Utils.castView(view, R.id.cpi_edit_write_mark, "field 'mMark'", TextView.class);
    view7f07008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second call fail fast with
    // IllegalStateException instead of touching views that are already released.
    CollectCommunityInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the bound widgets.
    target.mCbSickYes = null;
    target.mCbSickNo = null;
    target.mTvPlate = null;
    target.mIvScanIdcard = null;
    target.mLvScanPlate = null;
    target.mBtnTravelWay = null;
    target.mEditPlateNumber = null;
    target.mEditMianName = null;
    target.mEditMianNumber = null;
    target.mEditMianNumberad = null;
    target.mEditWriteDate = null;
    target.mCbDoubtYes = null;
    target.mCbDoubtNo = null;
    target.mCbWuhanYes = null;
    target.mCbWuhanNo = null;
    target.titleIbBack = null;
    target.mBtnSave = null;
    target.mEditPhoneNumber = null;
    target.mEditTiWen = null;
    target.mEditChufadi = null;
    target.cpi_edit_flow = null;
    target.cpi_edit_danyuan = null;
    target.cpi_edit_house = null;
    target.mEditTxrs = null;
    target.mEditJcd = null;
    target.mMark = null;

    // Each listener captures the target, so removing it breaks the view's link back to the
    // activity before the stored view itself is released.
    view7f07008f.setOnClickListener(null);
    view7f07008f = null;
    view7f070090.setOnClickListener(null);
    view7f070090 = null;
    view7f070079.setOnClickListener(null);
    view7f070079 = null;
    view7f07011b.setOnClickListener(null);
    view7f07011b = null;
    view7f070078.setOnClickListener(null);
    view7f070078 = null;
    view7f07008e.setOnClickListener(null);
    view7f07008e = null;
  }
}
