/*
 * Binds evaluation rows to the item_evaluate layout, each with an avatar, a name, three scores
 * (punctuality, attitude, skill) and up to two comments sorted by author. Each score is shown as a
 * colored ProgressBar and as a number. Rows go in through addItem into the adapter's own data
 * list, which getCount and getView read. getData hands out that same list. Avatars load through
 * the BitmapUtils instance that MyApplication supplies.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.MyApplication;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class PingJiaAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;
	private MyApplication app;
	private String orderid;
	private int staus;
	/**
	 * Rows in the order addItem received them. getData returns this same list, so callers that
	 * change it change the adapter's rows.
	 */
	private List<JsonMap<String, Object>> data = new ArrayList<JsonMap<String, Object>>();
	protected BitmapUtils bitmapUtils;
	protected BitmapUtils bitmapUtilsAvatar;

	public PingJiaAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		// The cast only holds when the application class is MyApplication, which supplies both
		// bitmap loaders below; any other class throws ClassCastException.
		app = (MyApplication) context.getApplicationContext();

		bitmapUtils = app.getBitmapUtils();
		bitmapUtilsAvatar = app.getBitmapUtilsAvatar();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Context.getDrawable, used for every bar below, exists only from API 21, the level this
	 * annotation names.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// First use of a row view: each child is looked up once and kept in the tag, so
			// recycled views skip findViewById. A recycled view still shows its last row's values,
			// so every field below is set again on each call.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_evaluate, null);
			holder.userinfo_iv_photo = (CircleImageView) convertView.findViewById(R.id.userinfo_iv_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.userinfo_pb_on_time = (ProgressBar) convertView.findViewById(R.id.userinfo_pb_on_time);
			holder.userinfo_pb_service_attitude = (ProgressBar) convertView.findViewById(R.id.userinfo_pb_service_attitude);
			holder.userinfo_pb_skill = (ProgressBar) convertView.findViewById(R.id.userinfo_pb_skill);
			holder.tv_on_time = (TextView) convertView.findViewById(R.id.tv_on_time);
			holder.tv_service_attitude = (TextView) convertView.findViewById(R.id.tv_service_attitude);
			holder.tv_craft = (TextView) convertView.findViewById(R.id.tv_craft);
			holder.tv_you_comm = (TextView) convertView.findViewById(R.id.tv_you_comm);
			holder.tv_jigong_comm = (TextView) convertView.findViewById(R.id.tv_jigong_comm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (data.size() == 0 || data == null) {
			return convertView;
		}
		final JsonMap<String, Object> map = data.get(position);
		bitmapUtilsAvatar.display(holder.userinfo_iv_photo, map.getStringNoNull("icon"));
		holder.tv_name.setText(map.getStringNoNull("oname"));
		// progressbar的颜色要卡一个范围
		if (map.getInt("punctuality") == 4 || map.getInt("punctuality") == 5) {
			// Score 4 or 5 picks the blue drawable and 3 the green one. Anything else, such as 0,
			// 1, 2 or 6, picks the water-blue one. Attitude and skill use the same bands below.
			holder.userinfo_pb_on_time.setProgressDrawable(context.getDrawable(R.drawable.blue_progressbar_style));
		} else if (map.getInt("punctuality") == 3) {
			holder.userinfo_pb_on_time.setProgressDrawable(context.getDrawable(R.drawable.green_progressbar_style));
		} else {
			holder.userinfo_pb_on_time.setProgressDrawable(context.getDrawable(R.drawable.water_blue_progressbar_style));
		}
		if (map.getInt("attitude") == 4 || map.getInt("attitude") == 5) {
			holder.userinfo_pb_service_attitude.setProgressDrawable(context.getDrawable(R.drawable.blue_progressbar_style));
		} else if (map.getInt("attitude") == 3) {
			holder.userinfo_pb_service_attitude.setProgressDrawable(context.getDrawable(R.drawable.green_progressbar_style));
		} else {
			holder.userinfo_pb_service_attitude.setProgressDrawable(context.getDrawable(R.drawable.water_blue_progressbar_style));
		}
		if (map.getInt("skill") == 4 || map.getInt("skill") == 5) {
			holder.userinfo_pb_skill.setProgressDrawable(context.getDrawable(R.drawable.blue_progressbar_style));
		} else if (map.getInt("skill") == 3) {
			holder.userinfo_pb_skill.setProgressDrawable(context.getDrawable(R.drawable.green_progressbar_style));
		} else {
			holder.userinfo_pb_skill.setProgressDrawable(context.getDrawable(R.drawable.water_blue_progressbar_style));
		}
		// The raw score becomes the progress, so how full the bar looks depends on the max set in
		// the layout.
		holder.userinfo_pb_on_time.setProgress(map.getInt("punctuality"));
		holder.userinfo_pb_service_attitude.setProgress(map.getInt("attitude"));
		holder.userinfo_pb_skill.setProgress(map.getInt("skill"));
		// The empty-string prefix makes a String, because TextView.setText(int) would read the
		// score as a string resource id.
		holder.tv_on_time.setText("" + map.getInt("punctuality"));
		holder.tv_service_attitude.setText("" + map.getInt("attitude"));
		holder.tv_craft.setText("" + map.getInt("skill"));
		// The content field holds a JSON array of comment objects, each read for its identity and
		// content.
		List<JsonMap<String, Object>> comments = JsonParseHelper.getList_JsonMap(map.getString("content"));
		JsonMap<String, Object> you;
		// Only lists of exactly one or two entries are shown. A text view that gets no entry stays
		// empty.
		holder.tv_you_comm.setText("");
		holder.tv_jigong_comm.setText("");
		// Example: entries with identity 0 and then 1 fill tv_you_comm and then tv_jigong_comm.
		// Two entries that both have identity 1 leave only the second in tv_jigong_comm, because
		// it overwrites the first.
		if (comments.size() == 1) {
			you = comments.get(0);
			if ("1".equals(you.getStringNoNull("identity"))) {
				holder.tv_jigong_comm.setText(you.getStringNoNull("content"));
			} else {
				holder.tv_you_comm.setText(you.getStringNoNull("content"));
			}
		}
		if (comments.size() == 2) {
			you = comments.get(0);
			if ("1".equals(you.getStringNoNull("identity"))) {
				holder.tv_jigong_comm.setText(you.getStringNoNull("content"));
			} else {
				holder.tv_you_comm.setText(you.getStringNoNull("content"));
			}
			JsonMap<String, Object> yous = comments.get(1);
			if ("1".equals(yous.getStringNoNull("identity"))) {
				holder.tv_jigong_comm.setText(yous.getStringNoNull("content"));
			} else {
				holder.tv_you_comm.setText(yous.getStringNoNull("content"));
			}
		}
		return convertView;
	}

	/**
	 * Only appends. Nothing here calls notifyDataSetChanged, so the list view shows the new row
	 * only after the caller notifies it.
	 */
	public void addItem(JsonMap<String, Object> map) {
		data.add(map);
	}

	public List<JsonMap<String, Object>> getData() {
		return data;
	}

	/**
	 * Child views of one row, kept as the row view's tag.
	 */
	class ViewHolder {
		CircleImageView userinfo_iv_photo;
		TextView tv_name;
		ProgressBar userinfo_pb_on_time;
		ProgressBar userinfo_pb_service_attitude;
		ProgressBar userinfo_pb_skill;
		TextView tv_on_time;
		TextView tv_service_attitude;
		TextView tv_craft;
		TextView tv_you_comm;
		TextView tv_jigong_comm;
	}
}
