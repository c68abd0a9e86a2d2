/*
 * Each object holds one reply: a success flag, the status, the message, the data as text and the
 * raw reply. The public constructor is for replies built locally, without raw text, and takes the
 * status "success" or AUTHENTICATION_FAILURE from the flag.
 */
package com.dratevan.cms.client;

/**
 * Parsed server reply: its status, message and data, and the whole reply as
 * toString().
 */
public class Response implements com.dratevan.component.response.Response {

	private boolean success;
	private String status;
	private String message;
	private String data;
	private String response;

	public Response(boolean success, String message, Object data) {
		this(success, success ? "success" : IParser.AUTHENTICATION_FAILURE, message, data, null);
	}

	Response(boolean success, String status, String message, Object data, String response) {
		this.success = success;
		this.status = status;
		this.message = message;
		// Data of any type is kept as its toString text, so a JSON object becomes its JSON string;
		// null stays null.
		this.data = data == null ? null : data.toString();
		this.response = response;
	}

	public boolean isSuccess() {
		return success;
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

	@Override
	public String toString() {
		// Without a raw reply the message is returned, as the text "null" when the message is null
		// too.
		return response != null ? response : String.valueOf(message);
	}
}
