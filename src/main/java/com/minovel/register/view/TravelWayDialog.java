/*
 * Dialog holding a WheelView of six travel modes, sized to 60 percent of the given screen width.
 * It starts the wheel at the index saved in MyApplication.selectIndex and, whenever it is
 * dismissed, writes the wheel's current index back there and passes the chosen text to the
 * listener.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.minovel.register.MyApplication;
import com.minovel.register.R;

import java.util.ArrayList;

public class TravelWayDialog extends Dialog {

	private ArrayList<String> travelWayList = new ArrayList<String>();
	private WheelView wheelView;

	private TravelWayListener listener;
	private int screenWidth;

	public TravelWayDialog(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_travel_way);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is truncated to an int, for example screenWidth 1080 gives 648 pixels; only the
		// width is changed.
		lp.width = (int) (screenWidth * 0.6);
		window.setAttributes(lp);

		// The list is a field filled here, so the six entries are added each time onCreate runs
		// for this instance.
		travelWayList.add("自驾/搭车");
		travelWayList.add("火车");
		travelWayList.add("飞机");
		travelWayList.add("大巴");
		travelWayList.add("轮船");
		travelWayList.add("其它");

		wheelView = (WheelView) findViewById(R.id.dialog_wheel_view);
		wheelView.setOffset(2);
		wheelView.setItems(travelWayList);
		// Restores the wheel position shared by all instances through MyApplication.selectIndex.
		wheelView.setSeletion(MyApplication.selectIndex);

		// Fires on every dismissal, including back press or outside tap, so the listener always
		// receives the wheel's current item; a listener must be set before the dialog closes.
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				String seletedItem = wheelView.getSeletedItem();
				MyApplication.selectIndex = wheelView.getSeletedIndex();
				Log.e("TravelWayDialog", seletedItem);
				listener.setResult(seletedItem);
			}
		});
	}

	public void setTravelWayListener(TravelWayListener listener) {
		this.listener = listener;
	}

	public interface TravelWayListener {
		void setResult(String result);
	}
}
