/*
 * Shows a splash image with a three-second countdown, then opens the main page when a uid and a
 * user token are stored and the login page otherwise; tapping the countdown text opens the same
 * page at once. Before the countdown starts, onCreate also requests the skill list from the server
 * and parses the bundled areas.xml into a province, city and district tree, storing both in ACache
 * under work_type and area. onDestroy stops the countdown and lets go of the splash drawable.
 */
package com.MELNENIX.example.sunxiupersonclient;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.MELNENIX.example.sunxiupersonclient.activity.LoginActivity;
import com.MELNENIX.example.sunxiupersonclient.util.ACache;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.cascade.model.AreaModel;
import com.cascade.model.CityModel;
import com.cascade.model.DistrictModel;
import com.cascade.model.ProvinceModel;
import com.cascade.service.Areas;
import com.cascade.service.PullAreasParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class InitActivity extends BaseActivity {
	@ViewInject(id = R.id.iv_init)
	private ImageView iv_init;
	/**
	 * click names tiaoguo as the handler that runs when the countdown text is tapped.
	 */
	@ViewInject(id = R.id.tv_init_lijitiaoguo, click = "tiaoguo")
	private TextView tv_tiaoguo;
	/**
	 * Seconds left: the run after 1 s shows 2, the run after 2 s shows 1, and the run after 3 s
	 * reaches 0 and leaves the page.
	 */
	private int recLen = 3;
	Handler handler = new Handler();
	// 倒计时任务，每秒执行一次，计时结束后跳转
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			tv_tiaoguo.setText(recLen + "s立即跳过");
			if (recLen == 0) {
				// Login is skipped only when both the uid and the token are non-blank.
				if (!StringUtil.isBlank(SunXiuUtils.getUid(InitActivity.this))
						&& !StringUtil.isBlank(SunXiuUtils.getUserToken(InitActivity.this))) {
					Intent intent = new Intent(InitActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(InitActivity.this, LoginActivity.class);
					// The timer opens the login page with startActivityForResult while the skip
					// button uses startActivity; either way this page finishes straight after.
					startActivityForResult(intent, 0);
				}
				finish();
			}
			// The runnable posts itself again after every run, including the one that leaves;
			// onDestroy removes the pending run.
			handler.postDelayed(this, 1000);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Full-screen mode and title removal are set before super.onCreate so they take effect
		// before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, and disk caching is off because
		// the image is a local drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		                .cacheOnDisk(false)
				.considerExifParams(true)
		                .bitmapConfig(Bitmap.Config.RGB_565)
		                .build();
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.init_bg, iv_init,options);
		getSkill();
		// parseXML runs here on the main thread before the first tick is posted, so a large
		// areas.xml delays the countdown.
		parseXML();
		handler.postDelayed(runnable, 1000);
	}

	public void tiaoguo(View view) {

		if (!StringUtil.isBlank(SunXiuUtils.getUid(InitActivity.this))
				&& !StringUtil
						.isBlank(SunXiuUtils.getUserToken(InitActivity.this))) {
			Intent intent = new Intent(InitActivity.this, MainActivity.class);
			startActivity(intent);

		} else {
			Intent intent = new Intent(InitActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		finish();
	}
	public void getSkill(){
		// Clearing baseMap first sends the request without parameters left from another request.
		baseMap.clear();
		HttpSender sender = new HttpSender(GetDataConfing.method_getSkill, "获取技工技能", baseMap,
		                new MyOnHttpResListener(this) {
			
			@Override
			public void doSuccess(String data, String name, String info, int status) {
				List<JsonMap<String, Object>> craftList = JsonParseHelper
						.getJsonMap(data).getList_JsonMap("list");
				// An empty list leaves any earlier work_type entry in place; a non-empty list is
				// stored in its string form.
				if (craftList.size() != 0) {
				ACache.get(InitActivity.this).put(
						"work_type",
						 JsonParseHelper.getJsonMap(data)
								.getList_JsonMap("list").toString());
				}
			}
		});
		
		// The request runs without a progress dialog over the splash image.
		sender.setIsShowDialog(false);
		sender.send();
		sender.setContext(InitActivity.this);
	}
	List<ProvinceModel> provinceModels;

	public void parseXML() {
		provinceModels = new ArrayList<ProvinceModel>();
		// try-with-resources closes the asset stream whether parsing succeeds or fails.
		try (InputStream is = InitActivity.this.getAssets().open("areas.xml")) {
			PullAreasParser parser = new PullAreasParser();
			List<Areas> areas = parser.parse(is);

			// Provinces have parentid "0", cities point at a province's areaid and districts at a
			// city's; ids 1, 11 and 111 with parents 0, 1 and 11 form one province, city and
			// district. Each province and each city rescans the whole list.
			for (Areas provinceArea : areas) {
				if (provinceArea.getParentid().equals("0")) {// 省级
					ProvinceModel provinceModel = new ProvinceModel();
					provinceModel.setName(provinceArea.getName());
					provinceModel.setId(provinceArea.getAreaid());
					List<CityModel> cityModels = new ArrayList<CityModel>();
					for (Areas cityArea : areas) {
						if (cityArea.getParentid().equals(provinceArea.getAreaid())) {
							CityModel cityModel = new CityModel();
							cityModel.setName(cityArea.getName());
							cityModel.setId(cityArea.getAreaid());
							List<DistrictModel> districtModels = new ArrayList<DistrictModel>();
							for (Areas districtArea : areas) {
								if (districtArea.getParentid().equals(
										cityArea.getAreaid())) {
									DistrictModel districtModel = new DistrictModel();
									districtModel.setName(districtArea.getName());
									districtModel.setId(districtArea.getAreaid());
									districtModels.add(districtModel);
								}
							}
							cityModel.setDistrictList(districtModels);
							cityModels.add(cityModel);
						}
					}
					provinceModel.setCityList(cityModels);
					provinceModels.add(provinceModel);
				}

			}

		} catch (Exception e) {
			// On any failure the provinces built so far are still stored below; a missing file
			// stores an empty list.
			e.printStackTrace();

		}
		AreaModel areaModel = new AreaModel();
		areaModel.setprovinceList(provinceModels);// 省列表

		ACache.get(InitActivity.this).put("area", areaModel);
	}
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Paired with JPushInterface.onPause below so JPush sees each resume and pause of this
	    	// page.
	    	JPushInterface.onResume(this);
	    }
	 @Override
	    protected void onPause() {
	    	super.onPause();
	    	JPushInterface.onPause(this);
	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-posting countdown so it cannot open another page after this one is
		// destroyed.
		handler.removeCallbacks(runnable);
		Drawable d = iv_init.getDrawable();
	    if(d != null){
	       // Detaching the callback and clearing the image and background remove the view's
	       // references to the splash drawable.
	       d.setCallback(null);
	       iv_init.setImageDrawable(null);
	       iv_init.setBackgroundDrawable(null);
	    }
	}
}
