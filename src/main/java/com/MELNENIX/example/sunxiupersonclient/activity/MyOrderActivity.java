/*
 * Shows orders in three tabs. Each header layout moves a non-swipeable CustomViewPager to its
 * page: two WaitServiceFragment instances, created with "" and "kuan", and a TimeTableFragment.
 * Page selection makes only the matching underline visible. InitTextView must run before
 * InitViewPager so that the line views exist before any page change reaches the listener. getSign
 * shows or hides the red dots on the first two tabs from a list of JSON maps.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.MyOrderFragmentPagerAdapter;
import com.MELNENIX.example.sunxiupersonclient.fragment.TimeTableFragment;
import com.MELNENIX.example.sunxiupersonclient.fragment.WaitServiceFragment;
import com.MELNENIX.example.sunxiupersonclient.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;

public class MyOrderActivity extends BaseActivity {
	@ViewInject(id = R.id.myorder_iv_wait_service_red)
	private ImageView iv_wait_service_red;
	@ViewInject(id = R.id.myorder_iv_wait_gathering_red)
	private ImageView iv_wait_gathering_red;
	/**
	 * Underline views, one per tab; onPageSelected keeps exactly one of them visible for pages 0
	 * to 2.
	 */
	private View wait_service_line;
	private View wait_gathering_line;
	private View timetable_line;
	private CustomViewPager mPager;// 页卡内容
	private RelativeLayout rl_wait_service, rl_wait_gathering, rl_timetable;// 3个Tab页面
	private ArrayList<Fragment> fragmentList;
	private int currIndex;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		InitTextView();
		InitViewPager();

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * 初始化头标
	 */
	public void InitTextView() {
		rl_wait_service = (RelativeLayout) findViewById(R.id.myorder_rl_wait_service);
		rl_wait_gathering = (RelativeLayout) findViewById(R.id.myorder_rl_wait_gathering);
		rl_timetable = (RelativeLayout) findViewById(R.id.myorder_rl_timetable);

		wait_service_line = findViewById(R.id.myorder_wait_service_line);
		wait_gathering_line = findViewById(R.id.myorder_wait_gathering_line);
		timetable_line = findViewById(R.id.myorder_timetable_line);

		// Indexes 0, 1 and 2 follow the order the fragments are added in InitViewPager, so
		// reordering one list requires reordering the other.
		rl_wait_service.setOnClickListener(new txListener(0));
		rl_wait_gathering.setOnClickListener(new txListener(1));
		rl_timetable.setOnClickListener(new txListener(2));
	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {
		mPager = (CustomViewPager) findViewById(R.id.myorder_viewpager);
		// 使ViewPager不可以左右滑
		mPager.setCanScroll(false);
		// 为ViewPager设置适配器
		// 页卡集合
		fragmentList = new ArrayList<Fragment>();

		// An empty argument and "kuan" create two WaitServiceFragment pages that differ only by
		// this argument.
		Fragment waitServiceFragment = WaitServiceFragment.newInstance("");
		Fragment waitGatheringFragment = WaitServiceFragment.newInstance("kuan");
		Fragment timeTableFragment = TimeTableFragment
				.newInstance("this is fourth fragment");

		// 将页面加载到集合中
		fragmentList.add(waitServiceFragment);
		fragmentList.add(waitGatheringFragment);
		fragmentList.add(timeTableFragment);

		// 这个是实现左右滑动加载页面的关键,0为不进行预加载
		mPager.setOffscreenPageLimit(2);

		mPager.setAdapter(new MyOrderFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 设置初始显示页标
		mPager.setCurrentItem(0);
		// 为ViewPager设置页面改变监听器
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * Page index this header selects, fixed at construction.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// currIndex stores the selected page, and the switch below uses it to choose the
			// underline.
			currIndex = arg0;
			switch (currIndex) {
			case 0:
				wait_service_line.setVisibility(View.VISIBLE);
				wait_gathering_line.setVisibility(View.INVISIBLE);
				timetable_line.setVisibility(View.INVISIBLE);

				break;
			case 1:
				wait_service_line.setVisibility(View.INVISIBLE);
				wait_gathering_line.setVisibility(View.VISIBLE);
				timetable_line.setVisibility(View.INVISIBLE);

				break;
			case 2:
				wait_service_line.setVisibility(View.INVISIBLE);
				wait_gathering_line.setVisibility(View.INVISIBLE);
				timetable_line.setVisibility(View.VISIBLE);

				break;
			// Any index other than 0, 1 or 2 leaves the underlines unchanged.
			default:
				break;

			}
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	/**
	 * data needs at least two entries. Entry 0 controls the wait-service dot and entry 1 the
	 * wait-gathering dot; a red value of 0 hides a dot and any other value shows it. For example,
	 * red values 0 and 3 hide the first dot and show the second.
	 */
	public void getSign(List<JsonMap<String, Object>> data) {
		if (data.get(0).getInt("red") == 0) {
			iv_wait_service_red.setVisibility(View.INVISIBLE);
		}else{
			iv_wait_service_red.setVisibility(View.VISIBLE);
		}
		if (data.get(1).getInt("red") == 0) {
			iv_wait_gathering_red.setVisibility(View.INVISIBLE);
		}else{
			iv_wait_gathering_red.setVisibility(View.VISIBLE);
		}
	}
}
