// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig, written for this app:
// handed to the load callbacks; the app sets nothing on it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
