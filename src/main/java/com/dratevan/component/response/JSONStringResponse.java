package com.dratevan.component.response;

import com.dratevan.component.json.parser.IJSONParser;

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
		// jsonParser is never assigned, and the JSON string is never passed to a parser before the
		// values are read.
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
