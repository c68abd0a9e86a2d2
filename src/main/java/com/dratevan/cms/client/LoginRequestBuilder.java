/*
 * Builds an authenticated request from caller-given type, entity, action and user JSON, with no
 * additions.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class LoginRequestBuilder extends AuthenticatedRequestBuilder {

	public LoginRequestBuilder(final String type, final String entity, final String action,
			final JSONObject jsonObject) {
		super(type, entity, action, jsonObject);

	}

}
