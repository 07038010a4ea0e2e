/*
 * Fills one row for each entry in the MyBaseAdapter data list, showing its name, price, a
 * formatted time and an arrival line derived from etime. Row views are cached in a ViewHolder tag
 * and reused.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;

import java.util.List;
import java.util.Map;

import striveen.util.used.json.JsonMap;

public class FragmentWaitGatheringAdapter extends MyBaseAdapter {
	private LayoutInflater inflater;

	public FragmentWaitGatheringAdapter(Context context,
			List<? extends Map<String, ?>> datas) {
		super(context, datas);
		inflater = LayoutInflater.from(context);
	}

	public FragmentWaitGatheringAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_fg_waitgathering, null);
			vh.tv_name = (TextView) view
					.findViewById(R.id.item_fg_waitgathering_tv_type);
			vh.tv_etime = (TextView) view
					.findViewById(R.id.item_fg_waitgathering_tv_endtime);
			vh.tv_time = (TextView) view
					.findViewById(R.id.item_fg_waitgathering_tv_time);
			vh.tv_price = (TextView) view
					.findViewById(R.id.item_fg_waitgathering_tv_price);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		JsonMap<String, ?> map = (JsonMap<String, ?>) datas.get(i);
		vh.tv_name.setText(map.getStringNoNull("name"));
		// A blank etime shows a fixed arrived text; otherwise etime is wrapped in the
		// remaining-days text, so "3" becomes "到帐剩余:3天".
		String etime = map.getStringNoNull("etime");
		if (StringUtil.isBlank(etime)) {
			vh.tv_etime.setText("已到帐");
		} else {
			// Only this branch sets VISIBLE; the blank branch leaves visibility as the layout or a
			// recycled row left it.
			vh.tv_etime.setVisibility(TextView.VISIBLE);
			vh.tv_etime.setText("到帐剩余:" + etime + "天");
		}
		vh.tv_price.setText(map.getStringNoNull("price"));
		// The time field is passed as a timestamp string, and SunXiuUtils converts it to the date
		// pattern given here.
		vh.tv_time.setText(SunXiuUtils.timeStamp2Date(
				map.getStringNoNull("time"), "yyyy-MM-dd HH:mm:ss"));
		return view;
	}

	class ViewHolder {
		TextView tv_name, tv_etime, tv_time, tv_price;
	}
}
