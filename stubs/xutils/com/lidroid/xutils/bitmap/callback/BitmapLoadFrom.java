// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom, written for this
// app: where a loaded picture came from (the stand-in BitmapUtils always reads the uri).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
