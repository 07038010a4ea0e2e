/*
 * A row of five star characters showing a rating. setStartNum lights the first n stars. A tap
 * changes the rating only after setOpenChange(true) has made the stars clickable.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评价星级：一排五颗星
 */
public class LayoutProductCommentStartView extends LinearLayout implements View.OnClickListener {

	private static final int LIT = 0xFFFFB400;
	private static final int UNLIT = 0xFFCCCCCC;

	private int startNum;
	private boolean openChange;

	public LayoutProductCommentStartView(Context context) {
		this(context, null);
	}

	public LayoutProductCommentStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < 5; i++) {
			TextView star = new TextView(context);
			star.setText("★");
			star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			star.setPadding(4, 0, 4, 0);
			// The tag holds the star's index, which onClick uses.
			star.setTag(i);
			star.setOnClickListener(this);
			// Must follow setOnClickListener, which makes the view clickable. This keeps the stars
			// read-only until setOpenChange(true).
			star.setClickable(false);
			addView(star);
		}
		setStartNum(0);
	}

	/** 点亮n颗星 */
	public void setStartNum(int n) {
		startNum = n;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i < n ? LIT : UNLIT);
		}
	}

	public int getStartNum() {
		return startNum;
	}

	/** 为true时点击第i颗星设为i+1颗 */
	public void setOpenChange(boolean openChange) {
		this.openChange = openChange;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setClickable(openChange);
		}
	}

	@Override
	public void onClick(View v) {
		if (openChange) {
			// Tapping the third star (tag 2) sets 3 stars.
			setStartNum((Integer) v.getTag() + 1);
		}
	}
}
