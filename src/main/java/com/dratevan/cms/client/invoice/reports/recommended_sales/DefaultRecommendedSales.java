/*
 * Holds a recommended-sales request as a JSONObject, along with the items from a response. The
 * setters write beat, DSE, retailer, invoice type, mobile rights and last sync date into
 * requestJson through JSONUtil, and toJSON returns that same object. init(savedData) puts a saved
 * object in its place, and reset starts a new empty one. setResponse wraps each element of a
 * JSONArray in a DefaultItem. Each item gives DefaultStock views of its recommended sales and
 * retailer stock, and their getters turn missing numbers into zero.
 */
package com.dratevan.cms.client.invoice.reports.recommended_sales;

import com.dratevan.component.json.JSONUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class DefaultRecommendedSales implements IRecommendedSales 
{
	/**
	 * init and reset replace this object rather than clear it, so a caller still holding an
	 * earlier toJSON result keeps the old object.
	 */
	private JSONObject requestJson;
	/**
	 * Stays null until setResponse runs.
	 */
	private IItem[] itemList;

	/**
	 * The only value setInvoiceType ever writes.
	 */
	private final String FIELD_INVOICE_TYPE_SALES = "Secondary Sales Invoice";

	private static final String KEY_ITEM_CODE = "itemCode";
	private static final String KEY_ITEM_GROUP_CODE = "itemGroupCode";
	private static final String KEY_ITEM_GROUP_TYPE_CODE = "itemGroupTypeCode";
	private static final String KEY_ITEM_NAME = "itemName";
	private static final String KEY_ITEM_TYPE = "itemType";
	private static final String KEY_RECOMMENDED_SALES = "recommendedSales";
	private static final String KEY_RETAILER_STOCK = "retailerStock";
	private static final String KEY_VALUE = "value";
	private static final String KEY_QUANTITY = "quantity";

	private static final String KEY_BEAT_CODE = "beatCode";
	private static final String KEY_BEAT_NAME = "beatName";
	private static final String KEY_DSE_CODE = "dseCode";
	private static final String KEY_RETAILER_CODE = "retailerCode";
	private static final String KEY_RETAILER_NAME = "retailerName";
	private static final String KEY_LAST_SYNC_DATE = "lastSyncDate";
	private static final String KEY_INVOICE_TYPE = "invoiceType";
	
	public DefaultRecommendedSales() 
	{
		init();
	}

	private void init() 
	{
		requestJson = new JSONObject();
	}

	/**
	 * Adopts savedData itself, so later setters write into the caller's object.
	 */
	public void init(JSONObject savedData) 
	{
		requestJson = savedData;
	}

	public void reset() 
	{
		init();
	}

	public void setResponse(JSONArray itemJsonArray) 
	{
		// An empty array gives a zero-length list, not null.
		itemList = new DefaultItem[itemJsonArray.length()];
		for (int i = 0; i < itemJsonArray.length(); i++) 
		{
			try 
			{
				itemList[i] = new DefaultItem((JSONObject) itemJsonArray.get(i));
			} 
			catch (JSONException e) 
			{
				// A failed element leaves itemList[i] null and the loop goes on with the rest, so
				// getItemList can hold null entries.
				e.printStackTrace();
			}
		}
	}

	public IItem[] getItemList() {
		return itemList;
	}

	public void setBeatCode(String beatCode) {
		JSONUtil.setJSONProperty(requestJson, KEY_BEAT_CODE, beatCode);
	}

	public void setBeatName(String beatName) {
		JSONUtil.setJSONProperty(requestJson, KEY_BEAT_NAME, beatName);

	}

	public void setDSECode(String dseCode) {
		JSONUtil.setJSONProperty(requestJson, KEY_DSE_CODE, dseCode);
	}

	public void setRetailerCode(String retailerCode) {
		JSONUtil.setJSONProperty(requestJson, KEY_RETAILER_CODE, retailerCode);
	}

	public void setRetailerName(String retailerName) {
		JSONUtil.setJSONProperty(requestJson, KEY_RETAILER_NAME, retailerName);
	}

	public Object toJSON() 
	{
		return requestJson;
	}

	public String getBeatCode() 
	{
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_BEAT_CODE);
	}

	public String getBeatName() 
	{
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_BEAT_NAME);
	}

	public String getDSECode() 
	{
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_DSE_CODE);
	}

	public String getRetailerCode() {
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_RETAILER_CODE);
	}

	public String getRetailerName() 
	{
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_RETAILER_NAME);
	}
	
	public String getInvoiceType() {
		return (String) JSONUtil.getJSONProperty(requestJson, KEY_INVOICE_TYPE);
	}
	
	/**
	 * Uses a literal key with no constant and has no matching getter.
	 */
	public void setMobileRights(String mobileRights) {
		JSONUtil.setJSONProperty(requestJson, "mobileRights", mobileRights);
	}
	

	/**
	 * Takes no argument and writes FIELD_INVOICE_TYPE_SALES, which getInvoiceType reads back under
	 * the same key.
	 */
	public void setInvoiceType() 
	{
		JSONUtil.setJSONProperty(requestJson, KEY_INVOICE_TYPE, FIELD_INVOICE_TYPE_SALES);
	}
	
	public void setLastSyncDate(String lastSyncDate) {
		JSONUtil.setJSONProperty(requestJson, KEY_LAST_SYNC_DATE, lastSyncDate);
	}
	
	/**
	 * Reads each field from its JSONObject on every call; nothing is parsed up front.
	 */
	public class DefaultItem implements IItem 
	{
		private JSONObject itemJson;

		public DefaultItem(JSONObject itemJson) 
		{
			this.itemJson = itemJson;
		}

		public String getItemCode() {
			return (String) JSONUtil.getJSONProperty(itemJson, KEY_ITEM_CODE);
		}

		public String getItemGroupCode() {
			return (String) JSONUtil.getJSONProperty(itemJson, KEY_ITEM_GROUP_CODE);
		}

		public String getItemGroupTypeCode() {
			return (String) JSONUtil.getJSONProperty(itemJson,
					KEY_ITEM_GROUP_TYPE_CODE);
		}

		public String getItemName() {
			return (String) JSONUtil.getJSONProperty(itemJson, KEY_ITEM_NAME);
		}

		public String getItemType() {
			return (String) JSONUtil.getJSONProperty(itemJson, KEY_ITEM_TYPE);
		}

		/**
		 * Never returns null: a missing recommendedSales entry gives a DefaultStock over a new
		 * empty JSONObject, whose quantity and value read as zero.
		 */
		public IStock getRecommendedSales() 
		{
			return (JSONUtil.getJSONProperty(itemJson, KEY_RECOMMENDED_SALES) != null ? new DefaultStock(
					(JSONObject) JSONUtil.getJSONProperty(itemJson,KEY_RECOMMENDED_SALES))
					: new DefaultStock(new JSONObject()));

		}

		public IStock getRetailerStock() 
		{
			// Uses the same empty-object fallback as getRecommendedSales, for the retailerStock
			// entry.
			return (JSONUtil.getJSONProperty(itemJson, KEY_RETAILER_STOCK) != null ? new DefaultStock(
					(JSONObject) JSONUtil.getJSONProperty(itemJson,KEY_RETAILER_STOCK))
					: new DefaultStock(new JSONObject()));
		}

		public Object toJSON() {
			return this.itemJson;
		}
	}

	public class DefaultStock implements IStock 
	{
		private JSONObject salesJson;

		public DefaultStock(JSONObject salesJson) 
		{
			this.salesJson = salesJson;
		}

		/**
		 * Parses the text form of the stored value, so both 5 and "5" give 5, and a missing key
		 * gives 0. Text such as 5.5 makes Long.parseLong throw NumberFormatException.
		 */
		public Long getQuantity() 
		{
			Long l;
			if (JSONUtil.getJSONProperty(salesJson, KEY_QUANTITY) != null) 
			{
				long qty = Long.parseLong(JSONUtil.getJSONProperty(
						salesJson, KEY_QUANTITY).toString());
				l = new Long(qty);
			} 
			else
			{
				l = new Long(0);
			}
			return l;
		}

		/**
		 * Follows the same pattern with Double.parseDouble: 7 gives 7.0, and a missing key gives
		 * 0.0.
		 */
		public Double getValue() 
		{
			Double d;
			if (JSONUtil.getJSONProperty(salesJson, KEY_VALUE) != null) 
			{
				double value = Double.parseDouble(JSONUtil.getJSONProperty(
						salesJson, KEY_VALUE).toString());
				d = new Double(value);
			} 
			else
			{
				d = new Double(0);
			}
			return d;
		}

		public Object toJSON() {
			return this.salesJson;
		}

	}
}
