/*
 * Runs a withdrawal form. The amount hint shows the wallet balance stored on the device, and
 * separate controls open a wheel dialog to pick an arrival time or go to the bank-card list. On
 * confirm, withdraw checks the three text fields in order and stops at the first blank one with a
 * toast. When all three are filled, it loads the shared baseMap and sends the request. On success,
 * the returned price is saved as the new balance and the screen closes.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.MELNENIX.example.sunxiupersonclient.view.AccountTimeWheelViewDialog;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class WithdrawActivity extends AymActivity {

	/**
	 * Each click attribute names a public handler method as a string, so the handler names here
	 * and below must match those methods exactly.
	 */
	@ViewInject(click = "accounttime", id = R.id.withdraw_ll_accounttime)
	private LinearLayout ll_accounttime;
	@ViewInject(id = R.id.withdraw_tv_accounttime)
	private TextView tv_accounttime;
	@ViewInject(id = R.id.withdraw_rl_select_bankcar, click = "selcetbankcar")
	private RelativeLayout rl_select_bankcar;
	@ViewInject(id = R.id.withdraw_et_withdraw_username)
	private EditText et_withdraw_zhifubao_username;
	@ViewInject(id = R.id.withdraw_et_zhifubao_number)
	private EditText et_withdraw_zhifubao_number;
	@ViewInject(id = R.id.withdraw_et_withdraw_price)
	private EditText et_withdraw_price;
	@ViewInject(click = "withdraw", id = R.id.withdraw_bt_confim)
	private Button bt_withdraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initActivityTitle("提现", true);
		// The hint reads the locally saved balance, which a successful withdrawal overwrites.
		et_withdraw_price.setHint("可转出余额:"
				+ SunXiuUtils.getWalltBalance(WithdrawActivity.this) + "元");
	}

	public void selcetbankcar(View v) {
		Intent intent = new Intent(WithdrawActivity.this,
				WalletBankCarActivity.class);
		startActivity(intent);
	}

	public void accounttime(View v) {
		new AccountTimeWheelViewDialog(WithdrawActivity.this,
				new AccountTimeWheelViewDialog.SelectTimeListener() {

					@Override
					public void selecttime(String time) {
						// The chosen time is only displayed; withdraw does not read it or send it.
						tv_accounttime.setText(time);
					}
				}).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.show();
	}

	public void withdraw(View v) {
		String zhifubao_username = et_withdraw_zhifubao_username.getText()
				.toString().trim();
		String price = et_withdraw_price.getText().toString().trim();
		String zhifubao_number = et_withdraw_zhifubao_number.getText()
				.toString().trim();
		// The checks run in this order, so with both the name and the amount empty, only the name
		// prompt appears.
		if (StringUtil.isBlank(zhifubao_username)) {
			toast.showToast("请输入支付宝用户名");
		} else if (StringUtil.isBlank(zhifubao_number)) {
			toast.showToast("请输入支付宝账号");
		} else if (StringUtil.isBlank(price)) {
			toast.showToast("请输入提现金额");
		} else {
			// baseMap comes from the base activity and is shared, so it is cleared first to drop
			// keys left over from any earlier request.
			baseMap.clear();
			baseMap.put("token",
					SunXiuUtils.getUserToken(WithdrawActivity.this));
			baseMap.put("uid", SunXiuUtils.getUid(WithdrawActivity.this));
			baseMap.put("name", zhifubao_username);
			baseMap.put("user", zhifubao_number);
			baseMap.put("price", price);
			HttpSender httpSender = new HttpSender(GetDataConfing.method_take,
					"提现", baseMap,
					new MyOnHttpResListener(WithdrawActivity.this) {

						@Override
						public void doSuccess(String json, String zhMsg,
								String msg, int statusCode) {
							toast.showToast("提现成功");
							// The response's price field is saved as the new balance, and the hint
							// shows it the next time this screen opens.
							JsonMap<String, Object> datamap=JsonParseHelper.getJsonMap(json);
							SunXiuUtils.saveWalltBalance(WithdrawActivity.this,
									datamap.getStringNoNull("price"));
							// The screen closes only after the balance has been saved.
							finish();
						}
					});
			httpSender.send();
			httpSender.setContext(WithdrawActivity.this);
		}
	}
}
