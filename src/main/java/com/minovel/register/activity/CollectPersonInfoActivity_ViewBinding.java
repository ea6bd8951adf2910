/*
 * Connects the widgets of CollectPersonInfoActivity's layout to the activity's fields, sends
 * clicks on eight of them to its one onClick method, and undoes all of that in unbind. The
 * one-argument constructor passes the window's decor view as the search root to the two-argument
 * one, which looks up each id in turn. ButterKnife's Utils lookups throw when a required id is
 * absent or its view has another type, so a layout change that drops or retypes any of these views
 * fails here. unbind may run once: it clears the target before releasing anything, so a second
 * call throws.
 */
package com.minovel.register.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minovel.register.R;

public class CollectPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here means the bindings are already
   * gone.
   */
  private CollectPersonInfoActivity target;

  /**
   * Each of the eight view fields keeps one click-bound view, because unbind needs it to remove
   * the listener after the activity's own fields are nulled.
   */
  private View view2131165296;

  private View view2131165299;

  private View view2131165304;

  private View view2131165285;

  private View view2131165467;

  private View view2131165288;

  private View view2131165478;

  private View view2131165303;

  @UiThread
  public CollectPersonInfoActivity_ViewBinding(CollectPersonInfoActivity target) {
    // The lookups search under the decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectPersonInfoActivity_ViewBinding(final CollectPersonInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call; the quoted text only feeds the
    // error message when the lookup fails.
    target.mCbSickYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_sick_yes, "field 'mCbSickYes'", CheckBox.class);
    target.mCbSickNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_sick_no, "field 'mCbSickNo'", CheckBox.class);
    target.mTvPlate = Utils.findRequiredViewAsType(source, R.id.cpi_tv_plate, "field 'mTvPlate'", TextView.class);
    target.mLlAddAccompany = Utils.findRequiredViewAsType(source, R.id.cpi_ll_add_accompany, "field 'mLlAddAccompany'", LinearLayout.class);
    // Clickable views are found untyped first and cast in a second step, so the same View can be
    // kept in its own field and given a listener.
    view = Utils.findRequiredView(source, R.id.cpi_btn_add_accompany, "field 'mBtnAddAccompany' and method 'onClick'");
    target.mBtnAddAccompany = Utils.castView(view, R.id.cpi_btn_add_accompany, "field 'mBtnAddAccompany'", Button.class);
    view2131165296 = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just passed on, so
    // a fast double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick, which has to tell the views apart by the View
        // it is given, for example by its id.
        target.onClick(p0);
      }
    });
    // The two scan images, and the two TextViews further down, take a click listener the same way
    // the buttons do, since any View can have one.
    view = Utils.findRequiredView(source, R.id.cpi_iv_scan_idcard, "field 'mIvScanIdcard' and method 'onClick'");
    target.mIvScanIdcard = Utils.castView(view, R.id.cpi_iv_scan_idcard, "field 'mIvScanIdcard'", ImageView.class);
    view2131165299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_iv_scan_plate, "field 'mLvScanPlate' and method 'onClick'");
    target.mLvScanPlate = Utils.castView(view, R.id.cpi_iv_scan_plate, "field 'mLvScanPlate'", ImageView.class);
    view2131165304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_btn_travel_way, "field 'mBtnTravelWay' and method 'onClick'");
    target.mBtnTravelWay = Utils.castView(view, R.id.cpi_btn_travel_way, "field 'mBtnTravelWay'", Button.class);
    view2131165285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditPlateNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_plate_number, "field 'mEditPlateNumber'", EditText.class);
    target.mEditMianName = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mian_name, "field 'mEditMianName'", EditText.class);
    target.mEditMianNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mian_number, "field 'mEditMianNumber'", EditText.class);
    target.mEditWriteDate = Utils.findRequiredViewAsType(source, R.id.cpi_edit_write_date, "field 'mEditWriteDate'", EditText.class);
    target.mCbDoubtYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_doubt_yes, "field 'mCbDoubtYes'", CheckBox.class);
    target.mCbDoubtNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_doubt_no, "field 'mCbDoubtNo'", CheckBox.class);
    target.mCbWuhanYes = Utils.findRequiredViewAsType(source, R.id.cpi_cb_wuhan_yes, "field 'mCbWuhanYes'", CheckBox.class);
    target.mCbWuhanNo = Utils.findRequiredViewAsType(source, R.id.cpi_cb_wuhan_no, "field 'mCbWuhanNo'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.title_ib_back, "field 'titleIbBack' and method 'onClick'");
    target.titleIbBack = Utils.castView(view, R.id.title_ib_back, "field 'titleIbBack'", ImageButton.class);
    view2131165467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.cpi_btn_save, "field 'mBtnSave'", Button.class);
    view2131165288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.cpi_edit_phone_number, "field 'mEditPhoneNumber'", EditText.class);
    target.mEditTiWen = Utils.findRequiredViewAsType(source, R.id.cpi_edit_ti_wen, "field 'mEditTiWen'", EditText.class);
    target.mEditChufadi = Utils.findRequiredViewAsType(source, R.id.cpi_edit_chufadi, "field 'mEditChufadi'", EditText.class);
    target.mEditMudidi = Utils.findRequiredViewAsType(source, R.id.cpi_edit_mudidi, "field 'mEditMudidi'", EditText.class);
    target.mEditTxrs = Utils.findRequiredViewAsType(source, R.id.cpi_edit_txrs, "field 'mEditTxrs'", EditText.class);
    target.mEditJcd = Utils.findRequiredViewAsType(source, R.id.cpi_edit_jcd, "field 'mEditJcd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cpi_edit_write_mark, "field 'mMark' and method 'onClick'");
    target.mMark = Utils.castView(view, R.id.cpi_edit_write_mark, "field 'mMark'", TextView.class);
    view2131165478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpi_edit_mian_number_ad, "field 'mIdcardAd' and method 'onClick'");
    target.mIdcardAd = Utils.castView(view, R.id.cpi_edit_mian_number_ad, "field 'mIdcardAd'", TextView.class);
    view2131165303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before anything else, so a second call finds null
    // at the check and throws.
    CollectPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views; any use of them
    // after unbind sees null.
    target.mCbSickYes = null;
    target.mCbSickNo = null;
    target.mTvPlate = null;
    target.mLlAddAccompany = null;
    target.mBtnAddAccompany = null;
    target.mIvScanIdcard = null;
    target.mLvScanPlate = null;
    target.mBtnTravelWay = null;
    target.mEditPlateNumber = null;
    target.mEditMianName = null;
    target.mEditMianNumber = null;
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
    target.mEditMudidi = null;
    target.mEditTxrs = null;
    target.mEditJcd = null;
    target.mMark = null;
    target.mIdcardAd = null;

    // Each listener captures target, so removing it stops a view from holding the activity, and
    // clicks after unbind no longer reach onClick.
    view2131165296.setOnClickListener(null);
    view2131165296 = null;
    view2131165299.setOnClickListener(null);
    view2131165299 = null;
    view2131165304.setOnClickListener(null);
    view2131165304 = null;
    view2131165285.setOnClickListener(null);
    view2131165285 = null;
    view2131165467.setOnClickListener(null);
    view2131165467 = null;
    view2131165288.setOnClickListener(null);
    view2131165288 = null;
    view2131165478.setOnClickListener(null);
    view2131165478 = null;
    view2131165303.setOnClickListener(null);
    view2131165303 = null;
  }
}
