/*
 * Builds a sync request for the given entity whose header action is always image. With a page size
 * of 20, its data array becomes [{lastSyncDate: the timestamp, pageNumber: 0, pageSize: 20}].
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class SyncImageRequestBuilder extends SyncRequestBuilder {

	public static final String IMAGE = "image";
	public static final String DELETE="delete";
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE= "pageSize";


	public SyncImageRequestBuilder(final String entity, final long lastSyncTimeStamp, final String action,
			final JSONObject authenticatedUserJSON, Integer pageSize) throws Exception {
		super(entity, IMAGE, authenticatedUserJSON);
		put(LAST_SYNC_DATE, new Long(lastSyncTimeStamp));
		put(PAGE_NUMBER, new Integer(0));
		put(PAGE_SIZE, pageSize);

	}

}
