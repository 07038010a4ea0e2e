/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption, written for this app.
 * Only the scan span matters to the stand-in LocationClient (0 means 1000 ms); it always reads GPS
 * first, then network, so the other settings are accepted and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
