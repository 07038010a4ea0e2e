/*
 * Gives each row the item_wallet_bank_car layout as it is, inflating it once and reusing the
 * recycled view, with no row data bound.
 */
package com.MELNENIX.example.sunxiupersonclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.MELNENIX.example.sunxiupersonclient.R;

import java.util.List;
import java.util.Map;

public class WalletBankCarAdapter extends MyBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * getView inflates through inflater, which only the two-argument constructor sets.
	 */
	public WalletBankCarAdapter(Context context) {
		super(context);
	}

	public WalletBankCarAdapter(Context context, List<? extends Map<String, ?>> datas) {
		super(context, datas);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wallet_bank_car, null);
		}

		return convertView;
	}
}
