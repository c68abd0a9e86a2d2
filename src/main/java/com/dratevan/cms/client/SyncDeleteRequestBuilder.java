/*
 * Builds a sync request with action delete. Its data carries lastSyncDate, pageNumber 0 and
 * pageSize, and any failed put aborts the constructor with an Exception.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public class SyncDeleteRequestBuilder extends SyncRequestBuilder {

	public static final String DELETE = "delete";
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE= "pageSize";

	public SyncDeleteRequestBuilder(String entity, long lastSyncDate, JSONObject userJSON,Integer pageSize) throws Exception {
		super(entity, DELETE, userJSON);
		put(LAST_SYNC_DATE, new Long(lastSyncDate));
		put(PAGE_NUMBER, new Integer(0));
		put(PAGE_SIZE, pageSize);

	}

}
