/*
 * Numbers the sync targets from 0 to 27 and maps them to display labels and derived names.
 * getDisplayName switches on the number and returns "None" for a value that has no case. getName
 * uppercases that label and turns spaces into underscores.
 */
package com.dratevan.cms.client.sync.state;

/**
 * This class defines the various constants that are used across Sync components
 */

public class SyncEnum {

	/**
	 * Each constant is a distinct int, so the switch cases on them do not clash.
	 */
	public static final int ALL = 0;
	public static final int CONTENT = 1;
	public static final int APP_CONFIG = 2;
	public static final int ITEM_MODULE = 3;
	public static final int ITEM_GROUP_TYPE = 4;
	public static final int ITEM = 5;
	public static final int CHARGE_PACKAGE = 6;
	public static final int DISCOUNT_PACKAGE = 7;
	public static final int ALLOCATED_STOCK = 8;
	public static final int TRANSACTION_STATUS = 9;
	public static final int COMPETITOR = 10;
	public static final int ITEM_GROUP = 11;
	public static final int DSE = 12;
	public static final int ALLOCATEDRETAILERCOMBINATION = 13;
	public static final int INVOICINGCHECK = 14;
	public static final int CONFIGINFO = 15;
	public static final int RECOMMENDED_SALES = 16;
	public static final int TERRITORY = 17;
	public static final int QUIZ = 18;
	public static final int MESSAGE_CATEGORY = 19;
	public static final int USER_RIGHTS = 20;
	public static final int CATEGORY = 21;
	public static final int ANALYTICS = 22;
	public static final int QUIZSUBMIT = 23;
	public static final int CONTENT_REVIEW_SUBMIT = 24;
	public static final int BROADCASTMESSAGE = 25;
	public static final int USER_CHANNEL_RIGHTS = 26;
	public static final int USER_PERSONAL_DETAILS = 27;

	/**
	 * Examples: ITEM_GROUP_TYPE gives "Item Group Type" and then "ITEM_GROUP_TYPE".
	 * RECOMMENDED_SALES gives "recommendedSales" and then "RECOMMENDEDSALES", since no word break
	 * is added. A value without a case gives "NONE".
	 */
	public static String getName(int constant) {
		return getDisplayName(constant).toUpperCase().replace(' ', '_');
	}

	/**
	 * Labels mix styles: some are spaced title case, while others are already lowercase with
	 * underscores, which getName keeps apart from the change of case.
	 */
	public static String getDisplayName(int constant) {
		String displayName = "None";
		switch (constant) {
		case ALL:
			displayName = "All";
			break;
		case CONTENT:
			displayName = "Content";
			break;
		case APP_CONFIG:
			displayName = "app_config";
			break;
		case ITEM_MODULE:
			displayName = "Item Module";
			break;
		case ITEM_GROUP_TYPE:
			displayName = "Item Group Type";
			break;
		case ITEM:
			displayName = "Item";
			break;
		case CHARGE_PACKAGE:
			displayName = "Charge Package";
			break;
		case DISCOUNT_PACKAGE:
			displayName = "Discount Package";
			break;
		case ALLOCATED_STOCK:
			// This label differs from the constant's name, so getName returns "STOCK" for
			// ALLOCATED_STOCK.
			displayName = "Stock";
			break;
		case TRANSACTION_STATUS:
			displayName = "Transaction Status";
			break;
		case COMPETITOR:
			displayName = "Competitor";
			break;
		case ITEM_GROUP:
			displayName = "Item Group";
			break;
		case DSE:
			displayName = "Dse";
			break;
		case INVOICINGCHECK:
			displayName = "Invoicing Check";
			break;
		case CONFIGINFO:
			displayName = "Config Info";
			break;
		case RECOMMENDED_SALES:
			// With no space to replace, this label becomes "RECOMMENDEDSALES" in getName.
			displayName = "recommendedSales";
			break;
		case TERRITORY:
			displayName = "territory";
			break;
		case QUIZ:
			displayName = "quiz";
			break;
		case MESSAGE_CATEGORY:
			displayName = "message_category";
			break;
		case USER_RIGHTS:
			displayName = "user_rights";
			break;	
		case CATEGORY:
			displayName = "category";
			break;	
		case ANALYTICS:
			displayName = "analytics";
			break;	
		case QUIZSUBMIT:
			displayName = "quiz_report";
			break;	
	
		case CONTENT_REVIEW_SUBMIT:
			displayName = "rating";
			break;
			
		case BROADCASTMESSAGE:
			displayName = "broadcast_message";
			break;
			
		case USER_CHANNEL_RIGHTS:
			displayName = "user_channel_rights";
			break;	
		case USER_PERSONAL_DETAILS:
			displayName = "user_personal_details";
			break;	
			
	
		}
		return displayName;
	}
}
