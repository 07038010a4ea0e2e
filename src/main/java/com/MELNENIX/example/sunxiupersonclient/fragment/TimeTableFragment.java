/*
 * Hosts a ViewPager of days filled by TimeTablePagerAdapter through the child fragment manager. It
 * opens on page 99999 so the user can swipe both back and forward from there.
 */
package com.MELNENIX.example.sunxiupersonclient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.TimeTablePagerAdapter;

/**
 * 时间轴：左右滑动切换日期，第 99999 页是今天
 */
public class TimeTableFragment extends Fragment {

	public static TimeTableFragment newInstance(String label) {
		TimeTableFragment newFragment = new TimeTableFragment();
		Bundle bundle = new Bundle();
		bundle.putString("hello", label);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_timetable, container, false);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_timetable_viewpager);
		// The child fragment manager is used because the day fragments are nested inside this
		// fragment.
		viewPager.setAdapter(new TimeTablePagerAdapter(getChildFragmentManager()));
		// Starting far from index 0 leaves nearly 100000 pages of room to swipe backwards.
		viewPager.setCurrentItem(99999);
		return view;
	}
}
