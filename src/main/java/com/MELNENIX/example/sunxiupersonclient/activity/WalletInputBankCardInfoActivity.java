/*
 * Shows the bank-card info form under a title with the back option; its button, bound by
 * annotation to exit, opens the phone verification screen.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class WalletInputBankCardInfoActivity extends AymActivity {
	/**
	 * The click attribute names exit as the handler, so that method must keep its name and its
	 * single View parameter.
	 */
	@ViewInject(id=R.id.wallet_input_bank_car_bt_exit,click="exit")
	private Button put_info_exit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("填写银行卡咨询", true);
		setContentView(R.layout.activity_wallet_input_bank_card_info);
		
	}
	public void exit(View v){
		Intent intent = new Intent(WalletInputBankCardInfoActivity.this, WalletVerificationPhoneActivity.class);
		startActivity(intent);
	}
}
