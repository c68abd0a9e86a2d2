package com.dratevan.android.db.component;

/**
 * <p>
 * This enum holds the two logical operator i.e AND and OR.
 * </p> 
 */
public enum Operator {

	/**
	 * Held by a Clause to join its condition to the next clause's condition.
	 */
	AND, OR

}
