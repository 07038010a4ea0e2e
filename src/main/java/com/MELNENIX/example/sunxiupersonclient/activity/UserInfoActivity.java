/*
 * Shows the signed-in user's profile page: avatar, name, phone, service ratings, order counts and
 * wallet balance, plus switches for location and order notifications. `contress` posts uid and
 * token to the profile endpoint, and `bindData` fills the views and caches several values in
 * preferences and the wallet-balance store. The two switches write a code into `type` and call
 * `isSwitch` to send it. A connectivity receiver registered in `onResume` reloads the profile when
 * a network is active. When there is no network, it fills the page from the cached values instead.
 * Rows on the page start the edit, wallet, settings, cooperation, feedback and evaluation screens.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.PrefUtils;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.CircleImageView;
import com.MELNENIX.example.sunxiupersonclient.view.SwitchButton;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class UserInfoActivity extends BaseActivity {
	@ViewInject(id = R.id.toEditer, click = "edituserinfo")
	private TextView toEditer;
	/**
	 * Filled from "mobile" in `bindData` and passed to the settings screen; it stays null until
	 * the first profile load succeeds.
	 */
	private String phone;

	@ViewInject(id = R.id.userinfo_civ_photo, click = "photo")
	private CircleImageView civ_photo;
	@ViewInject(id = R.id.userinfo_tv_username)
	private TextView tv_name;
	@ViewInject(id = R.id.userinfo_tv_phone)
	private TextView tv_phone;

	@ViewInject(id = R.id.userinfo_sb_location)
	private SwitchButton sb_location;

	@ViewInject(id = R.id.userinfo_sb_hintorder)
	private SwitchButton sb_hintorder;

	/**
	 * 提交订单数
	 */
	@ViewInject(id = R.id.userinfo_tv_complete)
	private TextView tv_complete;
	/**
	 * 投诉率
	 */
	@ViewInject(id = R.id.userinfo_tv_complain)
	private TextView tv_complain;
	/**
	 * 拒单率
	 */
	@ViewInject(id = R.id.userinfo_tv_refuse)
	private TextView tv_refuse;
	/**
	 * 准时到达率
	 */
	@ViewInject(id = R.id.userinfo_tv_on_time)
	private TextView tv_punctuality;
	@ViewInject(id = R.id.userinfo_pb_on_time)
	private ProgressBar pb_punctuality;
	/**
	 * 服务态度率
	 */
	@ViewInject(id = R.id.userinfo_tv_service_attitude)
	private TextView tv_attitude;
	@ViewInject(id = R.id.userinfo_pb_service_attitude)
	private ProgressBar pb_attitude;
	/**
	 * 专业技能
	 */
	@ViewInject(id = R.id.userinfo_tv_skill)
	private TextView tv_skill;
	@ViewInject(id = R.id.userinfo_pb_skill)
	private ProgressBar pb_skill;
	/**
	 * 钱包余额
	 */
	@ViewInject(id = R.id.userinfo_tv_price)
	private TextView tv_price;

	/**
	 * 钱包
	 */
	@ViewInject(id = R.id.userinfo_ll_wallet, click = "wallet")
	private LinearLayout ll_wallet;

	/**
	 * 系统设置
	 */
	@ViewInject(id = R.id.userinfo_ll_setting, click = "setting")
	private LinearLayout ll_setting;

	/**
	 * 合作
	 */
	@ViewInject(id = R.id.userinfo_ll_coffee, click = "coffee")
	private LinearLayout ll_coffee;

	/**
	 * 意见反馈
	 */
	@ViewInject(id = R.id.userinfo_ll_feedback, click = "feedback")
	private LinearLayout ll_feedback;

	/**
	 * 编辑
	 */
	@ViewInject(id = R.id.userinfo_ll_editinfo, click = "Toedituserinfo")
	private LinearLayout ll_editinfo;

	/**
	 * Shared by both switch listeners and `isSwitch`. Each listener overwrites it right before
	 * calling `isSwitch`, so only the latest toggle's code is sent.
	 */
	private int type;// 1 定位开启 2定位关闭 3推送开启 4推送关闭
	/**
	 * Kept so `registerReceiver` can drop the previous instance and `onDestroy` can unregister the
	 * current one.
	 */
	private NetWorkReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// First profile load. The receiver registered in `onResume` may request it again once it
		// sees an active network.
		contress();

		sb_location.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {

			@Override
			public void onChange(SwitchButton.STATUS status) {
				if (status == SwitchButton.STATUS.ON) {
					type = 1;

				} else {
					type = 2;
				}
				// For example, turning location off sets `type` to 2, and `isSwitch` posts "2" to
				// the server at once.
				isSwitch();
			}
		});
		sb_hintorder.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {

			@Override
			public void onChange(SwitchButton.STATUS status) {
				if (status == SwitchButton.STATUS.ON) {
					type = 3;

				} else {
					type = 4;
				}
				isSwitch();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The edit screen is expected to return "msg1" true after a change. Without that
				// flag the page is not reloaded.
				if (data.getBooleanExtra("msg1", false)) {
					contress();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 编辑用户信息
	 * 
	 * @param view
	 */
	public void edituserinfo(View view) {
		Intent intent = new Intent(this, EditUserInfoActivity.class);
		// Request code 1 is the only case `onActivityResult` handles.
		startActivityForResult(intent, 1);
	}

	/**
	 * 钱包
	 * 
	 * @param view
	 */
	public void wallet(View view) {
		Intent intent = new Intent(this, WalletActivity.class);
		startActivity(intent);
	}

	/**
	 * 系统设置
	 * 
	 * @param view
	 */
	public void setting(View view) {
		Intent intent = new Intent(this, SettingActivity.class);
		// This can still be null if the profile has not loaded yet.
		intent.putExtra("msg1", phone);
		startActivity(intent);
	}

	/**
	 * 合作
	 * 
	 * @param view
	 */
	public void coffee(View view) {
		Intent intent = new Intent(this, CooperationActivity.class);
		startActivity(intent);
	}

	/**
	 * 意见反馈
	 * 
	 * @param view
	 */
	public void feedback(View view) {
		Intent intent = new Intent(this, UserFeedbackActivity.class);
		startActivity(intent);
	}

	public void contress() {

		// `baseMap` is inherited and reused by every request here. Clearing it first stops a
		// leftover "type" from `isSwitch` going out with the profile request.
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		HttpSender sender = new HttpSender(GetDataConfing.method_contress, "个人中心", baseMap, new MyOnHttpResListener(this) {

			@Override
			public void doSuccess(String data, String name, String info, int status) {
				// The response's data string is parsed into a map and passed to `bindData` on
				// success only. Failures leave the views as they were.
				bindData(JsonParseHelper.getJsonMap(data));
			}
		});
		sender.send();
		sender.setContext(UserInfoActivity.this);
	}

	/**
	 * 将数据绑定到界面
	 * 
	 * @param dataMap
	 */
	public void bindData(JsonMap<String, Object> dataMap) {
		bitmapUtilsAvatar.display(civ_photo, dataMap.getStringNoNull("photo"));
		tv_name.setText(dataMap.getStringNoNull("name"));
		tv_phone.setText(dataMap.getStringNoNull("mobile"));
		// Each rating is drawn twice, as text and as bar progress. For example, a punctuality of
		// 95 shows "95%" and sets the bar to 95.
		tv_punctuality.setText(dataMap.getInt("punctuality")+"%");
		pb_punctuality.setProgress(dataMap.getInt("punctuality"));
		tv_attitude.setText(dataMap.getInt("attitude")+"%");
		pb_attitude.setProgress(dataMap.getInt("attitude"));
		tv_skill.setText(dataMap.getInt("skill")+"%");
		pb_skill.setProgress(dataMap.getInt("skill"));
		tv_refuse.setText(dataMap.getInt("refuse")+"%");
		tv_complain.setText(dataMap.getInt("complain")+"%");
		tv_complete.setText(dataMap.getInt("complete") + "");// 提交订单数
		// The raw price string is cached for the wallet screens, while the label shows it parsed
		// as a double. So "12" is cached as "12" but shown here as "12.0".
		SunXiuUtils.saveWalltBalance(this, dataMap.getStringNoNull("price"));
		tv_price.setText(dataMap.getDouble("price") + "");//钱包
		// Only the value 1 turns a switch on; any other value, including a missing key read by
		// `getInt`, turns it off.
		if (dataMap.getInt("location")== 1) {
			sb_location.setStatus(SwitchButton.STATUS.ON);// 开启
		} else {
			sb_location.setStatus(SwitchButton.STATUS.OFF);
		}
		
		if (dataMap.getInt("push") == 1) {
			sb_hintorder.setStatus(SwitchButton.STATUS.ON);
		} else {
			sb_hintorder.setStatus(SwitchButton.STATUS.OFF);
		}
		// The name, mobile and three order counters are cached because the offline branch of
		// `NetWorkReceiver` reads them back under these same keys.
		phone = dataMap.getStringNoNull("mobile");	
		//保存数据
		PrefUtils.setString(this, "tv_name", dataMap.getStringNoNull("name"));
		PrefUtils.setString(this, "mobile", dataMap.getStringNoNull("mobile"));
		PrefUtils.setInt(this, "tv_refuse", dataMap.getInt("refuse"));
		PrefUtils.setInt(this, "tv_complain", dataMap.getInt("complain"));
		PrefUtils.setInt(this, "tv_complete", dataMap.getInt("complete"));
	}

	/**
	 * 定位开关,推送开关
	 */
	public void isSwitch() {
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		// The code goes out as text, for example "3" for notifications on.
		baseMap.put("type", type + "");
		HttpSender sender = new HttpSender(GetDataConfing.method_isSwitch, "开启定位和推送", baseMap, new MyOnHttpResListener(this) {

			@Override
			public void doSuccess(String data, String name, String info, int status) {
			}
		});
		// The toggle request runs without a progress dialog, and its success callback does
		// nothing.
		sender.setIsShowDialog(false);
		sender.send();
		sender.setContext(UserInfoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity broadcasts are sticky, so registering here typically delivers the current
		// state at once. That makes each resume reload the profile when a network is active.
		registerReceiver();
		// Shows the cached balance string right away, before any new profile load replaces it.
		tv_price.setText(SunXiuUtils.getWalltBalance(this));
	}

	/**
	 * 注册服务
	 */
	private void registerReceiver() {
		// 先注销上一次注册的广播，避免重复注册
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new NetWorkReceiver();
		registerReceiver(myReceiver, filter);
	}

	/**
	 * 反注册服务
	 */
	private void unregisterReceiver() {
		// Called only from `onDestroy`; the receiver stays registered while the activity is
		// paused.
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	public void Toedituserinfo(View view) {
		Intent intent = new Intent(this, DetailsevaluationActivity.class);
		startActivity(intent);

	}

	/**
	 * 
	 *         广播监听网络改变
	 */
	class NetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// ConnectivityManager 连接管理器
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// With no active network, the page is rebuilt from the values `bindData` cached.
			if (activeInfo == null) {
				tv_name.setText(PrefUtils.getString(UserInfoActivity.this, "tv_name", ""));
				tv_phone.setText(PrefUtils.getString(UserInfoActivity.this, "mobile", ""));
				// The three rating bars are not cached, so they fall back to 0 and "0%".
				pb_punctuality.setProgress(0);
				tv_punctuality.setText("0%");
				pb_attitude.setProgress(0);
				tv_attitude.setText("0%");
				pb_skill.setProgress(0);
				tv_skill.setText("0%");
				tv_refuse.setText(PrefUtils.getInt(UserInfoActivity.this, "tv_refuse", 0)+"%");
				tv_complain.setText(PrefUtils.getInt(UserInfoActivity.this, "tv_complain", 0)+"%");
				tv_complete.setText(""+PrefUtils.getInt(UserInfoActivity.this, "tv_complete", 0));
			}
			// Any active network, whatever its type, triggers a full profile reload.
			if (activeInfo != null) {
				contress();
			}
		}
	}

}
