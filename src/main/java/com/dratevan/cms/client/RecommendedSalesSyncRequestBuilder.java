/*
 * Builds a sync request with entity recommendedSales and action add; its data object is the JSON
 * from the sales data's toJSON, cast to JSONObject.
 */
package com.dratevan.cms.client;

import com.dratevan.cms.client.invoice.reports.recommended_sales.IRecommendedSales;

import org.json.me.JSONObject;

public class RecommendedSalesSyncRequestBuilder extends SyncRequestBuilder {

	private static final String RECOMMENDED_SALES = "recommendedSales";

	public RecommendedSalesSyncRequestBuilder(JSONObject userDataJson,
			IRecommendedSales recommendedSalesData, final String mobileRights) {
		super(RECOMMENDED_SALES, "add", userDataJson);
		setRequestData((JSONObject) recommendedSalesData.toJSON());
	}
}
