/*
 * Dialog that shows a single title line from the app_customdialog layout, taken from the
 * constructor when the dialog is created and replaceable afterwards through setTextCount.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.minovel.register.R;

public class LoadingDialog extends Dialog {

	private TextView title;
	private String titleString;

	public LoadingDialog(Context context, int theme, String titleString) {
		super(context, theme);
		this.titleString = titleString;
	}

	protected LoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_customdialog);

		title = (TextView) findViewById(R.id.dialog_title);

		// A null or empty title keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(titleString)) {
			title.setText(titleString);
		}

	}

	/**
	 * title is only looked up in onCreate, so this must be called after the dialog has been shown;
	 * empty or null text leaves the current title.
	 */
	public void setTextCount(String count) {
		if (!TextUtils.isEmpty(count)) {
			title.setText(count);
		}
	}
}
