/*
 * Central store of string keys, table names, labels and endpoint values used across the app, plus
 * a few process-wide mutable fields. Every member is static, so no instance is needed and every
 * class reads and writes the same values. Final String fields with literal values are constant
 * variables under Java rules, so classes that use them must be rebuilt to see a changed value. The
 * non-final fields are read at run time and may have been reassigned by any code. Nested
 * interfaces group related keys, and their fields are implicitly public, static and final.
 */
package com.dratevan.android.cms.utils;

import android.os.Environment;

public class Constants {

	
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String MAIN_DIRECTORY = "CMS";
	/**
	 * Absolute literal paths into one package's private data directory. They are not built from
	 * the running app's context, so they point at the real location only while the package name
	 * and directory layout match the literal.
	 */
	public static final String INTERNAL_DB_PATH = "/data/data/com.dratevan.msales/databases/DRATEVAN_DB";

	public static final String LOG_PATH = "/data/data/com.dratevan.msales/databases/msalesapp.log";
	/**
	 * OUTPUT_ZIP_FILE, the log path and the database path all lie inside SOURCE_ZIP_FOLDER, so the
	 * zip file sits in the very folder named as the zip source.
	 */
	public static final String OUTPUT_ZIP_FILE = "/data/data/com.dratevan.msales/databases/MyFile.zip";
	public static final String SOURCE_ZIP_FOLDER = "/data/data/com.dratevan.msales/databases";
	/**
	 * Computed once, when the class is first initialized. It is the external storage directory's
	 * path string with the folder name appended, and it does not follow any later change to
	 * external storage.
	 */
	public static final String ENCRYPTED_ERRORLOG_PATH = Environment
			.getExternalStorageDirectory() + "/msaleslogs";

	/**
	 * Plain mutable statics shared by the whole process and not volatile. A write from any thread
	 * changes the value that every other reader sees.
	 */
	public static boolean isSyncRunning = false;
	public static boolean flurryEnabled = true;
	/**
	 * Has no initializer, so it starts false.
	 */
	public static boolean isDrawableEnable;

	public static boolean isRootedDevie = false;
	/**
	 * Starts as the literal UserName rather than empty or null, so a check for empty or null does
	 * not reveal that it was never assigned.
	 */
	public static String userName = "UserName";

	/**
	 * Only the string value has to match the other side, so renaming a constant is harmless but
	 * editing its value is not.
	 */
	public static final String FIELD_SUCCESS = "success";
	public static final String FIELD_SERVER_STATUS_MSG = "status";
	public static final String FIELD_UPGRADE_MINOR = "upgrade_minor";
	public static final String FIELD_UPGRADE_MAJOR = "upgrade_major";

	public static final String FIELD_VERSION_CHECK = "versionCheck";

	/**
	 * The four endpoint strings are non-final and can be repointed at run time. Only LOGIN_URL
	 * ends with a slash, so a path appended to it needs no leading slash while paths appended to
	 * the others do.
	 */
	public static String LOGIN_URL = "https://cms-host.example/cms-server/api/";

	public static String CONTENT_UPLOAD = "https://cms-host.example/cms-server/ContentUpload";
	public static String MESSAGE_ATTACHMENT = "https://cms-host.example/cms-server/MessageAttachmentUploadService";
	public static String IMAGE_DOWNLOAD_URL = "https://cms-host.example";

	/**
	 * Held as a String, not a boolean, so code must compare it with string equality.
	 * Boolean.parseBoolean would read the default as true.
	 */
	public static String versionCheck = "true";
	/**
	 * These start empty, and nothing in this class ever sets them.
	 */
	public static String versionCheckParam = "";
	public static String LOGIN_PARAM = "";
	public static String PRINTER_NAME = "";

	public static final String KEY_CSM_ENTITY_TYPE_ID = "entityCsmTypeId";
	public static final String IS_FROM_NOTIFICATION = "isFromNotification";

	/**
	 * Public non-final array, so any code can replace both the reference and each of its three
	 * elements.
	 */
	public static String[] RECOMMENDED_PRINTER_NAMES = { "Evolute", "Maestros", "Other" };
	public static int PRINTERPOSITION = 2;

	public final static String MESSAGE_ATCHMNT_DIR = "message_content";

	/**
	 * Starts empty and changes only through assignment from outside this class.
	 */
	public static String imei = "";

	public static String VERSION_NAME = "";

	public static boolean isInvoiceChecking = false;

	/**
	 * Short column and payload keys. GCM_MESSAGE holds the same value as
	 * KEY_USER_RESPONSE_MESSAGE, so those two keys address the same field wherever both are used,
	 * while COLUMN_MESSAGE holds a different short value.
	 */
	public interface Broadcast_Messages {
		public static final String TABLE_BROADCAST_MESSAGE = "broadcast_message";
		public static final String EXPIRY_DATE = "expiry_date";

		public static final String GCM_MESSAGE = "message";
		public static final String GCM_KEY_BROADCAST_MESSAGE = "bm";
		public static final String GCM_KEY_SYNC = "sync";

		public static final String COLUMN_MESSAGE_ID = "id";
		public static final String COLUMN_MESSAGE = "me";
		public static final String COLUMN_DATA = "data";
		public static final String COLUMN_MESSAGE_TYPE = "mt";
		public static final String COLUMN_CHANNEL_LIST = "cl";
		public static final String COLUMN_CREATED_ON = "co";
		public static final String COLUMN_READ_STATUS = "rs";
	}

	/**
	 * TableName.SYNC holds the same value as DB_SYNC and SYNC_TABLE_NAME, so all three name one
	 * table, and changing one of them without the others splits them apart.
	 */
	public interface TableName {

		public static final String SYNC = "SYNC";
		public static final String SCHEDULE_CONTENT = "schedule_content_list";
		public static final String CHANNEL_MESSAGE_MAPPING = "channel_message_mapping";
		public static final String MESSAGE_COUNT_MAPPING = "message_count_mapping";
		public static final String USER_PERSONAL_DETAILS = "user_personal_details";
		public static final String USER_ACCESS_DETAILS = "user_access_details";
		public static final String APP_CONFIG = "app_config";
		public static final String WATCH_LATER = "watch_later_list";
		public static final String CONTENT = "Content";
		public static final String CATEGORY = "category";
		/**
		 * sqlite_sequence is the table SQLite itself keeps for AUTOINCREMENT counters, not one the
		 * app defines.
		 */
		public static final String SQLITE_SEQUENCE = "sqlite_sequence";
	}

	public interface MESSAGE {

		public static final String SYNC_MSG = "Downloading Data.";
		public static final String VISIT_TYPE_CHANGE = "Changing visit type may lost your saved data.Do you want to continue.";
		public static final String NO_RECORDS = "Sorry No Records.";
		public static final String SYNC_SUCCESS = "Sync Completed Successfully.";
		public static final String WRONG_POINTING = "Upgrade in progress.Application Data will now be cleared.";

	}

	public interface FlurryEvents {
		public static final String CONTENT_VIEWED = "CONTENT_VIEWED";
		public static final String CHANNEL_VIEWED = "CHANNEL_VIEWED";
		public static final String CONTENT_RESCHEDULED = "CONTENT_RESCHEDULED";

	}

	/**
	 * Drawer labels in mixed case, while Title holds upper-case headings. Drawer entries such as
	 * Diagnostic and Setting have no Title counterpart.
	 */
	public interface DrawerCategory {
		public static final String HOME = "Home";
		public static final String CHANNEL = "Channels";
		public static final String CONTENTS = "Contents";
		public static final String CHAT_GROUPS = "Chat Groups";
		public static final String MESSAGES = "Messages";
		public static final String SYNC = "Sync";
		public static final String SEARCH = "Search";
		public static final String DIAGNOSTICS = "Diagnostic";
		public static final String SETTING = "Setting";
		public static final String ACCOUNT_DETAILS = "Account Details";
		public static final String WATCH_LATER = "Watch Later";

	}

	public interface Title {
		public static final String HOME = "HOME";
		public static final String CHANNEL = "CHANNELS";
		public static final String CONTENT_DETAILS = "DETAILS";
		public static final String CONTENTS = "CONTENTS";
		public static final String MESSAGE_BROADCAST = "MESSAGE BROADCAST";
		public static final String SYNC = "SYNC";
		public static final String SEARCH = "SEARCH";
		public static final String ACCOUNT_DETAILS = "ACCOUNT DETAILS";
		public static final String WATCH_LATER = "WATCH LATER";

	}

	/**
	 * Type names are exact lowercase strings, and String.equals is case-sensitive, so a type sent
	 * as Video would not equal VIDEO.
	 */
	public interface ContentType {
		public static final String VIDEO = "video";
		public static final String IMAGE_GIF = "gif";
		public static final String IMAGE = "image";
		public static final String AUDIO = "audio";
		public static final String HTML = "html5";

		public static final String QUIZ = "quiz";
		public static final String SURVEY = "survey";
		public static final String PDF = "pdf";
		public static final String PPT = "powerpoint";
		public static final String EBOOK = "ebook";
		public static final String DOC = "word";
		public static final String EXCEL = "excel";
		public static final String TEXT = "text";

	}

	public interface ContentKey {
		public static final String ID = "id";
		public static final String CATEGORY_ID = "category_id";
		public static final String CONTENT_ID = "content_id";
		public static final String PLAY_TIME = "play_time";
		public static final String CATEGORY_ID_LIST = "category_id_list";
		public static final String PLAY_TYPE = "play_type";

	}

	/**
	 * CODE, KEY and VALUE share the short values also used by FIELD_CODE, STATUS_CODE and similar
	 * keys elsewhere in this class, so the string alone does not tell which group a key came from.
	 */
	public interface Analytics {
		public static final String START_SESSION = "START_SESSION";
		public static final String END_SESSION = "END_SESSION";
		public static final String SESSION_ID = "session_id";
		public static final String USER_CODE = "user_code";
		public static final String TRIGERRED_ON = "triggered_on";
		public static final String DESCRIPTION = "description";
		public static final String EVENT_PARAMETERS = "event_parameters";
		public static final String EVENT_NAME = "name";
		public static final String CODE = "code";
		public static final String KEY = "key";
		public static final String VALUE = "value";

	}

	public static final String EMPTY_STRING = "";

	public static final String KEY_USER_RESPONSE_MESSAGE = "message";

	public static final String FIELD_COMPANY_CODE = "companyCode";
	public static final String FIELD_COMPANY_NAME = "name";

	public static final String FIELD_LOGINNAME = "login";
	public static final String FIELD_PASSWORD = "password";
	public static final String FIELD_MOBILE_RIGHTS = "mobileRights";

	/**
	 * All three hold user, so as keys in one map or store they address the same entry.
	 */
	public static final String USER_STORAGE = "user";
	public static final String USER_DETAILS = "user";
	public static final String FIELD_USER_DETAIL = "user";
	public static final String USER_INFO = "UserInfo";

	public static final String INVOICE = "Invoice";
	public static final String RECEIPT = "Receipt";
	public static final String REPORT = "Reports";
	public static final String TRANSCATION = "Transaction Submission";
	public static final String GEO_TAG = "Geo Tag";

	/**
	 * The embedded newline splits this text over two lines wherever it is shown as is.
	 */
	public static final String USER_SESSION_EXPIRED = "Your session has been expired.\n Please Login Again.";
	public static final String _401 = "Authentication Error";
	public static final String INSTALL_GOOGLE_PLAY_SERIVCES = "Please Install/Update Google Play Services";

	public static final String FIELD_CODE = "code";
	public static final String FIELD_CIRCLE_CODE = "circleCode";
	public static final String FIELD_CIRCLE_CODE_INDEX = "circleCodeIndex";

	public static final String FIELD_KEY_MOBILE_INVOICE_NUMBER = "mobileInvoiceNumber";
	public static final String FIELD_KEY_RETAILER_NAME = "retailerName";

	// Entity Fields
	public static final String FIELD_ENTITY_CODE = "entityCode";
	public static final String FIELD_ENTITY_NAME = "entityName";
	public static final String FIELD_ENTITY_TYPE = "entityType";
	public static final String FIELD_ENTITY_INDICATOR = "entityIndicator";
	public static final String FIELD_ENTITY_GROUP = "entityGroup";

	public static final String DEFAULT_SEARCH_RECEIPT_FACADE = "DefaultSearchReceiptFacade";
	public static final String DEFAULT_SEARCH_INVOICE_FACADE = "DefaultSearchInvoiceFacade";

	public static final String DEFAULT_INVOICE_FACADE = "DefaultInvoiceFacade";
	public static final String DEFAULT_INVOICE_PERSISTANCE_SERVICE = "DefaultInvoicePersistanceService";
	public static final String DEFAULT_INVOICE_COMMUNICATION_SERVICE = "DefaultInvoiceCommunicationService";
	public static final String DEFAULT_RECEIPT_FACADE = "DefaultReceiptFacade";
	public static final String DEFAULT_RECEIPT_PERSISTANCE_SERVICE = "DefaultReceiptPersistanceService";
	public static final String DEFAULT_RECEIPT_COMMUNICATION_SERVICE = "DefaultReceiptCommunicationService";

	public static final String DEFAULT_STOCK_ALLOCATION_PERSISTANCE = "DefaultStockAllocationPersistance";
	public static final String DEFAULT_STOCK_ALLOCATION_FACADE = "DefaultStockAllocationFacade";
	public static final String DEFAULT_STOCK_ALLOCATION_COMMUNICATION = "DefaultStockAllocationCommunication";
	public static final String DEFAULT_DSE_STOCK_FACADE = "DefaultDseStockFacade";
	public static final String DEFAULT_RETAILER_STOCK_FACADE = "DefaultRetailerStockFacade";
	public static final String DEFAULT_DSE_STOCK_FOR_FTD_FACADE = "DefaultDseStockForFTDFacade";
	public static final String DEFAULT_REPORT_FACADE = "DefaultReportFacade";
	public static final String DEFAULT_COMPETITOR_PERSISTANCE = "DefaultCompetitorPersistance";
	public static final String DEFAULT_COMPETITOR_INFO_FACADE = "DefaultCompetitorInfoFacade";

	public static final String DEFAULT_RECOMMENDED_SALES_REPORT_FACADE = "DefaultRecommendedSalesReportFacade";

	public static final String PAGE_SIZE = "page-size";
	public static final String RECORD_LIMIT = "record-limit";

	public static final String LOGIN_FACADE = "loginFacade";

	public static final String COMMUNICATION_SERVICE = "communicationService";
	public static final String PERSISTENCE_SERVICE = "persistenceService";
	public static final String SERVER_URL = "server-url";
	public static final String APPLICATION_PERSISTANCE_SERVICE = "ApplicationPersistanceService";
	public static final String SYNC_PERSISTENCE_SERVICE = "syncPersistenceService";

	/**
	 * Upper-case names, while TableName uses lower and mixed case. SQLite matches table names
	 * without regard to case, but Java string comparison does not.
	 */
	public static final String DB_TRANSACTION_STATUS = "TRANSACTION_STATUS";
	public static final String DB_SYNC = "SYNC";
	public static final String DB_CHARGE_PACKAGE = "CHARGE_PACKAGE";
	public static final String DB_DISCOUNT_PACKAGE = "DISCOUNT_PACKAGE";
	public static final String DB_BEAT = "BEAT";
	public static final String DB_RETAILER = "RETAILER";
	public static final String DB_ITEM_GROUP = "ITEM_GROUP";
	public static final String DB_ITEM_GROUP_TYPE = "ITEM_GROUP_TYPE";
	public static final String DB_ITEM = "ITEM";
	public static final String DB_SAVED_RECEIPT = "SAVED_RECEIPT";
	public static final String DB_SAVED_INVOICE = "SAVED_INVOICE";
	public static final String APPLICATION_FACADE = "ApplicationFacade";

	public static final String SYNC_FACADE = "syncFacade";
	public static final String SYNC_REQUESTBUILDER_SERVICE = "syncRequestBuilder";
	/**
	 * SYNC_TABLE_SYNCDATE and SYNCDATE_INFO_KEY both hold lastSyncDate, so they name the same key.
	 */
	public static final String SYNC_TABLE_NAME = "SYNC";
	public static final String SYNC_TABLE_ENTITY = "entity";
	public static final String SYNC_TABLE_SYNCDATE = "lastSyncDate";
	public static final String SYNCDATE_INFO_KEY = "lastSyncDate";
	/**
	 * These five keys are non-final, unlike their neighbours, so their values can be reassigned at
	 * run time. RETAILER_LIST further down holds the same value as KEY_RETAILER_LIST.
	 */
	public static String LINE_ITEM_KEY_CODE = "code";
	public static String KEY_RETAILER_LIST = "retailerList";
	public static String KEY_CSM_LIST = "csmList";
	public static String KEY_DISTRIBUTOR_LIST = "distributorList";
	public static String LINE_ITEM_KEY_NAME = "name";

	public static final String BEAT_CODE = "beatList";
	public static final String BEAT_NAME = "name";
	public static final String RETAILER_LIST = "retailerList";
	/**
	 * RETAILER_CODE, CHARGE_PACKAGE_CODE and STATUS_CODE all hold code, and the NAME keys all hold
	 * name, so these keys differ in intent but not in value.
	 */
	public static final String RETAILER_CODE = "code";
	public static final String RETAILER_NAME = "name";
	public static final String RETAILER_STOCK = "availableStock";
	public static final String RETAILER_VALUE = "retailerValue";
	public static final String CHARGE_PACKAGE_CODE = "code";
	public static final String STATUS_CODE = "code";
	public static final String STATUS_NAME = "name";
	public static final String TRANSACTION_STATUS = "transactionStatus";

	public static final String INVOICE_NUMBER = "invoiceNumber";
	public static final String INVOICE_DATE = "invoiceDate";
	public static final String INVOICE_CYCLE = "invoiceCycle";
	public static final String RECEIPT_NUMBER = "receiptNumber";
	public static final String RECEIPT_DATE = "receiptDate";
	public static final String AMOUNT = "amount";
	/**
	 * CONTENT differs from TableName.CONTENT only in the case of its first letter, so the two
	 * compare unequal in Java.
	 */
	public static final String CONTENT = "content";
	public static final String LINE_ITEMS = "lineItems";
	public static final String ITEM_CODE = "itemCode";
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_TYPE = "itemType";
	public static final String ITEM_AMOUNT = "itemAmount";
	public static final String ITEM_GROUP_CODE = "itemGroupCode";
	public static final String ITEM_GROUP_TYPE_KEY = "itemGroupType";
	public static final String QUANTITY = "quantity";
	public static final String RECOMMENDED_QUANTITY = "recommendedQuantity";
	public static final String RECOMMENDED_VALUE = "recommendedValue";

	public static final String TYPE_OF_EMAIL_BACKUP = "backup";
	public static final String TYPE_OF_EMAIL_ERROR = "errorLog";

	// RETAILER KEY ID
	public static final String KEY_RETAILER_ENTITY_TYPE_ID = "entityRetailerTypeId";
	public static final String KEY_DIST_ENTITY_TYPE_ID = "entityDistTypeId";
	public static final String KEY_RSPOPDISPLAYED_DATE = "rs_popup_display_date";
	public static final String SYNC_COMMUNICATION_SERVICE = "syncCommunicationService";

	public static final String SERIAL_NUMBER_LIST = "serialNumberList";

	// GEO_TAGG
	public static final String GEO_FACADE = "geotagfacade";
	public static final String GEO_PERSISTANCE = "geopersistance";
	public static final String APPLICATION_CONFIGURATION = "ApplicationConfiguration";
	public static final String GEO_COMMUNICATION = "geocommunication";

	public static final String FAILURE = "failure";

	public static final String GOOGLE_URL = "http://www.google.co.in/";
	/**
	 * Parameter keys that go with the FlurryEvents names above. As interface fields they are
	 * constants.
	 */
	public interface FlurryEventParameter {

		public static final String USER_NAME = "USER_NAME";
		public static final String CONTENT_NAME = "CONTENT_NAME";
		public static final String CONTENT_TYPE = "CONTENT_TYPE";
		public static final String CHANNEL_NAME = "CHANNEL_NAME";
		
	}

	

}
