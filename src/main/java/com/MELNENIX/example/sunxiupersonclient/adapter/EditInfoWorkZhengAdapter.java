/*
 * Backs an adapter view of picture cells followed by one add-photo cell. getCount is the picture
 * count plus one. getView loads each picture URL through the supplied BitmapUtils and shows a
 * badge on pictures whose isCard is 1. The last position is always the add cell, which has no
 * badge.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import striveen.util.used.json.JsonMap;

public class EditInfoWorkZhengAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Stored as the caller's own list, so later changes the caller makes appear once the view
	 * redraws.
	 */
	private List<JsonMap> PathPics;
	private Context context;
	private BitmapUtils bitmapUtils;

	public EditInfoWorkZhengAdapter(Context context, List<JsonMap> pathPics,
			BitmapUtils bitmapUtils) {
		super();
		PathPics = pathPics;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// The extra slot is the add-photo cell, so with no pictures the count is 1 and only that
		// cell shows.
		return PathPics.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_editinfo_work_zheng,
					null);
			vh.iv_pic = (ImageView) view
					.findViewById(R.id.item_editinfo_iv_workzheng);
			vh.iv_isauthenticated = (ImageView) view
					.findViewById(R.id.item_editinfo_iv_isauthenticated);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// The position equal to the list size is the extra cell; with 3 pictures, positions 0 to 2
		// are pictures and position 3 is the add cell.
		if (i == PathPics.size()) {
			vh.iv_pic.setImageResource(R.drawable.addphoto);
			// GONE removes the badge from the layout; the picture branch sets it back because rows
			// are recycled.
			vh.iv_isauthenticated.setVisibility(ImageView.GONE);
		} else {
			JsonMap map = PathPics.get(i);
			bitmapUtils.display(vh.iv_pic, map.getStringNoNull("pic"));
			if (map.getInt("isCard")==1) {
				vh.iv_isauthenticated.setVisibility(ImageView.VISIBLE);
			}else{
				vh.iv_isauthenticated.setVisibility(ImageView.INVISIBLE);
			}
		}
		return view;
	}

	class ViewHolder {
		ImageView iv_pic, iv_isauthenticated;
	}
}
