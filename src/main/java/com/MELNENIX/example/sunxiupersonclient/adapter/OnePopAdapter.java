/*
 * Builds a fixed four-row menu whatever data it is given. Rows 0 to 2 get an icon and a label, and
 * row 3 is an invisible filler that cannot be clicked. setSelectedPosition chooses which row gets
 * the white background; every other row gets gray.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;

import java.util.List;
import java.util.Map;

public class OnePopAdapter extends MyBaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectedPosition is called. getView
	 * reads it, so a change shows once the list redraws.
	 */
	private int selectedPosition;

	public OnePopAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public OnePopAdapter(Context context,
			List<? extends Map<String, ?>> datas) {
		super(context, datas);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Always 4, regardless of the data list passed to the constructor.
		return 4;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {

		// A new row is inflated on every call and the recycled view is ignored, so no state
		// carries over between rows.
		View row = inflater.inflate(R.layout.item_pop_one, null);
		ImageView iv_pop_one = (ImageView) row
				.findViewById(R.id.item_iv_pop_one);
		TextView tv_pop_one = (TextView) row
				.findViewById(R.id.item_iv_pop_two);
		if (i == 0) {
			iv_pop_one.setImageResource(R.drawable.craft_type);
			tv_pop_one.setText("工种类型");
		} else if (i == 1) {
			iv_pop_one.setImageResource(R.drawable.service_mode);
			tv_pop_one.setText("维修状态");
		} else if (i == 2) {
			iv_pop_one.setImageResource(R.drawable.scope);
			tv_pop_one.setText("智能距离");
		} else if (i == 3) {
			row.setVisibility(View.INVISIBLE);
		}
		if (selectedPosition == i) {
			row.setBackgroundResource(R.color.TextColorWhite);
		} else {
			row.setBackgroundResource(R.color.textcolorgray1);
		}
		return row;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position == 3)
			return false;
		else
			return true;
	}
}
