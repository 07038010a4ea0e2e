/*
 * Shows a full-width menu at the bottom of the screen: a column of item rows, then a separate
 * cancel row. builder() must run first, because setCancelable, setCanceledOnTouchOutside and show
 * all use the dialog it creates. addSheetItem only records items, and show() rebuilds their rows
 * each time before displaying.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择菜单
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	/**
	 * Screen density, read once and used by dp() for pixel sizes.
	 */
	private float density;

	public ActionSheetDialog(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The grey root holds the item container and, 8dp below it, the cancel row, all padded 8dp.
	 */
	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFEEEEEE);
		int pad = dp(8);
		root.setPadding(pad, pad, pad, pad);

		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		root.addView(lLayout_content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = item("取消", 0xFF333333);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		lp.topMargin = pad;
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses, and no item listener is called.
				dialog.dismiss();
			}
		});

		dialog = bottomDialog(context, root);
		return this;
	}

	/** 贴在底部、和屏幕一样宽的对话框 */
	static Dialog bottomDialog(Context context, View content) {
		// The look and animation come from the ActionSheetDialogStyle resource.
		Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		// With MATCH_PARENT width, the window spans the screen and rests on its bottom edge.
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Old rows are cleared, so calling show again does not duplicate items.
		lLayout_content.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// The position is 1-based: the first item reports 1.
			final int which = i + 1;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = item(sheetItem.name,
					sheetItem.color == SheetItemColor.Red ? 0xFFFD4A2E : 0xFF037BFF);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			// The 1 is raw pixels, not dp. The gap lets the grey root background show as a divider
			// line.
			lp.topMargin = i == 0 ? 0 : 1;// 1px的分隔线
			lLayout_content.addView(textView, lp);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the item callback runs.
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(which);
					}
				}
			});
		}
		dialog.show();
	}

	private TextView item(String text, int textColor) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setGravity(Gravity.CENTER);
		StateListDrawable bg = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and the empty state set matches everything.
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFDDDDDD));
		bg.addState(new int[0], new ColorDrawable(Color.WHITE));
		textView.setBackgroundDrawable(bg);
		return textView;
	}

	private int dp(int value) {
		// Adding 0.5 rounds to the nearest pixel. For example dp(8) at density 1.33 gives 10.64 +
		// 0.5 = 11.14, which becomes 11.
		return (int) (value * density + 0.5f);
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener itemClickListener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue, Red
	}
}
