/*
 * Keeps login and account values as strings in the private "sp_userinfo" preferences, all written
 * through save with apply. The getters default to "", except the wallet balance, which defaults to
 * "0". clear removes only uid and token and keeps the mobile and password that MyApplication.login
 * replays. The class also formats second-based timestamps and shrinks images for upload into the
 * cache directory of ActUtil's top activity.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录信息等的保存（SharedPreferences "sp_userinfo"），以及时间、图片工具
 */
public class SunXiuUtils {

	private static final String SP_NAME = "sp_userinfo";
	private static final String UID = "uid";
	private static final String TOKEN = "token";
	private static final String USER_NAME = "username";
	private static final String USER_PWD = "userpwd";
	private static final String APK_URL = "apkurl";
	private static final String WALLET_BALANCE = "walletbalance";
	/** 上传图片的最长边 */
	private static final int MAX_SIDE = 1280;

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static void save(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static void saveUid(Context context, String uid) {
		save(context, UID, uid);
	}

	public static String getUid(Context context) {
		return sp(context).getString(UID, "");
	}

	public static void saveUserToken(Context context, String token) {
		save(context, TOKEN, token);
	}

	public static String getUserToken(Context context) {
		return sp(context).getString(TOKEN, "");
	}

	/** 登录用的手机号 */
	public static void saveUserName(Context context, String name) {
		save(context, USER_NAME, name);
	}

	public static String getUserName(Context context) {
		return sp(context).getString(USER_NAME, "");
	}

	public static void saveUserPwd(Context context, String pwd) {
		save(context, USER_PWD, pwd);
	}

	public static String getUserPwd(Context context) {
		return sp(context).getString(USER_PWD, "");
	}

	/** 新版本下载地址 */
	public static void saveApkUrl(Context context, String url) {
		save(context, APK_URL, url);
	}

	public static String getApkUrl(Context context) {
		return sp(context).getString(APK_URL, "");
	}

	/** 钱包余额 */
	public static void saveWalltBalance(Context context, String balance) {
		save(context, WALLET_BALANCE, balance);
	}

	public static String getWalltBalance(Context context) {
		return sp(context).getString(WALLET_BALANCE, "0");
	}

	/** 退出登录：清除 uid 和 token */
	public static void clear(Context context) {
		// The saved mobile, password, download URL and balance are kept.
		sp(context).edit().remove(UID).remove(TOKEN).apply();
	}

	/**
	 * 时间戳（秒）转为日期文字
	 *
	 * @param seconds 秒数
	 * @param format  格式，如 "MM.dd HH:mm"
	 * @return 为空时返回 ""
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (StringUtil.isBlank(seconds)) {
			return "";
		}
		// Seconds are multiplied by 1000 to get milliseconds, and the formatter uses the default
		// locale and time zone. Text that is not a number throws NumberFormatException.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
	}

	/**
	 * 压缩图片用于上传：最长边不超过 1280 的 JPEG，放在缓存目录
	 *
	 * @return 路径为空、文件不存在或不是图片时返回 null
	 */
	public static File scal(String path) {
		if (StringUtil.isBlank(path) || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size. For a file that is not an image the sizes stay -1,
		// so side is -1 and the loop below never runs.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while the halved side still reaches 1280. For a 5000 px side:
		// 5000/2 = 2500 moves it to 2, then 5000/4 = 1250 stops the loop, so the image decodes at
		// about 2500.
		while (side / (opts.inSampleSize * 2) >= MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		// The second step scales exactly. For example, 1280/2500 = 0.512 brings 2500 down to 1280.
		// Images already within 1280 give scale >= 1 and are left as they are.
		float scale = (float) MAX_SIDE / Math.max(bm.getWidth(), bm.getHeight());
		if (scale < 1) {
			bm = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale), true);
		}
		try {
			// At least one activity must be registered in ActUtil; only IOException is caught
			// here.
			File dir = ActUtil.getInstance().getTopActivity().getCacheDir();
			// createTempFile picks a new unique name on every call.
			File out = File.createTempFile("upload", ".jpg", dir);
			FileOutputStream fos = new FileOutputStream(out);
			// JPEG at quality 85.
			bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.close();
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
