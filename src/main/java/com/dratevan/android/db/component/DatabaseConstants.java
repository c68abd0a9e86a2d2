package com.dratevan.android.db.component;

/**
 * <p>
 * This class contains constants used for database component.
 * </p> 
 */
public class DatabaseConstants {

	public static final String COLUMN_DATA="data";
	
	/**
	 * Row id column, created as an INTEGER autoincrement primary key by createTable.
	 */
	public static final String COLUMN_ROWID= "_id";

}
