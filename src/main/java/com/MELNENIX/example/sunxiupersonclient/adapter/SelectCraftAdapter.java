/*
 * Shows one craft name per row, read from the name field of each entry in the datas list held by
 * MyBaseAdapter.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;

import java.util.List;
import java.util.Map;

import striveen.util.used.json.JsonMap;

public class SelectCraftAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * This constructor leaves inflater null, and getView inflates through it, so rows can only be
	 * drawn when the two-argument constructor was used.
	 */
	public SelectCraftAdapter(Context context) {
		super(context);
	}

	public SelectCraftAdapter(Context context, List<? extends Map<String, ?>> datas) {
		super(context, datas);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_craft, null);
			holder.tv_craftname = (TextView) convertView.findViewById(R.id.item_craft_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw cast needs every entry to be a JsonMap; a plain Map throws ClassCastException
		// here.
		JsonMap<String, ?> map = (JsonMap) datas.get(position);
		holder.tv_craftname.setText(map.getStringNoNull("name"));
		return convertView;
	}

	class ViewHolder {
		TextView tv_craftname;
	}
}
