/*
 * Stand-in for the Alipay payment helper (com.alipay.android.msp.UsedMobileSecurePayHelper),
 * written for this app. No payment service can be reached here: play() takes no money and
 * always answers unpaid, payed(false), posted on the main thread.
 */
package com.alipay.android.msp;

import android.app.Activity;
import android.os.*;

public class UsedMobileSecurePayHelper {

	public interface IPayCallBack {
		void payed(boolean isOK);
	}

	public UsedMobileSecurePayHelper(Activity activity) {
	}

	public void play(String orderId, String subject, double price, final IPayCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.payed(false);
			}
		});
	}
}
