/*
 * Contract for an adapter bound to one table at a time: an open overload picks and creates the
 * table, and the row, search and count methods act on it afterwards. Table-level calls such as
 * drop, clearTable and alterTableName take table names directly.
 */
package com.dratevan.android.cms.component.db;

import android.database.Cursor;
import android.database.SQLException;

public interface IDatabaseAdapter
{
	IDatabaseAdapter open(String tableName) throws SQLException;
	
	IDatabaseAdapter open(String tableName, String[] columnNameArray, String[] columnTypeArray) throws SQLException;
	
	void close();

	void createTable(String tableName, String[] columnNameArray, String[] columnTypeArray);

	long insert(String data, String[] columnNameArray,String[] columnDataTypeArray);
	
	long insert(String data);

	boolean update(String tableName, String data, int rowId, String[] columnNameArray, String[] columnDataTypeArray);

	boolean delete(long rowId);
	
	/**
	 * The value is compared with each row's whole data text.
	 */
	Cursor fetchRow(String value,SearchCondition searchCondition);
	
	Cursor fetchRow(long id,SearchCondition searchCondition);
	
	Cursor search(Clause clauseObj);
	
	int getSize();
	
	String[] fetchColumnNames(); // Return array of string containing all column names

	Cursor getAllTableNames();
	
	void alterTableName(String oldName, String newName);	

	void drop(String tableName);
	
	void clearTable(String tableName);
}
