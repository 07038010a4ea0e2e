// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils, written for this app: the application
// only creates and hands out one; its requests go through the app's own HttpSender.
package com.lidroid.xutils;

public class HttpUtils {
}
