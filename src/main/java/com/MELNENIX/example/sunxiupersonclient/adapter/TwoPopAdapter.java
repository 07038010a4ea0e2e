/*
 * Draws pop-up list rows, each with a name and a check mark that is visible only when the row's
 * select flag is true. Rows come from the datas list held by MyBaseAdapter and must be JsonMap
 * instances, since getView casts each one.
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

import striveen.util.used.json.JsonMap;

public class TwoPopAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;

	private String arrayFilter[];

	public TwoPopAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public TwoPopAdapter(Context context, String[] arrayFilter) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.arrayFilter = arrayFilter;
	}

	public TwoPopAdapter(Context context, List<? extends Map<String, ?>> datas) {
		super(context, datas);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// A recycled row keeps its old check state, so visibility is set again on every call
			// below.
			convertView = inflater.inflate(R.layout.item_pop_two, null);
			vh.tv_pop_two = (TextView) convertView.findViewById(R.id.item_tv_pop_two);
			vh.iv_pop_two_select = (ImageView) convertView.findViewById(R.id.item_iv_pop_two_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		JsonMap<String, ?> map = (JsonMap) datas.get(position);
		vh.tv_pop_two.setText(map.getStringNoNull("name"));
		if (map.getBoolean("select")) {
			vh.iv_pop_two_select.setVisibility(ImageView.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a
			// row is selected.
			vh.iv_pop_two_select.setVisibility(ImageView.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_pop_two;
		ImageView iv_pop_two_select;
	}
}
