/*
 * Screen for adding a bank card; its only action, the button injected as `add_bankcar_exit`, opens
 * the bank-card details entry screen.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class WalletAddBankCarActivity extends AymActivity {

	/**
	 * 退出按钮
	 */
	@ViewInject(id = R.id.wallet_add_bank_car_bt_exit, click = "exit")
	private Button add_bankcar_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("新增银行卡", true);
		setContentView(R.layout.activity_wallet_add_bank_car);

	}

	public void exit(View v) {
		// Starts the details screen without finishing this one, so back navigation returns here.
		Intent intent = new Intent(this, WalletInputBankCardInfoActivity.class);
		startActivity(intent);
	}
}
