/*
 * Wallet screen that shows the cached balance and links to the balance and bank-card screens. It
 * also hosts a two-page pager of receivable lists. Both pages are `WaitGatheringFragment`
 * instances: page 0 is built with "" and page 1 with "1". The tab rows and the page-change
 * listener keep the pager position and the underline views in step.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.MyOrderFragmentPagerAdapter;
import com.MELNENIX.example.sunxiupersonclient.fragment.WaitGatheringFragment;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.view.CustomViewPager;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class WalletActivity extends AymActivity {
	/**
	 * 余额
	 */
	@ViewInject(id = R.id.waller_tv_balance)
	private TextView tv_wallet_price;
	/**
	 * 等待收款
	 */
	@ViewInject(id = R.id.wallet_ll_wait_gathering, click = "wait_gathering")
	private LinearLayout ll_wait_gathering;
	/**
	 * 已收款
	 */
	@ViewInject(id = R.id.wallet_ll_already_gathering, click = "already_gathering")
	private LinearLayout ll_already_gathering;

	/**
	 * 余额
	 */
	@ViewInject(id = R.id.waller_ll_balance, click = "balance")
	private LinearLayout ll_balance;

	/**
	 * 银行卡
	 */
	@ViewInject(id = R.id.waller_ll_bank_car, click = "bank_car")
	private LinearLayout ll_bank_car;

	/**
	 * VieWPager控件
	 */
	@ViewInject(id = R.id.mywallet_viewpager)
	private CustomViewPager mPager;
	/**
	 * 等待收款横线
	 */
	@ViewInject(id = R.id.mywallet_wait_gathering_line)
	private View wait_gathering_line;
	/**
	 * 已收款横线
	 */
	@ViewInject(id = R.id.mywallet_already_gathering_line)
	private View already_gathering_line;

	/**
	 * Fragment集合
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * 当前页
	 */
	private int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("我的钱包", true);
		setContentView(R.layout.activity_wallet);
		// The layout must be set before this runs, since it uses the injected pager.
		InitViewPager();
	}

	/**
	 * 余额
	 * 
	 * @param view
	 */
	public void balance(View view) {
		Intent intent = new Intent(this, WalletBalanceActivity.class);
		startActivity(intent);
	}

	/**
	 * 银行卡
	 * 
	 * @param view
	 */
	public void bank_car(View view) {
		Intent intent = new Intent(this, WalletBankCarActivity.class);
		startActivity(intent);
	}

	/**
	 * ViewPager填充
	 */
	public void InitViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Fragment waitGatheringFragment = WaitGatheringFragment.newInstance("");
		// The argument is the only thing that tells the two pages apart: "" gives the waiting list
		// and "1" the received list.
		Fragment alreadyGatheringFragment = WaitGatheringFragment.newInstance("1");
		fragmentList.add(waitGatheringFragment);
		fragmentList.add(alreadyGatheringFragment);
		mPager.setAdapter(new MyOrderFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The listener is attached after this call, so the starting underline state comes from the
		// layout rather than from `onPageSelected`.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The empty body means nothing is saved through this persistable variant. The one-argument
	 * save method is left as inherited.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
	}

	/**
	 * 监听事件
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// `currIndex` is stored here but not read anywhere else in this class.
			currIndex = arg0;
			// Swiping and tapping a tab both end up here, so this is the one place the underlines
			// are switched. Indexes other than 0 and 1 leave them as they are.
			switch (currIndex) {
			case 0:
				wait_gathering_line.setVisibility(View.VISIBLE);
				already_gathering_line.setVisibility(View.INVISIBLE);
				break;
			case 1:
				wait_gathering_line.setVisibility(View.INVISIBLE);
				already_gathering_line.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 等待收款
	 * 
	 * @param v
	 */
	public void wait_gathering(View v) {
		// Selecting the page fires `onPageSelected`, which moves the underline to the waiting tab.
		mPager.setCurrentItem(0);
	}

	/**
	 * 已收款
	 * 
	 * @param v
	 */
	public void already_gathering(View v) {
		mPager.setCurrentItem(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a balance cached by another screen, for example after a
		// recharge, shows up when the user returns.
		tv_wallet_price.setText(SunXiuUtils.getWalltBalance(this));
	}

}
