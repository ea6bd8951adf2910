/*
 * Dialog with a text field and two buttons: OK hands the typed text to the listener and closes the
 * dialog, while cancel only closes it. The listener must be set before OK is pressed, since the
 * handler calls it without a check.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minovel.register.R;

public class MarkDialog extends Dialog {
	private OnOKDialogClickListener listener;
	private EditText dialog_input_mark;
	private Button dialog_ok_mark, dialog_cancle_mark;

	public MarkDialog(Context context, int theme) {
		super(context, theme);
	}

	protected MarkDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MarkDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_markdialog);
		
		dialog_input_mark = (EditText) findViewById(R.id.dialog_input_mark);
		dialog_ok_mark = (Button) findViewById(R.id.dialog_ok_mark);
		dialog_cancle_mark = (Button) findViewById(R.id.dialog_cancle_mark);
		
		dialog_ok_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed as typed, so it may be an empty string.
				listener.onOkDialogClick(dialog_input_mark.getText().toString());
				dismiss();
			}
		});
		
		// Cancel dismisses without notifying the listener, so callers get no callback in that
		// case.
		dialog_cancle_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnItemDialogClickListener(OnOKDialogClickListener listener) {
		this.listener = listener;
	}

	public interface OnOKDialogClickListener {
		void onOkDialogClick(String text);
	}
}
