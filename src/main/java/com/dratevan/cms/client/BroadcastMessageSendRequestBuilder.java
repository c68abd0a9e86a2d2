/*
 * Builds authenticated requests from a caller-chosen type, entity and action, adding nothing
 * beyond its parent's behaviour.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class BroadcastMessageSendRequestBuilder extends AuthenticatedRequestBuilder {

	public BroadcastMessageSendRequestBuilder(final String type, final String entity, final String action,
			final JSONObject authenticatedUserJSON) {
		super(type, entity, action, authenticatedUserJSON);
	}

}
