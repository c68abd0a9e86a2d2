/*
 * Extends the base sync request with paging. After the superclass takes the entity, state and user
 * JSON, the constructor puts lastSyncDate, pageNumber and pageSize under the public key constants.
 */
package com.dratevan.cms.client.sync.implementation;

import com.dratevan.cms.client.SyncRequestBuilder;

import org.json.me.JSONObject;

public class SyncPageRequestBuilder extends SyncRequestBuilder
{

	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE = "pageSize";
	public static final String LAST_SYNC_DATE = "lastSyncDate";
	
	public SyncPageRequestBuilder(String entity,String entityState,int pageCount, String lastSyncDate,JSONObject userJson,Integer pageSize) throws Exception
	{
		
		super(entity ,entityState,userJson);
		
		put(LAST_SYNC_DATE, lastSyncDate);
		// pageCount is boxed, so it is stored as an Integer like pageSize.
		put(PAGE_NUMBER, Integer.valueOf(pageCount));
		put(PAGE_SIZE, pageSize);
			
	}	
}
