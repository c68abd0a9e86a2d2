/*
 * Wraps a JSON reply and pulls out its status, message and data once, at construction, using this
 * thread's shared JSONParser; the getters return only those stored strings.
 */
package com.dratevan.component.response;

import com.dratevan.component.json.parser.IJSONParser;
import com.dratevan.component.json.parser.JSONParser;

/** 
 * Response implementation for responses that are initially JSON Strings.
 * 
 */
public class JSONStringResponse implements Response {

	private String data;
	private String status;
	private String message;
	private String response;
	private IJSONParser jsonParser;

	public JSONStringResponse(String jsonString) {
		this.response = jsonString;
		jsonParser = JSONParser.getInstance();
		// setJson replaces what this thread's parser held, so the three lookups must follow
		// directly; a missing key yields null.
		jsonParser.setJson(jsonString);
		status = jsonParser.getValue("status");
		message = jsonParser.getValue("message");
		data = jsonParser.getValue("data");
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getData() {
		return data;
	}
}
