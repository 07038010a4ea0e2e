/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor, written for this app:
 * a marker icon, kept as the drawable resource it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
