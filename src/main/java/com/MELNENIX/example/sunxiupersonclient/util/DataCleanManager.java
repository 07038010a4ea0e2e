/*
 * Measures and empties the internal cache directory, plus the external one when external storage
 * is mounted. Sizes are summed recursively over all files and shown in K, M or G with at most one
 * decimal.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清除（内部缓存目录，以及已挂载时的外部缓存目录）
 */
public class DataCleanManager {

	/** 缓存大小，如 "0K"、"1.2M" */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir may return null; getFolderSize counts that as 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除缓存目录里的内容 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a null directory or a plain file, which ends the recursion.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied first because File.delete fails on a directory that is not
			// empty.
			deleteContents(child);
			child.delete();
		}
	}

	private static String getFormatSize(long size) {
		// Example: 1536000 bytes is 1500 K, which is not below 1024, so it becomes 1.4648 M and is
		// shown as "1.5M".
		double kb = size / 1024.0;
		if (kb < 1024) {
			return format(kb) + "K";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return format(mb) + "M";
		}
		return format(mb / 1024) + "G";
	}

	/** 保留一位小数，去掉末尾的 0 */
	private static String format(double value) {
		// new BigDecimal(double) uses the exact binary value before rounding. stripTrailingZeros
		// turns 2.0 into "2", so 2048 bytes is shown as "2K".
		return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
