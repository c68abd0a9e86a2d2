/*
 * Wraps one channel's JSON text and exposes its id, name and type. The String constructor parses
 * the text once and throws JSONException on malformed input; each getter prints the stack trace
 * and returns an empty string when its key is missing.
 */
package com.dratevan.android.bussiness_objects;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ChannelDetails {

	String channel;

	JSONObject channelJson;

	public ChannelDetails() {
	}

	public ChannelDetails(String channel) throws JSONException {
		super();
		this.channel = channel;
		this.channelJson = new JSONObject(channel);
	}

	public String getID() {

		String ID = "";
		try {
			ID = this.channelJson.getString("id");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return ID;

	}

	public String getName() {

		String name = "";
		try {
			name = this.channelJson.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return name;

	}

	public String getType() {

		String type = "";
		try {
			type = this.channelJson.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return type;

	}

}
