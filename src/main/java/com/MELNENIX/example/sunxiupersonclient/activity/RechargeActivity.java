/*
 * Shows the top-up screen under its title and opens the bank card screen when the card row is
 * tapped.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 充值
 */
public class RechargeActivity extends AymActivity {

	/**
	 * The click attribute binds taps to selcetbankcar by name, so renaming that method silently
	 * breaks the tap.
	 */
	@ViewInject(id = R.id.recharge_rl_select_bankcar, click = "selcetbankcar")
	private RelativeLayout rl_select_bankcar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initActivityTitle("充值", true);

	}

	/**
	 * Starts the card screen without waiting for a result.
	 */
	public void selcetbankcar(View view) {

		Intent intent = new Intent(this, WalletBankCarActivity.class);
		startActivity(intent);
	}


}
