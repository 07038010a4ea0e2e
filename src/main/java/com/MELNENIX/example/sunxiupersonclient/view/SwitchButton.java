/*
 * A TextView that switches between ON and OFF. show() sets the text and background colour for the
 * current state. Programmatic setStatus does not notify listeners, while a click toggles and then
 * notifies.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 开关按钮：点击切换开/关
 */
public class SwitchButton extends TextView {

	public enum STATUS {
		ON, OFF
	}

	private STATUS mStatus = STATUS.OFF;
	private OnStatusChangeListener onStatusChangeListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		// Renders the initial OFF state.
		show();
	}

	/** 设置状态，不通知监听 */
	public void setStatus(STATUS status) {
		mStatus = status;
		show();
	}

	public STATUS getmStatus() {
		return mStatus;
	}

	public void setOnStatusChangeListener(OnStatusChangeListener listener) {
		onStatusChangeListener = listener;
	}

	/** 先切换状态，再通知状态监听，最后是点击监听 */
	@Override
	public boolean performClick() {
		// The state flips before any listener runs, so both listeners see the new state.
		setStatus(mStatus == STATUS.ON ? STATUS.OFF : STATUS.ON);
		if (onStatusChangeListener != null) {
			onStatusChangeListener.onChange(mStatus);
		}
		// super.performClick runs any OnClickListener and returns whether one ran.
		return super.performClick();
	}

	private void show() {
		setText(mStatus == STATUS.ON ? "开" : "关");
		setBackgroundColor(mStatus == STATUS.ON ? 0xFF2E9E4F : 0xFF9E9E9E);
	}

	public interface OnStatusChangeListener {
		void onChange(STATUS status);
	}
}
