/*
 * Gathers the text constants the program shares: record store and table names, JSON and
 * configuration keys, field and status values, and menu, report and alert titles. The final fields
 * are compile-time constants, so classes that use them hold their own copy of the text and must be
 * recompiled after a change here. The user_Login, imei and title fields are plain public statics,
 * shared mutable state that any class may reassign while the program runs.
 */
package com.dratevan.component.util;

public class CoreConstants {

	// RMS Names
	public static final String RMS_INVOICING_CHECK = "INVOICING_CHECK";
	/**
	 * Several record store names share their text with table names below; for example RMS_RETAILER
	 * and TABLE_RETAILER are both "RETAILER", so code that goes by the text alone cannot tell
	 * which one it was given.
	 */
	public static final String RMS_BEAT = "BEAT";
	public static final String RMS_CONSUME = "CONSUME";
	public static final String RMS_ITEM = "ITEM";
	public static final String RMS_RETAILER = "RETAILER";
	public static final String RMS_DSE = "DSE";
	public static final String RMS_SAVED_INVOICE = "SAVED_INVOICE";
	public static final String RMS_SAVED_RECEIPT = "SAVED_RECEIPT";
	public static final String RMS_SYNC = "SYNC";
	public static final String RMS_CHARGE_PACKAGE = "CHARGE_PACKAGE";
	public static final String RMS_DISCOUNT_PACKAGE = "DISCOUNT_PACKAGE";
	public static final String RMS_TRANSACTION_STATUS = "TRANSACTION_STATUS";
	public static final String RMS_CONFIG_INFO = "CONFIG_INFO";
	public static final String RMS_COMPETITOR = "COMPETITOR";
	public static final String RMS_STOCK = "STOCK";
	public static final String RMS_ITEM_GROUP = "ITEM_GROUP";
	public static final String RMS_ITEM_GROUP_TYPE = "ITEM_GROUP_TYPE";

	//Table names
	public static final String TABLE_IMEI = "IMEI";
	public static final String TABLE_RETAILER = "RETAILER";
	public static final String TABLE_CONSUME_NONSERIALYTRACK = "CONSUME_NONSERIALYTRACK";
	public static final String TABLE_SAVED_RECEIPT = "SAVED_RECEIPT";
	public static final String TABLE_SAVED_INVOICE = "SAVED_INVOICE";
	public static final String TABLE_SYNC = "SYNC";
	public static final String TABLE_GEO_TAG = "GEO_TAG";
	public static final String TABLE_RECOMMENDED_SALES = "RECOMMENDED_SALES";
	public static final String TABLE_SAVED_STOCKALLOCATE = "SAVED_STOCKALLOCATE";

	// User profile response constants
	public static final String USER_RESPONSE_STATUS = "status";
	/**
	 * Along with USER_RESPONSE_STATUS, these equal the "status", "message" and "data" keys that
	 * JSONStringResponse reads through its own string literals, so editing them here does not
	 * change what that class extracts.
	 */
	public static final String USER_RESPONSE_MESSAGE = "message";
	public static final String USER_RESPONSE_DATA = "data";
	/**
	 * USER_STORAGE and USER_DETAIL_JESONOBJECT hold the same text "user", so any lookup by value
	 * treats them as one name.
	 */
	public static final String USER_STORAGE = "user";
	public static final String USER_DETAIL_JESONOBJECT = "user";

	//RMS KEYS
	public static final String DISTRIBUTOR_VIEW = "distview";
	public static final String DSE_VIEW = "dseview";
	public static final String DEFAULT = "default";

	/**
	 * JSONParser searches for a key wrapped in double quotes, so "entity" is matched only when a
	 * quote follows it and never inside "entityList", "entityType" or "entityCode"; it does take
	 * the first such key anywhere, even one inside a nested object.
	 */
	public static final String KEY_ENTITY = "entity";
	public static final String KEY_ENTITY_LIST = "entityList";

	public static final String KEY_DSE_LIST = "dseList";
	public static final String KEY_CODE = "code";
	public static final String KEY_NAME = "name";

	/**
	 * If a list key is given to JSONParser.getArray, each '{...}' element of that array comes back
	 * as one Vector string, and an array holding no objects gives an empty Vector rather than
	 * null.
	 */
	public static final String KEY_RETAILER_LIST = "retailerList";
	public static final String KEY_BEAT_CODE = "beatCode";

	public static final String KEY_ISMAP = "isMap";
	public static final String KEY_TYPE = "type";
	public static final String KEY_QUANTITY = "quantity";
	public static final String KEY_REGION_STATE_CODE = "regionStateCode";
	public static final String KEY_DISTRIBUTOR = "Distributor";
	public static final String KEY_RETAILER = "Retailer";
	public static final String KEY_DSE_NAME = "dseName";
	public static final String KEY_RETAILER_NAME = "retailerName";
	public static final String KEY_RSPOPDISPLAYED_DATE = "rs_popup_display_date";

	//INVOICE_CONFIGURATION
	public static final String CONFIG_KEY_INVOICE_TRANSACTION_TYPE = "invoice-transaction-type";
	/**
	 * Configuration keys name child elements under <app-config>;
	 * XMLApplicationConfiguration.getValue returns the element's text and throws a
	 * RuntimeException when the element is absent.
	 */
	public static final String CONFIG_KEY_RECEIPT_TRANSACTION_TYPE = "receipt-transaction-type";

	//clientVersion
	public static final String CONFIG_KEY_RECEIPT_CLIENT_VERSION = "client-version";

	//IMEI CHECK
	public static final String CONFIG_KEY_APPLICATION_IMEI_CHECK_SERVER_URL = "imei-check-server-url";
	public static final String IMEI_ENCRYPTION_KEY = "com.dratevan.msales.vodafone.client.Utilities";
	public static final String CONFIG_KEY_SERVER_URL = "server-url";

	// Page Size of Record in Invoice/Receipt/Stock
	public static final String CONFIG_KEY_PAGE_SIZE = "page-size";
	/**
	 * Configuration values come back as text, so <page-size>10</page-size> yields the string "10",
	 * which the caller has to convert before using it as a number.
	 */
	public static final String CONFIG_KEY_CHEQUE_NUMBER_LENGTH = "cheque-number-length";

	public static final String CONFIG_KEY_DATE_RANGE = "search-date-range";

	//keys
	public static final String KEY_TRANSACTION_ID = "transactionId";
	public static final String KEY_ITEMGROUPTYPECODE = "itemGroupType";
	public static final String KEY_COMPRTITOR_DATE = "competitorInfoDate";
	public static final String KEY_DISTRIBUTOR_TAG = "distributortag";
	public static final String KEY_IMEI = "imeiNo";
	public static final String KEY_RETAILER_TAG = "retailertag";
	public static final String KEY_MOBILE_TRANSACTION_NUMBER = "mobileTransactionNumber";
	public static final String KEY_DATA = "data";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_CAN_RESUBMIT = "canResubmit";
	public static final String KEY_ENTITY_TYPE_ID = "entityTypeId";
	public static final String KEY_ENTITY_CODE = "entityCode";
	public static final String KEY_ITEM_CODE = "itemCode";
	public static final String KEY_ITEM_IS_SERIALLY_TRACKED = "isSeriallyTracked";
	public static final String KEY_MSISDN_SYSREF_ID = "sysRefId";
	public static final String KEY_ITEM_CHARGE_MRP = "mrp";
	public static final String KEY_ITEM_DISCOUNT_MRP = "discountMrp";
	public static final String KEY_MOBILE_INVOICE_NUMBER = "mobileInvoiceNumber";
	public static final String KEY_RECIPT_DATE = "receiptDate";
	public static final String KEY_INVOICE_DATE = "invoiceDate";
	public static final String KEY_INVOICE_FLAG = "invoiceFlag";
	public static final String KEY_RETAILER_CODE = "retailerCode";
	public static final String KEY_ENTITY_TYPE = "entityType";

	// Field values
	public static final String FIELD_LOGINNAME = "login";
	public static final String FIELD_ERROR = "error";
	public static final String FIELD_PENDING = "pending";
	public static final String FIELD_FAILED = "failed";

	public static final String MSISDN_SYSREF_ID_VALUE = "4";
	public static final String ITEM_CATEGORY_CODE = "Saleable";
	/**
	 * JSONParser returns a quoted value without its quotes, so a field written as "Y" compares
	 * equal to this constant.
	 */
	public static final String SERIALLY_TRACKED_YES = "Y";

	// Status
	public static final String STATUS_RESPONSE_SUCCESS = "success";
	/**
	 * For the reply {"status":"success"}, JSONStringResponse.getStatus() returns success without
	 * quotes, equal to STATUS_RESPONSE_SUCCESS; an unquoted value is returned as written, up to
	 * the next comma or closing brace or bracket.
	 */
	public static final String STATUS_RESPONSE_FAILURE = "failure";
	public static final String STATUS_COMPLETE = "complete";
	public static final String STATUS_NETWORK_FAILURE = "networkfailure";
	public static final String MOBILE_RIGHTS = "mobileRights";

	public static final String EMPTY_STRING = "";

	// UPGRADE
	public static final String FIELD_UPGRADE_MAJOR = "upgrade_major";
	public static final String FIELD_UPGRADE_MINOR = "upgrade_minor";

	// Stock Array Indexing
	public static final String STOCK_START_SERIAL_NO = "start";
	public static final String STOCK_END_SERIAL_NO = "end";

	// Dynamic User Name
	public static String user_Login = "";

	//IMEI
	public static String imei = "";

	//Menu Title
	public static String Invoice_Title = "Invoice";
	/**
	 * The title fields are public and not final, so any class can change a title at run time and
	 * every later reader sees the new text; unlike the final constants, they are read from the
	 * field each time rather than copied into the using class.
	 */
	public static String Receipt_Title = "Receipt";
	public static String Report_Title = "Reports";
	public static String Sync_Title = "Masters Sync";
	public static String Geo_Title = "Geo Tag";
	public static String Stock_Allocation = "Stock Allocation";
	public static String Competitor_Info = "Competitor Info";
	public static String Recommended_Sales = "Recommended Sales";
	public static String Retailer_Stock = "Retailer Stock";
	public static String DSE_Stock = "DSE Stock";
	public static String DSE_Stock_FTD = "DSE Stock and Sales";
	//SyncMenu Title
	public static String Item_Group_Type = "Item Group Type Sync";
	/**
	 * This RETAILER is a title, "Retailer Sync", and differs from RMS_RETAILER and TABLE_RETAILER,
	 * whose text is "RETAILER".
	 */
	public static String RETAILER = "Retailer Sync";
	public static String Item = "Item Sync";
	public static String Dse = "Dse Sync";

	// Reports Title
	public static String CALLS_FTD = "CALLS For Day";
	public static String SALES_FTD = "SALES For Day";
	public static String TOTAL_MARKET_STOCK = "Total Distributor Stock";
	public static String TOTAL_SIM_ACTIVATION = "Total Sim Activation";
	public static String BEAT_COUNTER = "Beat Counter";
	public static String TOTAL_SIM_ACTIVATION_DSE = "Total Sim Activation for DSE";
	public static String ETOPUP_SALES = "Distributorwise ETopUp_Sales";
	public static String PENDENCY_REPORT = "Pendency Report";
	public static String STOCK_INFO = "Retailer Stock Information";
	public static String ITEMWISE_SALES_FTD = "Itemwise Sales For Day";

	//SubMenuTitles
	public static String subMenuTitle_Search = "Search";
	public static String subMenuTitle_Create = "Create";
	public static String subMenuTitle_Tag = "Tag";
	public static String subMenuTitle_View = "View";
	public static String subMenuTitle_Saved = "Saved";

	//Alert Messages
	public static final String ALERT_MSG_ONLINE_RECOMMENDED_SALES = "Want to go For Online Recommended Sales?";
}
