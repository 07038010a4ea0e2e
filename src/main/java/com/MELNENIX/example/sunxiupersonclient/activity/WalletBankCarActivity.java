/*
 * Shows a list of bank-card rows and lets the title bar's add button open
 * WalletAddBankCarActivity. onCreate builds the row data and hands it to WalletBankCarAdapter. Row
 * taps go to itemBankCarClick, which the field annotation names by string.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.adapter.WalletBankCarAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;

public class WalletBankCarActivity extends AymActivity{
	
	/**
	 * The annotation binds this field to the layout view and names the item-click handler as a
	 * string, so itemBankCarClick must keep that exact name and its four parameters.
	 */
	@ViewInject(id=R.id.waller_bank_car_lv,itemClick="itemBankCarClick")
	private ListView bank_car_lv;
	/**
	 * Each JsonMap is one adapter row, and the adapter receives this same list instance.
	 */
	private List<JsonMap<String, Object>> bank_car_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("银行卡", true, R.drawable.add, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletBankCarActivity.this,WalletAddBankCarActivity.class);
				startActivity(intent);
			}
		});
		// The list view is used only after this call, because the bound view comes from this
		// layout.
		setContentView(R.layout.activity_wallet_bank_car);
		bank_car_data = new ArrayList<JsonMap<String,Object>>();
		// Two empty maps make the list show two rows that carry no data fields.
		bank_car_data.add(new JsonMap<String, Object>());
		bank_car_data.add(new JsonMap<String, Object>());
		bank_car_lv.setAdapter(new WalletBankCarAdapter(this, bank_car_data));
	}
	public void itemBankCarClick(AdapterView<?> parent,View view,int position,long id){
		
	}
}
