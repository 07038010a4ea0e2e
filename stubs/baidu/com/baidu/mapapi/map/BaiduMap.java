/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap, written for this app.
 * Keeps the markers added and the map status set; each marker is shown by its MapView as an
 * icon, and a tap on it goes to the OnMarkerClickListener. No map tiles, no projection.
 */
package com.baidu.mapapi.map;

import java.util.*;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private MapStatus mapStatus;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Adds the marker the options describe and shows it on the MapView; returns that Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		Marker marker = (Marker) options.create();
		markers.add(marker);
		view.showMarker(marker);
		return marker;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	/** The status last set (null before any). */
	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** The markers added, in order. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	void markerClicked(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}
}
