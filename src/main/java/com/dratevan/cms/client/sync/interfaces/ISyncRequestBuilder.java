/*
 * Declares builders that return sync requests as Strings for the init, page, completion, analytics
 * and recommended-sales phases. CIRCLE_CODE is a shared key name.
 */
package com.dratevan.cms.client.sync.interfaces;

public interface ISyncRequestBuilder 
{
	public static final String CIRCLE_CODE = "circleCode";
	
	public String createSyncInitRequest(String entity, String type);
	public String createSyncPageRequest(String entity, String type,int pageCount ,String lastSyncDate);
	public String createSyncCompletionRequest(String entity, String type);
	public String createSyncAnalyticsRequest(String entity, String type);
	public String createRecommendedSalesSyncRequest(String entity, String type, String circleCode, String lastSyncDate);

}
