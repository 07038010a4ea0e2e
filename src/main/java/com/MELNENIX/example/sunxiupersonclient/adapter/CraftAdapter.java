/*
 * Renders one row for each craft entry in the JsonMap list held by MyBaseAdapter, reusing row
 * views through a ViewHolder. Each row shows the name, with a suffix when issign is 1, and a check
 * mark whose visibility follows the check flag.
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

public class CraftAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;

	public CraftAdapter(Context context) {
		super(context);
	}

	public CraftAdapter(Context context,
			List<? extends Map<String, ?>> datas) {
		super(context, datas);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup arg2) {
		ViewHolder vh=null;
		// A new row is inflated and its child views cached in the tag; a recycled row reuses that
		// cache instead of searching its views again.
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_toast_craft, null);
			vh.tv_craftname = (TextView) view
					.findViewById(R.id.item_toast_craft_tv_name);
			vh.iv_isCheck = (ImageView) view
					.findViewById(R.id.item_toast_craft_iv_check);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		JsonMap<String, Object> map = (JsonMap<String, Object>) datas.get(i);
		// Only the value 1 adds the suffix; any other value shows the bare name.
		if(map.getInt("issign")==1){
			vh.tv_craftname.setText(map.getStringNoNull("name")+"—需认证");
		}else{
			vh.tv_craftname.setText(map.getStringNoNull("name"));
		}
		
		// Both branches set visibility, because a recycled row may still carry the previous row's
		// state.
		if(map.getBoolean("check")){
			vh.iv_isCheck.setVisibility(ImageView.VISIBLE);
		}else{
			// INVISIBLE keeps the mark's space in the layout, unlike GONE.
			vh.iv_isCheck.setVisibility(ImageView.INVISIBLE);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_craftname;
		ImageView iv_isCheck;
	}
}
