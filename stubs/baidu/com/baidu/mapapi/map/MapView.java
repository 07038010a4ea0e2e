/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView, written for this app.
 * A FrameLayout usable in layouts that draws no map: a plain light background and, for each
 * marker of its BaiduMap, an ImageView of the marker's icon in the centre (tapping it calls the
 * map's OnMarkerClickListener). It has no scale control, zoom buttons or logo, and no renderer to
 * resume, pause or free: onDestroy only drops the marker views.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEEEEE6);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		removeAllViews();
	}

	/** There is no scale control to show or hide here. */
	public void showScaleControl(boolean show) {
	}

	void showMarker(final Marker marker) {
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(marker.getIcon().resId);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerClicked(marker);
			}
		});
		addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
