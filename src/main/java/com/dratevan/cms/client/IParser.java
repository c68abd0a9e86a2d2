/*
 * Declares a parser that turns raw response text into a Response, stores it with a status string,
 * and names three fixed status strings.
 */
package com.dratevan.cms.client;

public interface IParser {
	public Response getResponse();

	public void setResponse(Response response);

	public String getResponseStatus();

	public void setResponseStatus(String responseStatus);

	public Response parseResponse(String responseData);

	public static final String AUTHENTICATION_FAILURE = "failure";
	public static final String AUTHENTICATION_ERROR = "Authentication Error";
	public static final String NETWORK_FAILED = "Network Failed";
}
