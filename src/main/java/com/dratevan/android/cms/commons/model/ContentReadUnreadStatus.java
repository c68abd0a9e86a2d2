/*
 * A singleton over the sync persistence service that marks content as read and queries unread
 * state and counts. Each getInstance call refreshes the static persistence service, but the
 * context is kept from the first call.
 */
package com.dratevan.android.cms.commons.model;

import android.content.Context;

import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

public class ContentReadUnreadStatus {
	Context context;
	private static ISyncPersistenceService defaultSyncPersistenceService;
	private static ContentReadUnreadStatus instance;

	
	private ContentReadUnreadStatus(Context context) {
		this.context = context;
	}
	
	public static ContentReadUnreadStatus getInstance(Context context)
	{
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
		if(instance == null)
		{
			instance = new ContentReadUnreadStatus(context);
		}
		
		return instance;
		
	}
	
	public void addToReadstatusTable(String contentID,String categoryID){
		
		defaultSyncPersistenceService.addEntryToReadStatusTable(contentID, categoryID);
		
	}
	
	/**
	 * Returns the count as the String the persistence service provides, not as a number.
	 */
	public String getUnreadContentCount(String categoryID){
		
		return defaultSyncPersistenceService.getUnreadCount(categoryID);
	}
	
	public boolean checkUnreadContent(String contentID,String categoryID){
		
		return defaultSyncPersistenceService.checkUnreadStatusOfContent(contentID, categoryID);
	}
	
	public String checkUnreadMessageCount(String type){
		
		return defaultSyncPersistenceService.getUnreadMesageCount();
	}
	
	
}
