/*
 * Builds a sync request with action add. Its data holds lastSyncDate from the timestamp,
 * pageNumber fixed at 0 and the given pageSize, and a failed put surfaces as the constructor's
 * Exception.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class SyncAddRequestBuilder extends SyncRequestBuilder {

	public static final String ADD = "add";
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE= "pageSize";

	public SyncAddRequestBuilder(final String entity, final String action, final long lastSyncTimeStamp,
			final JSONObject userJson, Integer pageSize) throws Exception {
		super(entity, ADD, userJson);
	
		
		put(LAST_SYNC_DATE, new Long(lastSyncTimeStamp));
		put(PAGE_NUMBER, new Integer(0));
		put(PAGE_SIZE, pageSize);

	}
}
