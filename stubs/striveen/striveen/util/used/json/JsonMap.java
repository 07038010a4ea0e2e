// Stand-in for the "striveen" utilities' striveen.util.used.json.JsonMap, written for this app:
// a HashMap holding parsed JSON, with typed getters that read numbers given as numbers or as
// text, and a toString() that gives JSON text.
package striveen.util.used.json;

import org.json.JSONObject;

import java.util.*;

public class JsonMap<K, V> extends HashMap<K, V> {

	/** The value as text: null when missing; whole numbers without ".0"; lists and maps as JSON. */
	public String getString(Object key) {
		Object value = get(key);
		if (value instanceof Double && (Double) value == Math.rint((Double) value)
				&& !Double.isInfinite((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? null : value.toString();
	}

	public String getStringNoNull(Object key) {
		return getStringNoNull(key, "");
	}

	/** The value as text, or defaultValue when it is missing or empty. */
	public String getStringNoNull(Object key, String defaultValue) {
		String value = getString(key);
		return value == null || value.length() == 0 ? defaultValue : value;
	}

	public int getInt(Object key) {
		return getInt(key, 0);
	}

	public int getInt(Object key, int defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return (int) Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public double getDouble(Object key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True for Boolean true or the text "true". */
	public boolean getBoolean(Object key) {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : "true".equals(String.valueOf(value));
	}

	/** The list of objects under key (also when it is given as JSON text); empty when missing. */
	@SuppressWarnings("unchecked")
	public List<JsonMap<String, Object>> getList_JsonMap(Object key) {
		Object value = get(key);
		if (value instanceof List) {
			return (List<JsonMap<String, Object>>) value;
		}
		return JsonParseHelper.getList_JsonMap(value instanceof String ? (String) value : null);
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
