// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils, written for this app: loads a picture
// from a local path or an http(s) URL on a background thread and hands it to the callback on
// the main thread, unless the view has been given another picture or image since.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.*;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	/** The last uri asked for each view, so a late load does not overwrite a reused row's picture. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();
	private final int maxSize;

	public BitmapUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSize = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri,
			final DefaultBitmapLoadCallBack<T> callBack) {
		wanted.put(container, uri);
		if (uri == null || uri.trim().length() == 0) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		// An ImageView shows a blank of its own while loading; once it is given another image, the load is dropped.
		final Drawable loading = container instanceof ImageView ? new ColorDrawable(Color.TRANSPARENT) : null;
		if (loading != null) {
			((ImageView) container).setImageDrawable(loading);
		}
		EXECUTOR.execute(() -> {
			final Bitmap bitmap = load(uri);
			mainHandler.post(() -> {
				if (!uri.equals(wanted.get(container))
						|| loading != null && ((ImageView) container).getDrawable() != loading) {
					return;
				}
				if (bitmap == null) {
					callBack.onLoadFailed(container, uri, null);
				} else {
					callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
				}
			});
		});
	}

	/** Reads the picture and decodes it, scaled down to at most the screen's size; null on failure. */
	private Bitmap load(String uri) {
		try {
			InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
					? new URL(uri).openStream()
					: new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
			byte[] data;
			try {
				data = in.readAllBytes();
			} finally {
				in.close();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSize) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
