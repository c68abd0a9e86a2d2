package com.dratevan.android.cms.component.db;

public enum SearchCondition {
	/**
	 * EQUALS and EQUALS_TO are separate values; row lookups in this package use EQUALS_TO.
	 */
	NOT_EQUALS_TO, SEARCH_KEY, STARTS_WITH, ENDS_WITH, EQUALS, CONTAINS, LESS_THAN, GREATER_THAN, EQUALS_TO, LESS_EQUALS_TO, GREATER_EQUALS_TO, ALL
}
