/*
 * Holds app-wide objects created once in onCreate: two BitmapUtils loaders, one HttpUtils client
 * and a Baidu LocationClient whose listener writes each fix into latitude and longtitude, which
 * the getters read back. Activities hand themselves in through setMain and setOrderDetail so other
 * code can reach them later. login replays the stored mobile and password, saves the returned uid
 * and token, finishes every activity tracked by ActUtil and starts MainActivity as a new task.
 * addShare offers the saved download URL through the system share chooser.
 */
package com.MELNENIX.example.sunxiupersonclient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.activity.OrderDatialActivity;
import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class MyApplication extends Application {
	/** 百度定位，MainActivity 设置参数并启动 */
	public LocationClient mLocationClient;
	public TextView mTv;
	public Handler hd;

	private BitmapUtils bitmapUtils;
	private BitmapUtils bitmapUtilsAvatar;
	private HttpUtils httpUtils;
	/** 最近一次定位 */
	private double latitude;
	private double longtitude;
	private MainActivity main;
	private OrderDatialActivity orderDetail;

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动页在任何界面之前就用 ImageLoader 显示图片
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Two separate BitmapUtils instances; getBitmapUtilsAvatar hands out the second one, so
		// avatar loads go through their own loader.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtilsAvatar = new BitmapUtils(this);
		httpUtils = new HttpUtils();

		// Only created and given a listener here; this class never starts it, so no fix arrives
		// until something else does.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Both values are overwritten on every callback; before the first fix they stay at
				// the double default 0.0.
				latitude = location.getLatitude();
				longtitude = location.getLongitude();
			}
		});
	}

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	public BitmapUtils getBitmapUtilsAvatar() {
		return bitmapUtilsAvatar;
	}

	public HttpUtils getHttpUtils() {
		return httpUtils;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setMain(MainActivity main) {
		this.main = main;
	}

	public MainActivity getMain() {
		return main;
	}

	public void setOrderDetail(OrderDatialActivity orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * 用保存的用户名和密码重新登录，保存 uid 和 token，关闭剩下的界面并打开主界面
	 */
	public void login() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", SunXiuUtils.getUserName(this));
		map.put("pwd", SunXiuUtils.getUserPwd(this));
		// The listener is bound to the application context, not to an activity, because this runs
		// outside any screen.
		HttpSender sender = new HttpSender(GetDataConfing.method_login, "登录", map, new MyOnHttpResListener(this) {
			@Override
			public void doSuccess(String data, String name, String info, int status) {
				JsonMap<String, Object> dataMap = JsonParseHelper.getJsonMap(data);
				SunXiuUtils.saveUid(MyApplication.this, dataMap.getStringNoNull("uid"));
				SunXiuUtils.saveUserToken(MyApplication.this, dataMap.getStringNoNull("token"));
				// Every tracked activity is finished first, so MainActivity becomes the only
				// screen left.
				ActUtil.getInstance().finishAll();
				Intent intent = new Intent(MyApplication.this, MainActivity.class);
				// NEW_TASK is required when starting an activity from a non-activity context, and
				// CLEAR_TASK empties the existing task so MainActivity becomes its root.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		sender.send();
		sender.setContext(this);
	}

	/**
	 * 分享下载地址
	 */
	public void addShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		// With no saved URL, getApkUrl returns "", so the shared text is empty.
		intent.putExtra(Intent.EXTRA_TEXT, SunXiuUtils.getApkUrl(activity));
		// createChooser shows the app picker each time instead of reusing a remembered default
		// target.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
