package com.dratevan.android.db.component;

/**
 * Comparison operators for building search clauses; the javadoc on each gives its SQL form.
 */
public enum SearchCondition {

	/** Constant for Not equals to. for e.g. column1 != example */
	NOT_EQUALS_TO,

	/** Constant for Search to. for e.g. column1 LIKE %example% */
	SEARCH_KEY,

	/** Constant for Like. for e.g. column1 LIKE example% */
	STARTS_WITH,

	/** Constant for Ends with. for e.g. column1 LIKE %example */
	ENDS_WITH,
	
	/** Constant for Equals. for e.g. column1 = example*/
	EQUALS,
	
	/** Constant for Contains. for e.g. column1 LIKE %example%*/
	CONTAINS,
	
	/** Constant for Lesser. for e.g. column1 < 200*/
	LESS_THAN,
	
	/** Constant for Greater. for e.g. column1 > 200*/
	GREATER_THAN,

	/** Constant for Equals to. for e.g. column1 = example */
	EQUALS_TO,
	
	/** Constant for Lesser Equals To. for e.g. column1 <= 200*/
	LESS_EQUALS_TO,
	
	/** Constant for Greater Equals To. for e.g. column1 >= 200*/
	GREATER_EQUALS_TO,

	/**
	 * Carries no javadoc; its meaning is set by whatever builds clauses from it.
	 */
	ALL;
}
