/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions, written for this app:
 * position and icon of a marker to add with BaiduMap.addOverlay (chained setters).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	@Override
	Overlay create() {
		return new Marker(position, icon);
	}
}
