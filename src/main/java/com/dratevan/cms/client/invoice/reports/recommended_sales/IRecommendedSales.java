/*
 * Declares the recommended-sales model: a JSON-backed request with beat, DSE and retailer fields,
 * plus nested IItem and IStock views of the returned items. All three extend IJSONDataStore, so
 * each exposes its backing JSON through toJSON.
 */
package com.dratevan.cms.client.invoice.reports.recommended_sales;

import com.dratevan.cms.client.invoice1.IJSONDataStore;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public interface IRecommendedSales extends IJSONDataStore
{
	void init(JSONObject savedData);
	
	void reset();
	
	/**
	 * Takes the response items as a JSONArray, which getItemList then exposes as IItem views.
	 */
	void setResponse(JSONArray itemJsonArray);
	
	IRecommendedSales.IItem[] getItemList();
	
	void setBeatCode(String beatCode);
	
	void setBeatName(String beatName);
	
	void setDSECode(String dseCode);
	
	void setRetailerCode(String retailerCode);
	
	void setRetailerName(String retailerName);
	
	String getBeatCode();
	
	String getBeatName();
	
	String getDSECode();
	
	String getRetailerCode();
	
	String getRetailerName();
	
	String getInvoiceType();
	
	void setMobileRights(String mobileRights);
	
	/**
	 * Takes no value, so the implementing class chooses the invoice type.
	 */
	void setInvoiceType();
	
	void setLastSyncDate(String lastSyncDate);
	
	public interface IItem extends IJSONDataStore
	{
		String getItemCode();
		
		String getItemGroupCode();
		
		String getItemGroupTypeCode();
		
		String getItemName();
		
		String getItemType();
		
		IRecommendedSales.IStock getRecommendedSales();
		
		IRecommendedSales.IStock getRetailerStock();
	}
	
	public interface IStock extends IJSONDataStore
	{
		Long getQuantity();
		
		Double getValue();
	}
}
