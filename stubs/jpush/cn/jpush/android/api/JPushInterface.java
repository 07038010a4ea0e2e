/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, written for this app.
 * There is no push service here: setAlias registers nothing and answers success
 * (gotResult(0, alias, null)) on the main thread; onResume/onPause do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.*;

public class JPushInterface {

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
