package com.dratevan.android.db.component;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <p>
 * This is database interface which contains all the abstract method
 * for performing database related operation.
 * </p> 
 */
public interface IDatabaseAdapter {
	
	/**
	 * Creates table in database if it does not already exist.
	 * 
	 * @param tableName
	 *            name of table
	 * @param columnNames
	 *            names of columns
	 * @param columnDataTypes
	 *            data types of columns
	 */
	public void createTable(String tableName, String[] columnNames,
			String[] columnDataTypes);

	/**
	 * Adds new entry to table.
	 * 
	 * @param responseData
	 *            data in json format
	 * @param columnDataTypes
	 * 
	 * @param tableName
	 *            name of table
	 * 
	 * @return returns the row id of the inserted entry
	 */
	public long insert(String tableName, String responseData, String[] columnNames,
			String[] columnDataTypes);

	/**
	 * This method fetches all tables with name except constant database table names
	 *            present in the database
	 */
	public Cursor getAllTableNames();
	
	/**
	 * This method renames table name
	 * 
	 * @param oldName old table name
	 * 
	 * @param newName new table name
	 */
	public void alterTableName(String oldName, String newName);

	/**
	 * Updates the entry in table.
	 * 
	 * @param responseData
	 *            data in json format
	 * 
	 * @param columnDataTypes
	 * 
	 * @param tableName
	 *            name of table
	 * @param rowId
	 *            row id of entry which needs to be updated.
	 */
	public boolean update(String tableName, String responseData, int rowId,
			String[] columnNames, String[] columnDataTypes);

	/**
	 * Deletes entry from table.
	 * 
	 * @param tableName
	 *            name of table
	 * @param rowId
	 *            row id of entry which needs to be deleted.
	 * 
	 * @return returns the status of delete operation
	 */
	public boolean delete(String tableName, long rowId);

	/**
	 * Searches the data column of tableName. Each Clause adds its left QueryItem, and its operator
	 * joins that condition to the one in its right Clause. The chain ends at a null clause or a
	 * null item. A keyed item matches the "key":value pair inside the stored JSON text. The cursor
	 * is returned open and is closed by the caller.
	 */
	public Cursor search(String tableName, Clause clause);

	/**
	 * Drops table from database.
	 * 
	 * @param tableName
	 *            name of table
	 */
	public void drop(String tableName);
	
	/**
	 * This method deletes(clear) all entries of table
	 * 
	 * @param tableName name of table to be clear
	 */
	public void clearTable(String tableName);
	
	/**
	 * Executes SQL query which does not uses the cursor.
	 * 
	 * @param query sql query
	 * 
	 */
	public void execSQL(String query);
	
	/**
	 * This method allow to performs any type of raw queries.
	 * @param query 
	 * 
	 * @param selectionArgs
	 */
	public Cursor newRawQuery(String query, String[] selectionArgs);

	/**
	 * This method allow to add any type of entry to database
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 */
	public void databaseInsert(String table,String nullColumnHack,
			ContentValues values);

	/**
	 * This method allow to delete entries on basis of given where clause
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public void databaseDelete(String table,String whereClause,
			String[] whereArgs);

	/**
	 * Insert entry to specified table with specified column name 
	 * and its data. 
	 * 
	 * @param tableName name of table
	 * @param columnName name of column	
	 * @param columnData column data
	 * 
	 * @return rowId for inserted entry 
	 * 			 returns -1 when unable to created entry
	 */
	public long insert(String tableName, String columnName, Object columnData);

	/**
	 * Update entry to specified table with specified column name 
	 * and its data based on given rowId. 
	 * 
	 * @param tableName name of table
	 * @param columnName name of column	
	 * @param columnData column data
	 * @param rowId row id of entry
	 * 
	 * @return true when update is successful 
	 * 			 else false
	 */
	public boolean update(String tableName, String columnName,
			Object columnData, long rowId);

	/**
	 * Search entries from given table name with specific column name.
	 * Search is performed using given query. 
	 * 
	 * @param tableName name of table
	 * @param tableCoumnName name of column	
	 * @param clause query for search
	 * 
	 * @return Cursor containing entries 
	 */
	public Cursor search(String tableName, String tableCoumnName, Clause clause);
	
	/**
	 * Creates tableName with only an autoincrement _id and a text data column. This is the layout
	 * that insert(tableName, columnData) and search(tableName, null, clause) write to and read
	 * from. Does nothing if the table already exists or the name is null or empty.
	 */
	public void createTable(String tableName);

	/**
	 * Fetches all column name 
	 * 
	 * @param tableName name of table
	 * 
	 * @return string array containing all column name 
	 * 			from given table.
	 */
	public String[] fetchColumnNames(String tableName);

	/**
	 * Inserts data to given table name
	 * 
	 * @param tableName name of table
	 * @param columnData column data 
	 * 
	 * @return rowId for inserted entry 
	 * 			 -1 if unable to insert data.
	 */
	public long insert(String tableName, Object columnData);
		
}
