/*
 * Base for list adapters backed by a list of maps. It supplies the count, the item and the id;
 * subclasses supply getView.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类，数据为 Map 列表（没有数据时 0 行）
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List<? extends Map<String, ?>> datas;

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	public MyBaseAdapter(Context context, List<? extends Map<String, ?>> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with the one-argument constructor
		// is simply empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check, but callers only ask for positions below getCount, which is 0
		// when datas is null.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
