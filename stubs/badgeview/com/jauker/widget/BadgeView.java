/*
 * Stand-in for the BadgeView library (com.jauker.widget.BadgeView), written for this app.
 * A small TextView badge: red round background drawn in code, small white text.
 * setTargetView puts it over the top-right corner of the target by wrapping the target in a
 * FrameLayout at the target's place in its parent. It does not hide itself: the caller sets
 * its visibility.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(Color.RED);
		setBackground(round);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
	}

	/** Wraps target in a FrameLayout (same index and LayoutParams in its parent) and lays the badge over its top-right corner. */
	public void setTargetView(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		parent.addView(frame, index, params);
	}
}
