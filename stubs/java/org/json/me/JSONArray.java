/* Stand-in for org.json.me (J2ME port of json.org, served by no registry): hands on to Android's org.json. */
package org.json.me;

import java.util.Vector;

public class JSONArray {

	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray(Vector values) {
		json = new org.json.JSONArray();
		for (int i = 0; i < values.size(); i++) {
			put(values.elementAt(i));
		}
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public Object get(int index) throws JSONException {
		try {
			// Each call wraps anew, so two reads of one nested value give distinct wrappers over
			// shared data, unlike org.json.me, which returns the stored object.
			return JSONObject.wrap(json.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(json.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String getString(int index) throws JSONException {
		try {
			return json.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int length() {
		return json.length();
	}

	public JSONArray put(Object value) {
		json.put(JSONObject.unwrap(value));
		return this;
	}

	public void add(Object value) {
		put(value);
	}

	public String toString() {
		return json.toString();
	}
}
