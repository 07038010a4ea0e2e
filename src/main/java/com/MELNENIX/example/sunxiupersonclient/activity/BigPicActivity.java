/*
 * Shows a set of pictures in a swipeable pager. onCreate reads a JSON string from the "msg1"
 * extra, pulls its "pic" array into a list of strings, hands that list to MyPagerAdapter, and
 * opens the pager on the page given by the "position" extra.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.MELNENIX.example.sunxiupersonclient.BaseActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.MyPagerAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.JsonMaporListData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图片放大查看的界面
 * 
 */
public class BigPicActivity extends BaseActivity {

	private ViewPager viewpager;
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic);

		int position = getIntent().getIntExtra("position", 0);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// The ImageLoader singleton is set up with a default configuration before the pager's
		// adapter is created.
		ImageLoader.getInstance().init(configuration);

		JSONArray PicArray = JsonMaporListData.stringJsonArray(getIntent().getStringExtra("msg1"), "pic");
		list = new ArrayList<String>();

		try {
			for (int i = 0; i < PicArray.length(); i++) {

				// If a JSONException stops the loop partway, the entries read before it are still
				// shown.
				list.add(PicArray.get(i).toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		viewpager = (ViewPager) findViewById(R.id.view_pager);
		viewpager.setAdapter(new MyPagerAdapter(BigPicActivity.this, list));
		// A missing "position" extra defaults to 0, which opens the first picture.
		viewpager.setCurrentItem(position);

	}
}
