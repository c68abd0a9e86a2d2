/*
 * Fixes the request type to sync and leaves the entity, action and authenticated user to callers.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class SyncRequestBuilder extends AuthenticatedRequestBuilder {

	public static final String SYNC = "sync";

	public SyncRequestBuilder(final String entity, final String action, final JSONObject authUserJSON) {
		super(SYNC, entity, action, authUserJSON);

	}

}
