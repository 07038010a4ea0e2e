/*
 * Backs a ViewPager with a fixed count of 200000 pages, each a new ItemTimeTableFragment given its
 * page index as a string. FragmentStatePagerAdapter keeps only nearby fragments alive and saves
 * the state of the ones it removes.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.MELNENIX.example.sunxiupersonclient.fragment.ItemTimeTableFragment;

public class TimeTablePagerAdapter extends FragmentStatePagerAdapter {

	private int position;

	public TimeTablePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 200000;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	public void setcurrentpositon(int i) {
		position = i;
	}

	@Override
	public Fragment getItem(int position) {
		return ItemTimeTableFragment.newInstance("" + position);
	}

}
