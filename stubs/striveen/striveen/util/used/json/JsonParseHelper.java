// Stand-in for the "striveen" utilities' striveen.util.used.json.JsonParseHelper, written for
// this app: turns JSON text into JsonMap / lists (nested objects become JsonMap, arrays lists
// whose toString() is JSON again); blank or bad text gives an empty map or list.
package striveen.util.used.json;

import org.json.*;

import java.util.*;

public class JsonParseHelper {

	public static JsonMap<String, Object> getJsonMap(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (Exception e) {
			return new JsonMap<String, Object>();
		}
	}

	@SuppressWarnings("unchecked")
	public static List<JsonMap<String, Object>> getList_JsonMap(String json) {
		try {
			return (List<JsonMap<String, Object>>) (List<?>) toList(new JSONArray(json));
		} catch (Exception e) {
			return new JsonList<JsonMap<String, Object>>();
		}
	}

	private static JsonMap<String, Object> toMap(JSONObject object) {
		JsonMap<String, Object> map = new JsonMap<String, Object>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, toValue(object.opt(key)));
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) {
		List<Object> list = new JsonList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.opt(i)));
		}
		return list;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		return value == JSONObject.NULL ? null : value;
	}

	/** A list whose toString() is JSON text, so it can be cached and parsed back. */
	static class JsonList<E> extends ArrayList<E> {
		@Override
		public String toString() {
			return new JSONArray(this).toString();
		}
	}
}
