package com.dratevan.android.db.component;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <p>
 * This is database manager interface which contains all the abstract method for
 * performing database related operation.
 * </p> 
 */
public interface IDatabaseManager {


	/**
	 * Creates table in database.
	 * 
	 * @param tableName
	 *            name of table
	 * @param columnNames
	 *            names of columns
	 * @param dataTypes
	 *            data types of columns
	 */
	public void createTable(String tableName, String[] columnNames,
			String[] dataTypes);

	/**
	 * Inserts data into existing table.
	 * 
	 * @param responseData
	 *            data in json format
	 * @param dataTypes
	 * 
	 * @param tableName
	 *            name of table
	 * 
	 * @return returns the row-id of the entry
	 */
	public int add(String tableName, String responseData, String[] columnNames,
			String[] dataTypes);

	/**
	 * Insert entry to specified table with specified column name and
	 * its data.
	 * 
	 * @param tableName
	 *            name of table
	 * @param columnName
	 *            name of column
	 * @param columnData
	 *            column data
	 * 
	 * @return rowId for inserted entry. Returns -1 when unable to created
	 *         entry.
	 */
	public int add(String tableName, String columnName, Object columnData);

	/**
	 * The row id is an int here, while IDatabaseAdapter returns a long.
	 */
	public int add(String tableName, Object value);

	/**
	 * rowId is a long here, unlike the int rowId of the JSON update below.
	 */
	public boolean update(String tableName, String columnName, Object columnValue, long rowId);

	/**
	 * Updates the entry in table.
	 * 
	 * @param responseData
	 *            data in json format
	 * 
	 * @param dataTypes
	 * 
	 * @param tableName
	 *            name of table
	 * @param rowId
	 *            row id of entry which needs to be updated.
	 */
	public boolean update(String tableName, String responseData, int rowId,
			String[] columnNames, String[] dataTypes);

	/**
	 * Deletes entry from table.
	 * 
	 * @param tableName
	 *            name of table
	 * @param rowId
	 *            row id of entry which needs to be deleted.
	 * 
	 * @return returns the status of delete operation
	 * 
	 */
	public boolean delete(String tableName, int rowId);

	/**
	 * Returns a Cursor, which the caller closes once done with it.
	 */
	public Cursor search(String searchString, Clause cl);

	/**
	 * Pair with enableLogging. Implementers must keep the name disableLoggin exactly as declared.
	 */
	public void disableLoggin();

	public void enableLogging();

	/**
	 * Removes all rows but keeps the table, unlike dropTable.
	 */
	public void clearTable(String tableName);

	public void dropTable(String tableName);

	public void renameTable(String tableName, String newName);

	/**
	 * Returns a Cursor over table names, which the caller closes after use.
	 */
	public Cursor getTableNames();

	/**
	 * This method allow to performs any type of raw queries.
	 * @param query 
	 * 
	 * @param selectionArgs
	 */
	public Cursor newRawQuery(String query, String[] selectionArgs);

	/**
	 * This method returns row count for table name
	 * @param tableName
	 */
	public int getRowCount(String tableName);

	/**
	 * Search entries from given table name with specific column name. Search is
	 * performed using given query.
	 * 
	 * @param tableName
	 *            name of table
	 * @param tableCoumnName
	 *            name of column
	 * @param clause
	 *            query for search
	 * 
	 * @return Cursor containing entries
	 */
	public Cursor search(String tableName, String tableCoumnName, Clause clause);

	/**
	 * Fetches all column name
	 * 
	 * @param tableName
	 *            name of table
	 * 
	 * @return string array containing all column name from given table.
	 */
	public String[] getColumnNames(String tableName);

	/**
	 * Executes sql query
	 * 
	 * @param query
	 *            sql query
	 */
	public void execSQL(String query);

	/**
	 * Sets database name.
	 * 
	 * @param databaseName
	 *            name of database
	 */
	public void setDatabaseName(String databaseName);

	/**
	 * Gets database name.
	 * 
	 * @return name of database
	 */
	public String getDatabaseName();

	/**
	 * Creates table in database.
	 * 
	 * @param tableName name of table
	 * 
	 */
	public void createTable(String tableName) ;
	
	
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
	 * This method allow to delete entries on basis of given
	 * where clause
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public void databaseDelete(String table,String whereClause,
			String[] whereArgs);

}
