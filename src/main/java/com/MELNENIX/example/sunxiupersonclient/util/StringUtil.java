/*
 * String checks: blank text and mainland mobile number format.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Anchored at both ends: a 1, then a digit from 3 to 9, then nine more digits, 11 in total.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null、空串或只有空白时为 true */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020.
		return str == null || str.trim().length() == 0;
	}

	/** 是否为大陆手机号（11 位，13~19 开头） */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
