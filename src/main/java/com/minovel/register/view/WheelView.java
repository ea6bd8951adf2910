/*
 * Shows a column of text rows, scrolled so the selected item sits in the middle of a view exactly
 * 2*offset+1 rows tall, and colours that row. The scroll position, a tap on a row and a finger
 * lift all feed seletedIndex, and refreshItems recolours the rows from it. setOffset has to come
 * before setItems, because the padding rows are built there.
 */
package com.minovel.register.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling list whose middle row is the selection. offset rows show above and below
 * it; scrolling or tapping a row changes the selection.
 */
public class WheelView extends ScrollView {

	private LinearLayout container;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int seletedIndex = 0;
	private int itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		// Each row is 40dp tall, e.g. 120 px at density 3.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Empty rows pad both ends, so the first and last items can reach the middle.
	 */
	public void setItems(List<String> list) {
		items = list;
		container.removeAllViews();
		// Child index is item index plus offset: with offset 1 and three items the children are
		// blank, the three items, then blank, five in all.
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			if (i >= 0 && i < items.size()) {
				tv.setText(items.get(i));
				final int index = i;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSeletion(index);
					}
				});
			}
			container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		refreshItems();
	}

	public void setSeletion(int position) {
		// The position is clamped into the item range, so 7 on a list of three selects index 2.
		seletedIndex = Math.max(0, Math.min(position, items.size() - 1));
		refreshItems();
		// The scroll is posted so it runs after layout. Scrolling by index rows puts that item's
		// child, which sits offset rows further down, in the middle.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, seletedIndex * itemHeight);
			}
		});
	}

	public String getSeletedItem() {
		return items.get(seletedIndex);
	}

	public int getSeletedIndex() {
		return seletedIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds to the nearest row: with 120 px rows a scroll of 190 px gives 1.58, so index 2.
		int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
		if (index != seletedIndex) {
			seletedIndex = index;
			refreshItems();
		}
	}

	/**
	 * Snaps to the nearest row when the finger lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			setSeletion(seletedIndex);
		}
		return handled;
	}

	private void refreshItems() {
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i - offset == seletedIndex ? Color.parseColor("#396EFF") : Color.GRAY);
		}
	}
}
