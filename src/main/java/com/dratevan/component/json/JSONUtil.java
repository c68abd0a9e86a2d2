package com.dratevan.component.json;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Reads and writes single properties of a JSON object without checked exceptions.
 */
public class JSONUtil {

	/**
	 * @return the value of the key, null when the key is absent
	 */
	public static Object getJSONProperty(JSONObject json, String key) {
		try {
			return json.has(key) ? json.get(key) : null;
		} catch (JSONException e) {
			// A failed read also gives null, so null does not tell an absent key from a failed
			// read.
			return null;
		}
	}

	public static void setJSONProperty(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// A failed put is only printed, and the caller gets no sign of it.
			e.printStackTrace();
		}
	}
}
