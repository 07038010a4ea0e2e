/*
 * Shows the cached account balance and lets the user recharge it or open the withdrawal screen. A
 * recharge runs in a fixed order: `recharge` reads an amount into `price`, `getRechargeInfo` asks
 * the server for an order id and sets `Keys.URL`, and `goalipay` hands the id and `price` to the
 * pay helper. On a successful payment, `payCallBack` calls `getWalletBalance`, which re-reads the
 * balance and updates both the shared cache and the label. A failed payment shows a toast instead.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.MELNENIX.example.sunxiupersonclient.AymActivity;
import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.StringUtil;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.HttpSender;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.MyOnHttpResListener;
import com.alipay.android.msp.Keys;
import com.alipay.android.msp.UsedMobileSecurePayHelper;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;

import striveen.util.used.json.JsonMap;
import striveen.util.used.json.JsonParseHelper;

public class WalletBalanceActivity extends AymActivity {
	/**
	 * 余额
	 */
	@ViewInject(id = R.id.wallet_balance_tv_balance)
	private TextView tv_wallet_price;
	/**
	 * 充值
	 */
	@ViewInject(id = R.id.wallet_balance_tv_recharge, click = "recharge")
	private TextView tv_recharge;

	/**
	 * 提现
	 */
	@ViewInject(id = R.id.wallet_balance_tv_withdraw, click = "withdraw")
	private TextView tv_withdraw;
	/**
	 * Set in the dialog's positive handler and read later in `goalipay`, so it must be assigned
	 * before `getRechargeInfo` runs.
	 */
	private double price;
	private UsedMobileSecurePayHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityTitle("账户余额", true);
		setContentView(R.layout.activity_wallet_balance);
		// The helper is created once here and reused for every payment this activity starts.
		helper = new UsedMobileSecurePayHelper(WalletBalanceActivity.this);
		tv_wallet_price.setText(SunXiuUtils.getWalltBalance(this));
	}

	/**
	 * 充值
	 * 
	 * @param v
	 */
	public void recharge(View v) {
		final EditText editText = new EditText(this);
		// The plain number class allows digits only, with no decimal point, so amounts are whole
		// numbers such as "50", which parses to 50.0.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setMaxEms(10);
		new AlertDialog.Builder(this).setMessage("请输入充值金额").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str_price = editText.getText().toString().trim();
						if (StringUtil.isBlank(str_price)) {
							toast.showToast("请输入金额");

							try {
								// The flag lives on the dialog's parent class, hence
								// `getSuperclass()`. Cleared, it makes `dismiss()` treat the
								// dialog as closed, so the prompt stays open after an empty entry.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，表示对话框已关闭
								field.set(dialog, false);
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								// The flag is restored so `dismiss()` really closes the dialog
								// before the amount is parsed. A parse failure is caught below
								// after the dialog is gone, and no request is sent.
								field.set(dialog, true);
								dialog.dismiss();
								price = Double.parseDouble(str_price);
								getRechargeInfo();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// The flag is restored here too, because an earlier empty entry may
							// have cleared it, and without it Cancel could not close the prompt.
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	/**
	 * 提现
	 * 
	 * @param v
	 */
	public void withdraw(View v) {
		Intent intent = new Intent(this, WithdrawActivity.class);
		startActivity(intent);
	}

	/**
	 * 进行充值
	 */
	public void getRechargeInfo() {
		baseMap.clear();
		baseMap.put("token", SunXiuUtils.getUserToken(WalletBalanceActivity.this));
		baseMap.put("uid", SunXiuUtils.getUid(WalletBalanceActivity.this));
		// Type "1" is the only recharge type this screen sends.
		baseMap.put("type", "1");
		HttpSender sender = new HttpSender(GetDataConfing.method_walletPay, "获取钱包充值信息", baseMap,
				new MyOnHttpResListener(this) {

					@Override
					public void doSuccess(String data, String name, String info, int status) {
						JsonMap<String, Object> dataMap = JsonParseHelper.getJsonMap(data);
						String orderid = dataMap.getStringNoNull("orderid");
						// The pay URL is written to the shared static `Keys.URL` before the
						// payment starts. A missing "url" stores an empty string, since
						// `getStringNoNull` is used.
						Keys.URL = dataMap.getStringNoNull("url");
						// Payment starts only when the server returned a non-blank order id;
						// otherwise nothing happens.
						if (!StringUtil.isBlank(orderid)) {
							goalipay(orderid);
						}
					}

				});
		sender.send();
		sender.setContext(WalletBalanceActivity.this);
	}

	/**
	 * 最新获取钱包余额数据
	 */
	public void getWalletBalance() {
		baseMap.clear();
		baseMap.put("token", SunXiuUtils.getUserToken(WalletBalanceActivity.this));
		baseMap.put("uid", SunXiuUtils.getUid(WalletBalanceActivity.this));
		HttpSender sender = new HttpSender(GetDataConfing.method_getPrice, "获取钱包余额", baseMap,
				new MyOnHttpResListener(this) {

					@Override
					public void doSuccess(String data, String name, String info, int status) {
						JsonMap<String, Object> dataMap = JsonParseHelper.getJsonMap(data);
						// The new balance goes into the shared cache, which `WalletActivity` and
						// `UserInfoActivity` read on resume, and into this label.
						SunXiuUtils.saveWalltBalance(WalletBalanceActivity.this, dataMap.getStringNoNull("price"));
						tv_wallet_price.setText(dataMap.getStringNoNull("price"));
					}
				});
		sender.send();
		sender.setContext(WalletBalanceActivity.this);
	}

	UsedMobileSecurePayHelper.IPayCallBack payCallBack = new UsedMobileSecurePayHelper.IPayCallBack() {

		@Override
		public void payed(boolean isOK) {
			// On success the balance is re-fetched from the server, so no local arithmetic on
			// `price` is done.
			if (isOK) {
				getWalletBalance();
			} else {
				toast.showToast(R.string.payment_failure);
			}
		}
	};

	public void goalipay(String id) {
		// The order id is used both as the payment id and as a suffix of the description, while
		// the amount comes from the `price` field set by the dialog.
		helper.play(id, "瞬修充值" + id, price, payCallBack);
	}
}
