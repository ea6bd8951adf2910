/*
 * Dialog that lets the user choose between two modes, 0 (default) and 1 (community), showing a
 * marker image beside the current one. The starting mode comes from the constructor; setTypeStyle
 * shows it on the two images; tapping a row sets the mode, reports it to the listener and closes
 * the dialog. A listener must be set before any row is tapped, because the click handlers call it
 * directly.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minovel.register.R;

public class ChangeDialog extends Dialog {

	/**
	 * 1 社区 0 默认
	 */
	private int type = 0;
	private OnOKDialogClickListener listener;
	private LinearLayout type_shequ, type_line;
	private ImageView imsm_image_view, shequ_image_view;

	/**
	 * The constructors other than the three-argument one leave type at 0.
	 */
	public ChangeDialog(Context context) {
		super(context);
	}

	public ChangeDialog(Context context, int theme, int type) {
		super(context, theme);
		this.type = type;
	}

	protected ChangeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_changedialog);

		type_shequ = (LinearLayout) findViewById(R.id.type_shequ);
		type_line = (LinearLayout) findViewById(R.id.type_line);

		imsm_image_view = (ImageView) findViewById(R.id.imsm_image_view);
		shequ_image_view = (ImageView) findViewById(R.id.shequ_image_view);

		// Runs after both images are looked up, because setTypeStyle uses them.
		setTypeStyle();

		type_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From type 1 this switches to 0; from 0 it stays 0, and the listener is still
				// called with the current value.
				if (type == 1) {
					type = 0;
				}
				setTypeStyle();
				listener.onOkDialogClick(type);
				dismiss();
			}
		});

		type_shequ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From type 0 this switches to 1; from 1 it stays 1 and is reported again.
				if (type == 0) {
					type = 1;
				}
				setTypeStyle();
				listener.onOkDialogClick(type);
				dismiss();
			}
		});
	}

	private void setTypeStyle() {
		// Any value other than 0 shows the community marker.
		if (type == 0) {
			imsm_image_view.setVisibility(View.VISIBLE);
			shequ_image_view.setVisibility(View.INVISIBLE);
		} else {// 社区
			shequ_image_view.setVisibility(View.VISIBLE);
			imsm_image_view.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnItemDialogClickListener(OnOKDialogClickListener listener) {
		this.listener = listener;
	}

	public interface OnOKDialogClickListener {
		void onOkDialogClick(int type);
	}

}
