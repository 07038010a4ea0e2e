/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate, written for this app:
 * a change of the map's status, applied with BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
