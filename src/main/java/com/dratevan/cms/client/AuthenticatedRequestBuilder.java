/*
 * A request builder whose build output always carries the user JSON, because
 * shouldAddAuthorizationDetails is fixed to true and final.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class AuthenticatedRequestBuilder extends HeaderRequestBuilder {

	public AuthenticatedRequestBuilder(final String type, final String entity, final String action,
			final JSONObject authenticatedUserJSON) {
		super(type, entity, action, authenticatedUserJSON);

	}

	@Override
	public final boolean shouldAddAuthorizationDetails() {
		return true;
	}

}
