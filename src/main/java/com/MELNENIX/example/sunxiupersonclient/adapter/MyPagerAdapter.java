/*
 * Full-screen image pager. Each page is a new ImageView added to the container and filled by
 * ImageLoader from its URL; the view is removed again when the pager destroys the page.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大图浏览，每页一张原图
 */
public class MyPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> urls;

	public MyPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		// FIT_CENTER shows the whole picture without cropping.
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// This needs ImageLoader to be initialised already, which MyApplication.onCreate does.
		ImageLoader.getInstance().displayImage(urls.get(position), iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This undoes the addView in instantiateItem; without it, destroyed pages would stay in
		// the container.
		container.removeView((View) object);
	}
}
