/*
 * Takes one string field from each object in a JSON array given as text.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片等 JSON 数组的取值
 */
public class JsonMaporListData {

	/**
	 * 从对象数组（如 [{"pic":url,"thumb":url}]）中依次取出 key 的值
	 *
	 * @return 值的数组；json 为空或不能解析时为空数组
	 */
	public static JSONArray stringJsonArray(String json, String key) {
		JSONArray values = new JSONArray();
		if (StringUtil.isBlank(json)) {
			return values;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				// Entries that are not objects, or that lack the key, are skipped. For example,
				// [{"pic":"a"},{"x":1}] with key "pic" gives ["a"].
				if (item != null && item.has(key)) {
					values.put(item.getString(key));
				}
			}
		} catch (Exception e) {
			// Any parse failure drops the values collected so far and returns an empty array.
			return new JSONArray();
		}
		return values;
	}
}
