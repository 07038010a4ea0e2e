/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions, written for this app:
 * the description of an overlay to add. The only kind here is MarkerOptions.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
