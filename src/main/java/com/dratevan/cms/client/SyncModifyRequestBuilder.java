/*
 * Builds a sync request whose header action is always modify. Its data carries lastSyncDate,
 * pageNumber and pageSize, so pageNumber is 0 for every request of this type.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class SyncModifyRequestBuilder extends SyncRequestBuilder {

	public static final String MODIFY = "modify";
	  
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE= "pageSize";

	public SyncModifyRequestBuilder(final String entity, final long lastSyncTimeStamp, final String action,
			final JSONObject userJson, Integer pageSize) throws Exception {
		super(entity, MODIFY, userJson);
		put(LAST_SYNC_DATE, new Long(lastSyncTimeStamp));
		put(PAGE_NUMBER, new Integer(0));
		put(PAGE_SIZE, pageSize);

	}

}
