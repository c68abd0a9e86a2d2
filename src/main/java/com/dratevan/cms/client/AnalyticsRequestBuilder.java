package com.dratevan.cms.client;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Always sends a "transaction"/"add" request with user details. The data string replaces the data
 * object.
 */
public class AnalyticsRequestBuilder extends AuthenticatedRequestBuilder {

	public AnalyticsRequestBuilder(final String entity, final JSONObject userJson, final String data)
			throws JSONException {
		super(TRANSACTION, entity, ADD, userJson);
		// Throws JSONException when the data is not a valid JSON object, so no builder is made.
		final JSONObject jsonObject = new JSONObject(data);
		setRequestData(jsonObject);
	}

	/** Action keys. Used to identify the type of request to be performed. */
	public static final String ADD = "add";
	/** Request type for transactions. */
	public static final String TRANSACTION = "transaction";
}
