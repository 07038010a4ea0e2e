package com.MELNENIX.example.sunxiupersonclient;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.MELNENIX.example.sunxiupersonclient.activity.MyOrderActivity;
import com.MELNENIX.example.sunxiupersonclient.activity.OrdersCentreActivity;
import com.MELNENIX.example.sunxiupersonclient.activity.UserInfoActivity;
import com.MELNENIX.example.sunxiupersonclient.util.ActUtil;
import com.MELNENIX.example.sunxiupersonclient.util.DensityUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jauker.widget.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;
import striveen.util.used.toast.Toast;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private TabHost tabHost;
	private ImageView iv_myorder;
	private List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
	BadgeView bv;
	/**
	 * 地图相关
	 */
	private LocationClient mLocClient;
	protected HashMap<String, String> baseMap = new HashMap<String, String>();
	private TextView mTv=null;
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActUtil.getInstance().addActivity(this);
		
		MyApplication mainApplication = (MyApplication) this.getApplicationContext();
		mainApplication.setMain(this);
		
		/**
		 * 百度定位相关
		 */
		mLocClient = ((MyApplication) getApplication()).mLocationClient;
		setLocationOption();
		((MyApplication) getApplication()).mTv = mTv;
		((MyApplication) getApplication()).hd = hd;
		
		mLocClient.start();
		tabHost = getTabHost();
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab_1");
		spec1.setIndicator(composeLayout(getString(R.string.main_tab1),
				R.drawable.main_tab1));
		spec1.setContent(new Intent(this,OrdersCentreActivity.class));
		tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab_2");
		spec2.setIndicator(composeLayout(getString(R.string.main_tab2),
				R.drawable.main_tab2));
		spec2.setContent(new Intent(this,MyOrderActivity.class));
		tabHost.addTab(spec2);

		
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab_3");
		spec3.setIndicator(composeLayout(getString(R.string.main_tab3),
				R.drawable.main_tab3));
		spec3.setContent(new Intent(this,UserInfoActivity.class));
		tabHost.addTab(spec3);

		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(0);
		
		if (iv_myorder != null) {
			bv = new BadgeView(this);
			bv.setTargetView(iv_myorder);
			bv.setBackgroundResource(R.drawable.redpoint);
			bv.setTextSize(0);
			bv.setText("");
			bv.setVisibility(View.INVISIBLE);
		}
		//极光推送的的注册  用用户的token来作为标示
		JPushInterface.setAlias(MainActivity.this, SunXiuUtils.getUserToken(MainActivity.this), new TagAliasCallback() {
			
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				// 别名即用户token，不写入日志
				Log.i("======", "arg0="+arg0+"arg2="+arg2);
			}
		});
		//检查版本更新
				getVersions();
	}
	String url;
	String versions;
	//判断版本
		public void getVersions() {
			baseMap.clear();
			baseMap.put("type", "2");
			baseMap.put("cate", "1");
			HttpSender sender = new HttpSender(GetDataConfing.method_getVersions, "检测是否有新版本", baseMap,
					new MyOnHttpResListener(MainActivity.this) {
						@Override
						public void doSuccess(String data, String name, String info, int status) {
							JsonMap<String, Object> versionsdata = JsonParseHelper
									.getJsonMap(data);
							url = versionsdata.getStringNoNull("url");
							versions = versionsdata.getStringNoNull("versions");
							if(!getVersionName().equals(versionsdata.getStringNoNull("versions"))){
								showUpdataDialog();
							}
							SunXiuUtils.saveApkUrl(MainActivity.this, url);
						}
					});
			sender.setIsShowDialog(false);
			sender.send();
			sender.setContext(MainActivity.this);
		}
		private String getVersionName() {
	        // 获取packagemanager的实例
	        PackageManager packageManager = getPackageManager();
	        // getPackageName()是当前应用的包名
	        PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(getPackageName(),
				        0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	        return packInfo.versionName;
	      }
		public void showUpdataDialog() {
			Dialog alertDialog = new AlertDialog.Builder(MainActivity.this).
			        setTitle("温馨提示？").
			        setMessage("检测到新版本,是否升级？").
			        setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                //跳转到apk下载界面  
			            	Uri uri =Uri.parse(url);
    				  		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    				  		startActivity(intent);
			            }
			        }).
			        setNegativeButton("取消", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	
			            }
			        }).
			        create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		}
	@Override
	protected void onResume() {
		super.onResume();
		flushUnreadOrderCount(true);
		//极光推送
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	public void flushUnreadOrderCount(boolean isreflush){
		if(null==bv){
			return;
		}
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(MainActivity.this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		HttpSender sender = new HttpSender(GetDataConfing.method_getReadOrder, "获取未读消息",
				baseMap,new MyOnHttpResListener(this) {
					@Override
					public void doSuccess(String data, String name, String info, int status) {
						int count=JsonParseHelper.getJsonMap(data).getInt("num");
						List<JsonMap<String, Object>> reds = JsonParseHelper.getJsonMap(data).getList_JsonMap("red");
						if(count>0){
							bv.setVisibility(View.VISIBLE);
						}else{
							bv.setVisibility(View.INVISIBLE);
						}
						if(tabHost.getCurrentTab()==1){
							((MyOrderActivity)getLocalActivityManager().getCurrentActivity()).getSign(reds);
						}
					}
				});
		sender.setIsShowDialog(false);
		sender.send();
		
		sender.setContext(MainActivity.this);
	}
	@SuppressLint("HandlerLeak")
	Handler hd=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String msgStr=msg.getData().getString("msg");
				Toast.makeText(MainActivity.this, msgStr, 1).show();
				break;
			default:
				Toast.makeText(MainActivity.this, "出错鸟~~", 1).show();
				break;
			}
		};
	};
	public void getNewOrder(){
		String pathUrl = null;
		JsonMap<String, Object> map = new JsonMap<String, Object>();
		map.put("token", SunXiuUtils.getUserToken(this));
		map.put("uid", SunXiuUtils.getUid(this));
		map.put("type", 1);
		map.put("page", 1);
		map.put("pagesize", 100);
		pathUrl = pathUrl + "?";
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = map.get(key);
			if (value instanceof String || value instanceof Integer) {
				// token不写入日志
				if ("token".equals(key)) {
					value = "***";
				}
				pathUrl += key + "=" + value + "&";
			}
		}
		pathUrl = pathUrl.substring(0, pathUrl.length() - 1);
		Log.i("========", "getUser="+pathUrl);
	}
	public View composeLayout(String content, int resID) {
		LinearLayout layout = new LinearLayout(this, null,
				android.R.attr.actionBarItemBackground);

		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView iv = new ImageView(this);
		iv.setImageResource(resID);
		if (resID == R.drawable.main_tab2) {
			iv_myorder = iv;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DensityUtil.dip2px(this, 6), 0,
				DensityUtil.dip2px(this, 1));
		layout.setGravity(Gravity.CENTER);
		iv.setPadding(0, DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), 0);
		layout.addView(iv, lp);

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(content);
		tv.setTextColor(Color.WHITE);
		if (getString(R.string.main_tab1).equals(content))
			tv.setTextColor(getResources().getColor(R.color.textcolorgray));
		else
			tv.setTextColor(getResources().getColor(R.color.textcolorgray2));
		
		tv.setTextSize(12f);
		layout.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, DensityUtil.dip2px(this, 2));
		layout.setBackgroundResource(R.color.TextColorWhite);
		layoutList.add(layout);
		return layout;
	}

	@Override
	public void onTabChanged(String tabId) {
		int j = layoutList.size();
		for (int i = 0; i < j; i++) {
			if (tabId.equalsIgnoreCase("tab_" + (i + 1))) {
				TextView tView = (TextView) layoutList.get(i).getChildAt(1);
				tView.setTextColor(getResources().getColor(R.color.main_tv_botton_gray));
			} else {
				TextView tView = (TextView) layoutList.get(i).getChildAt(1);
				tView.setTextColor(getResources().getColor(R.color.textcolorgray2));
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						0).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}
	
	public void finish(boolean flag) {
        this.loggingOut = flag;
        super.finish();
    }
	private boolean loggingOut;
	/**
	 * 百度地图相关
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		// 设置发起定位请求的间隔时间为15000ms
		option.setScanSpan(15000);
		option.setPriority(LocationClientOption.GpsFirst);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);

	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		ActUtil.getInstance().killActivity(this);
		((MyApplication) getApplication()).hd = null;
		MyApplication mainApplication = (MyApplication) this.getApplicationContext();
		mainApplication.setMain(null);
		super.onDestroy();
	}
}
