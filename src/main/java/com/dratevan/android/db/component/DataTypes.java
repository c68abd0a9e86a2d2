/*
 * Four SQL type names as strings, for use in column definitions; the class cannot be instantiated.
 */
package com.dratevan.android.db.component;

/**
 * Column data types of the tables.
 */
public final class DataTypes {

	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_INTEGER = "INTEGER";
	public static final String TYPE_LONG = "LONG";
	public static final String TYPE_DOUBLE = "DOUBLE";

	private DataTypes() {
	}
}
