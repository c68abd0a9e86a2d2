/*
 * Declares database operations that each name their table as an argument, covering table creation,
 * row counts, adding, updating, deleting and reading rows by position, Clause searches, and
 * renaming, clearing or dropping tables.
 */
package com.dratevan.android.cms.component.db;

import android.database.Cursor;

public interface IDatabaseManager
{

	void createTable(String tableName);

	void createTable(String tableName, String[] columnNameArray, String[] columnTypeArray);

	int getRowCount(String tableName);

	int add(String tableName, String data);
	
	int add(String tableName, String data, String[] columnNameArray, String[] columnDataTypeArray);

	boolean update(String tableName, String id, int position, String[] columnNameArray, String[] columnDataTypeArray);

	boolean delete(String tableName, int positionToBeDeleted);

	String getData(String tableName, int position);

	String getId(String tableName, String key);
	
	Cursor search(String tableName,Clause clause);
	
	void dropTable(String tableName);
	
	void clearTable(String tableName);
	
	Cursor getTableNames();
	
	void renameTable(String oldName, String newName);

	String[] getColumnNames(String tableName);
	
}
