/*
 * Dialog that tells the user where a file was saved by showing a fixed label followed by the path,
 * with one button that closes it.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minovel.register.R;

public class SaveDialog extends Dialog {

	private String path;
	private TextView dialog_input_savepath;
	private Button dialog_ok_mark;

	public SaveDialog(Context context, int theme, String path) {
		super(context, theme);
		this.path = path;
	}

	protected SaveDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SaveDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_savedialog);

		dialog_input_savepath = (TextView) findViewById(R.id.dialog_input_savepath);

		// With the constructors that do not take a path, path stays null and string concatenation
		// shows the word "null".
		dialog_input_savepath.setText("文件已保存到：" + path);

		dialog_ok_mark = (Button) findViewById(R.id.dialog_ok_mark);

		// This is the only action; the dialog reports nothing back to its caller.
		dialog_ok_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
