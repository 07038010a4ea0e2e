/*
 * Serves a fixed list of fragments to a ViewPager; page i is fragmentList.get(i).
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页卡适配器，每页一个 Fragment
 */
public class MyOrderFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public MyOrderFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when no fragment is attached for that
		// position yet, and then this list's instance is handed over.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
