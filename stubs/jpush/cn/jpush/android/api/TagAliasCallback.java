/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback, written for this app:
 * the answer to JPushInterface.setAlias (responseCode 0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
