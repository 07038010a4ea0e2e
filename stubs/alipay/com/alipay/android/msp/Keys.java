/*
 * Stand-in for the Alipay SDK sample's com.alipay.android.msp.Keys, written for this app:
 * holds the notify URL the app receives from its backend. The payment stand-in does not use it.
 */
package com.alipay.android.msp;

public class Keys {
	public static String URL;
}
