/* Stand-in for org.json.me (J2ME port of json.org, served by no registry): hands on to Android's org.json. */
package org.json.me;

import java.util.Vector;

public class JSONObject {

	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public Object get(String key) throws JSONException {
		try {
			return wrap(json.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** The value like get(), or null when the key is absent. */
	public Object getValue(String key) {
		return wrap(json.opt(key));
	}

	public String getString(String key) throws JSONException {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public boolean has(String key) {
		return json.has(key);
	}

	/** A null value removes the key. */
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			json.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	public JSONObject put(String key, Vector value) throws JSONException {
		return put(key, value == null ? null : new JSONArray(value));
	}

	public String toString() {
		return json.toString();
	}

	/**
	 * Every read builds a fresh wrapper sharing the same underlying data, whereas org.json.me
	 * returns the stored object itself, so comparing two results with == fails here.
	 */
	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).json;
		}
		if (value instanceof Vector) {
			return new JSONArray((Vector) value).json;
		}
		return value;
	}
}
