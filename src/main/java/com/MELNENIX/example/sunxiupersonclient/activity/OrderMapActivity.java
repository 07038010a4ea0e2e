/*
 * Shows one marker on a Baidu MapView at coordinates passed in the launching intent, centered at
 * zoom 18. Child views that are ZoomControls or ImageView are hidden, along with the scale
 * control. The MapView lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderMapActivity extends BaseActivity {

	@ViewInject(id = R.id.order_map_view)
	private MapView order_mapview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_map);
		
		// init must run after setContentView, because it reads order_mapview and the intent
		// extras.
		init();

		order_mapview.getMap().setOnMarkerClickListener(
				new BaiduMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// Returning false leaves the marker click unconsumed, so the map's default
						// handling still runs.
						return false;
					}
				});

	}

	/**
	 * 添加地图覆盖点
	 */
	@SuppressWarnings("deprecation")
	public void init() {
		// 获取前一个activity传过来的经纬度
		Intent intent = getIntent();
		// 获取MapView的子控件数
		int count = order_mapview.getChildCount();
		// Every direct child of the MapView is checked, and only ZoomControls or ImageView
		// children are hidden.
		for (int i = 0; i < count; i++) {
			View child = order_mapview.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		order_mapview.showScaleControl(false);

		// LatLng takes latitude first, so "msg2" is used as latitude and "msg1" as longitude; a
		// missing extra defaults to 0.
		LatLng point = new LatLng(intent.getDoubleExtra("msg2", 0),
				intent.getDoubleExtra("msg1", 0));
		// 构建Marker图标

		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);

		// 构建MarkerOption，用于在地图上添加Marker

		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);

		// 在地图上添加Marker，并显示

		order_mapview.getMap().addOverlay(option);
		// Zoom 18 centers the camera on the marker at close street level.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		order_mapview.getMap().setMapStatus(mMapStatusUpdate);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map resumes after the activity does and pauses before it, which pairs the calls in
		// reverse order.
		order_mapview.onResume();
	}

	@Override
	protected void onPause() {
		order_mapview.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, so the map releases its resources while
		// the activity still exists.
		order_mapview.onDestroy();
		super.onDestroy();
	}
}
