/*
 * parseResponse turns a raw reply into a Response and records its status. It picks one of three
 * cases: a body equal to AUTHENTICATION_ERROR, a body not starting with "{", or a JSON object read
 * through JSONStringResponse. previousInstance is a static field set from outside, so it is shared
 * by the whole process and holds whatever was stored last.
 */
package com.dratevan.cms.client;

import com.dratevan.component.response.JSONStringResponse;

/**
 * Parses the server's {"status","message","data"} replies. The last parser of a
 * login or sync is kept so that the upgrade and failure prompts can read it.
 */
public class Parser implements IParser {

	private static IParser previousInstance;

	private Response response;
	private String responseStatus;

	public static IParser getNewInstance() {
		return new Parser();
	}

	public static IParser getPreviousInstance() {
		return previousInstance;
	}

	public static void setPreviousInstance(IParser parser) {
		previousInstance = parser;
	}

	@Override
	public Response getResponse() {
		return response;
	}

	@Override
	public void setResponse(Response response) {
		this.response = response;
	}

	@Override
	public String getResponseStatus() {
		return responseStatus;
	}

	@Override
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	@Override
	public Response parseResponse(String responseData) {
		// A null reply is treated as empty text, which then falls into the non-JSON case.
		String body = responseData == null ? "" : responseData.trim();
		if (body.equals(AUTHENTICATION_ERROR)) {
			response = new Response(false, AUTHENTICATION_FAILURE, AUTHENTICATION_ERROR, null, body);
		} else if (!body.startsWith("{")) {
			// Non-JSON text gives a failed Response whose message is NETWORK_FAILED and whose
			// status is AUTHENTICATION_FAILURE prefixed with "network".
			response = new Response(false, "network" + AUTHENTICATION_FAILURE, NETWORK_FAILED, null, body);
		} else {
			JSONStringResponse reply = new JSONStringResponse(body);
			// A reply without a status counts as AUTHENTICATION_FAILURE. success is true only when
			// the status is "success", in any letter case.
			String status = reply.getStatus() == null ? AUTHENTICATION_FAILURE : reply.getStatus();
			response = new Response("success".equalsIgnoreCase(status), status, reply.getMessage(), reply.getData(), body);
		}
		responseStatus = response.getStatus();
		return response;
	}
}
