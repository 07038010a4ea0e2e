package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;

import java.util.ArrayList;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.log.Log;

/**
 * Day schedule with one row per hour, 00 to 23, and a row for each entry in its hour.
 */
public class TimeTableAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private List<JsonMap<String, Object>> data = new ArrayList<JsonMap<String, Object>>();
	/** The hour of each row of data. */
	private List<Integer> hours = new ArrayList<Integer>();

	/**
	 * Leaves inflater unset and data empty, so getView needs the other constructor.
	 */
	public TimeTableAdapter(Context context) {
		super(context);
	}

	/**
	 * For each hour from 0 to 23, appends the entries whose ctime falls in that hour, then one
	 * empty JsonMap, each with its hour. Example: a single entry at 09:xx gives 25 rows, with the
	 * entry at index 9 and every later filler moved down one place.
	 */
	public TimeTableAdapter(Context context, List<JsonMap<String, Object>> datas) {
		super(context, datas);
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < 24; i++) {
			for (JsonMap<String, Object> map : datas) {
				// Entries with a blank ctime never match an hour and are left out.
				if (!StringUtil.isBlank(map.getStringNoNull("ctime"))) {
					Log.i("=======", "dd:" + SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "HH"));
					if (i == Integer.parseInt(SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "HH"))) {
						data.add(map);
						hours.add(i);
					}
				}
			}
			data.add(new JsonMap<String, Object>());
			hours.add(i);
		}

	}

	/**
	 * One row for each item of data: 24 fillers plus the entries.
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	public List<JsonMap<String, Object>> getData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_timetable, null);
			holder.tv_hour = (TextView) convertView.findViewById(R.id.item_timetable_tv_hour);
			holder.tv_half_hour = (TextView) convertView.findViewById(R.id.item_timetable_tv_half_hour);
			holder.tv_content = (TextView) convertView.findViewById(R.id.item_timetable_tv_content);
			holder.tv_address = (TextView) convertView.findViewById(R.id.item_timetable_tv_address);
			holder.tv_cname = (TextView) convertView.findViewById(R.id.item_timetable_tv_cname);
			holder.ll_timetable = (LinearLayout) convertView.findViewById(R.id.item_timetable_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JsonMap<String, Object> map = data.get(position);
		// Fillers have no content. INVISIBLE keeps the block's space, so every hour row has the
		// same height.
		if (StringUtil.isBlank(map.getStringNoNull("content"))) {
			holder.ll_timetable.setVisibility(LinearLayout.INVISIBLE);
		} else {
			holder.tv_hour.setText(SunXiuUtils.timeStamp2Date(map.getStringNoNull("ctime"), "HH:mm"));
			holder.tv_content.setText(map.getStringNoNull("content"));
			holder.tv_address.setText(map.getStringNoNull("address"));
			holder.tv_cname.setText(map.getStringNoNull("cname", "技工维修"));
			holder.ll_timetable.setVisibility(LinearLayout.VISIBLE);
		}
		// The label comes from the row's hour and replaces the HH:mm set from ctime above. Example:
		// hour 7 gives 07:00 and 07:30, hour 14 gives 14:00 and 14:30.
		int hour = hours.get(position);
		holder.tv_hour.setText(hour <= 9 ? "0" + hour + ":00" : hour + ":00");
		holder.tv_half_hour.setText(hour <= 9 ? "0" + hour + ":30" : hour + ":30");
		return convertView;
	}

	class ViewHolder {
		TextView tv_hour;
		TextView tv_half_hour;
		TextView tv_content;
		TextView tv_address;
		TextView tv_cname;
		LinearLayout ll_timetable;
	}
}
