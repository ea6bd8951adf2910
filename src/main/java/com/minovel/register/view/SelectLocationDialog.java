/*
 * Bottom-anchored, full-width dialog that lists location names and marks the current choice. The
 * selected row lives in the static MyApplication.selectItem: the adapter reads it to highlight a
 * row, and an item click writes it, redraws the list and tells the listener. Picking a row leaves
 * the dialog open; only the button closes it. A listener must be set before a row is tapped.
 */
package com.minovel.register.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minovel.register.MyApplication;
import com.minovel.register.R;

/**
 * 选择地点的dialog
 * */
public class SelectLocationDialog extends Dialog {
	private String[] locationArr;
	private ListView listView;
	private TextView button;
	private OnItemDialogClickListener listener;

	public SelectLocationDialog(Context context, String[] locationArray) {
		super(context, R.style.SelectLocationDialogStyle);// 这里使用自定义的style

		this.locationArr = locationArray;

		// Window attributes are applied here in the constructor, before onCreate, so the dialog
		// sits at the bottom centre with no decor padding and spans the full screen width.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		// 取消内边距
		window.getDecorView().setPadding(0, 0, 0, 0);

		// 设置宽度
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_location);
		listView = (ListView) findViewById(R.id.dmsm_listview);
		button = (TextView) findViewById(R.id.dmsm_button);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView.setAdapter(new MyAdapter());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is stored before notifyDataSetChanged, so that when the list
				// redraws getView highlights the newly tapped row.
				MyApplication.selectItem = position;
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				listener.onItemDialogClick(position);
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// locationArr must not be null; an empty array shows an empty list.
			return locationArr.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; rows are built from locationArr by
			// position in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call instead of reusing convertView, so only the
			// selected row gets the blue text and visible marker and all other rows keep the
			// layout defaults.
			View v = View.inflate(getContext(), R.layout.item_select_location,
					null);
			TextView textView = (TextView) v.findViewById(R.id.imsm_textview);
			ImageView imageView = (ImageView) v
					.findViewById(R.id.imsm_image_view);

			textView.setText(locationArr[position]);

			// 设置选择项的视图
			if (position == MyApplication.selectItem) {
				textView.setTextColor(Color.parseColor("#396EFF"));
				imageView.setVisibility(View.VISIBLE);
			}

			return v;
		}

	}

	public void setOnItemDialogClickListener(OnItemDialogClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemDialogClickListener {
		void onItemDialogClick(int selectItem);
	}

}
