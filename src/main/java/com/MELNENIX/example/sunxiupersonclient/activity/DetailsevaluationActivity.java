/*
 * Lists the user's evaluations page by page, with pull-to-refresh and load-more. A refresh sets
 * page to 1 after a one-second delay, and reaching the list's end raises page by one. Both then
 * call getOrderList, which posts uid, token, page and pagesize. The response is parsed into a list
 * of maps and passed to setAdapter, which rebuilds the adapter on page 1 and appends on later
 * pages. Tapping a row opens OrderDatialActivity with that row's "oid".
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.PingJiaAdapter;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;
import striveen.util.used.toast.Toast;

public class DetailsevaluationActivity extends AymActivity implements
		AdapterView.OnItemClickListener {

	private LoadMoreListView lmlv_evaluation;
	/**
	 * Page size sent to the server; a reply with fewer rows than this is taken as the last page.
	 */
	public int pagesize = 20;
	/**
	 * Current 1-based page, set by the refresh and load-more listeners and stepped back when a
	 * load-more request fails.
	 */
	public int page;
	private TextView tv_nodata;
	private PingJiaAdapter pingjiaAdapter;
	private List<JsonMap<String, Object>> datas = new ArrayList<JsonMap<String, Object>>();
	private ArrayList<JsonMap<String, Object>> dataLists = new ArrayList<JsonMap<String, Object>>();
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailsevaluation);
		initActivityTitle("个人评价", true);
		this.init();

	}

	public void getOrderList() {
		baseMap.clear();
		baseMap.put("uid", SunXiuUtils.getUid(this));
		baseMap.put("token", SunXiuUtils.getUserToken(this));
		baseMap.put("page", "" + page);
		baseMap.put("pagesize", "" + pagesize);
		HttpSender sender = new HttpSender(
				GetDataConfing.cancleCommonList, "个人评价", baseMap,
				new MyOnHttpResListener(this) {

					@Override
					public void doSuccess(String data, String name, String info,
							int status) {

						List<JsonMap<String, Object>> dataList = JsonParseHelper
								.getList_JsonMap(data);
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}

						// Only the first page decides the empty-state text. For example, 0 rows
						// shows it; 12 rows hides it and turns load-more on, and the size check
						// below then turns load-more off again because 12 < 20.
						if (page == 1) {
							if (dataList.size() == 0) {
								tv_nodata.setVisibility(View.VISIBLE);
							} else {
								tv_nodata.setVisibility(View.GONE);
								lmlv_evaluation.setCanLoadMore(true);
							}
						}
						if (dataList.size() < pagesize) {
							lmlv_evaluation.setCanLoadMore(false);
						}
						lmlv_evaluation.onLoadMoreComplete();
						setAdapter(dataList);
					}

					@Override
					public void localError(String url, String msg) {

						super.localError(url, msg);
						Toast.makeText(DetailsevaluationActivity.this,
								"网络连接失败，请稍候尝试", 1).show();
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						// Undoes the page++ from the load-more listener so the next scroll asks
						// for the same page again; page 1 is left as it is.
						if (page > 1) {
							page--;
						}
						lmlv_evaluation.onLoadMoreComplete();
					}
				});
		sender.setIsShowDialog(false);
		sender.send();
		sender.setContext(this);
	}

	Handler handler = new Handler();
	SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// The load waits one second before setting page to 1 and fetching.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					page = 1;
					getOrderList();
				}
			}, 1000);
		}
	};

	private void init() {
		tv_nodata = (TextView) this.findViewById(R.id.fg_wait_service_tv_noorder);
		lmlv_evaluation = (LoadMoreListView) findViewById(R.id.lv_detail);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		lmlv_evaluation.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				getOrderList();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(listener);
		// 触发自动刷新
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// Turning the spinner on in code does not call the refresh listener, so the first load is
		// started by calling onRefresh directly.
		listener.onRefresh();
		lmlv_evaluation.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("=========", "position" + position);
		List<JsonMap<String, Object>> data = pingjiaAdapter.getData();
		// Rows are looked up by position in the adapter's own data, which holds every page loaded
		// so far.
		String orderid = data.get(position).getStringNoNull("oid");
		Intent intent = new Intent(this, OrderDatialActivity.class);
		intent.putExtra("msg1", orderid);
		startActivity(intent);
	}

	public void setAdapter(List<JsonMap<String, Object>> data) {
		if (data != null) {
			// On page 1 a new adapter replaces the old one, so a refresh drops earlier pages; an
			// empty first page leaves the list empty.
			if (page == 1) {
				datas = data;
				pingjiaAdapter = new PingJiaAdapter(this);
				lmlv_evaluation.setAdapter(pingjiaAdapter);
			} else {

				// datas refers to the list object returned for page 1, so later pages are appended
				// to that same list.
				datas.addAll(data);
			}
			for (int i = 0; i < data.size(); i++) {

				// Each new row is also handed to the adapter through addItem.
				pingjiaAdapter.addItem(data.get(i));
			}

			pingjiaAdapter.notifyDataSetChanged();
		}

	}

}
