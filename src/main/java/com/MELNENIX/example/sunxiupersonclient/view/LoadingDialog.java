/*
 * A title-less dialog showing a spinner and the loading text side by side on white, padded 16dp.
 * AFinalActivity creates one per page as loadingToast, and HttpSender shows and hides it.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.util.DensityUtil;

/**
 * 页面的加载框：转圈加上“加载中...”
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels for this screen, used for the outer padding and the gap before
		// the text.
		int padding = DensityUtil.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		tv.setTextColor(Color.DKGRAY);
		tv.setPadding(padding, 0, 0, 0);
		layout.addView(tv);
		setContentView(layout);
	}

	/**
	 * 返回键能否关闭加载框
	 */
	public void setIsCancelable(boolean cancelable) {
		setCancelable(cancelable);
		// Outside touches are turned off on every call, so only the back key follows the flag.
		setCanceledOnTouchOutside(false);
	}
}
