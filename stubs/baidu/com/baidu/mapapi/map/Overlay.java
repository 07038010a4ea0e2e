/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay, written for this app:
 * something placed on the map. The only kind here is Marker.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
