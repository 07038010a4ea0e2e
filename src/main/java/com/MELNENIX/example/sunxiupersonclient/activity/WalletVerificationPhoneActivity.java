/*
 * Shows the phone-number verification screen; it only sets a title with the back option and
 * inflates its layout.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import android.os.Bundle;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;

public class WalletVerificationPhoneActivity extends AymActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("验证手机号码", true);
		setContentView(R.layout.activity_walletverificationphone);
	}
}
