/*
 * Wraps one database adapter behind the IDatabaseManager operations, passing each table operation
 * and raw query straight to it. A single shared instance is built on the first getInstance call.
 * Its constructor asks DataBaseAdapter for an adapter bound to the static DATABASE_NAME, so
 * setDatabaseName must run before that call to change the name the adapter gets. Many operations
 * catch any exception, log or print it, and return a fallback such as -1, false, null or 0.
 * execSQL, newRawQuery, databaseInsert and databaseDelete let exceptions propagate.
 */
package com.dratevan.android.db.component;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dratevan.android.component.logging.DratevanLogger;

public class SQLiteDatabaseManager implements IDatabaseManager {

	/**
	 * Database Name .
	 *
	 */
	private static String DATABASE_NAME = "DRATEVAN.db";

	/**
	 * Prefix for the messages sent to DratevanLogger.error by the two add overloads that log and
	 * by getColumnNames.
	 */
	private final String TAG = SQLiteDatabaseManager.class.getSimpleName();

	/**
	 * Bound once in the constructor; every operation delegates to it, and a few return early when
	 * it is null.
	 */
	private IDatabaseAdapter databaseAdapter;

	private static IDatabaseManager uniqueInstance;

	private SQLiteDatabaseManager(final Context context) {
		// DATABASE_NAME is read only here, so its value at first construction decides the name the
		// adapter is given.
		databaseAdapter = DataBaseAdapter.getInstance(context, DATABASE_NAME);

	}

	/**
	 * Singleton access for SQLiteDatabaseManager.
	 * 
	 * @param context
	 *            : context object for SQLiteDatabaseManager
	 * @return IDatabaseManager : object of SQLiteDatabaseManager
	 */
	public synchronized static IDatabaseManager getInstance(final Context context) {
		// The method is synchronized, so racing first calls still create one manager; the Context
		// passed on every later call goes unused.
		if (uniqueInstance == null) {
			uniqueInstance = new SQLiteDatabaseManager(context);
		}
		return uniqueInstance;
	}

	@Override
	public void setDatabaseName(final String databaseName) {

		// Null, empty and whitespace-only names are ignored; a non-blank name is stored untrimmed,
		// so " a.db " keeps its spaces.
		if (databaseName != null && !"".equals(databaseName.trim())) {
			DATABASE_NAME = databaseName;
		}
	}

	// ############ CRUD Operations #############

	@Override
	public int add(final String tableName, final String keyColName, final Object key) {
		int rowId = -1;
		try {

			// The adapter's row id is cast to int; if the insert throws, the error is logged and
			// -1 is returned.
			rowId = (int) databaseAdapter.insert(tableName, keyColName, key);

		} catch (Exception e) {
			DratevanLogger.error(TAG + " : Exception in Add :" + e.getMessage());
		}
		return rowId;

	}

	@Override
	public int add(final String tableName, final Object value) {

		int rowId = -1;

		try {

			rowId = (int) databaseAdapter.insert(tableName, value);

		} catch (Exception e) {
			DratevanLogger.error(TAG + " : Exception in Add :" + e.getMessage());
		}
		return rowId;

	}

	@Override
	public int add(final String tableName, final String data, final String[] columnNames, final String[] types) {
		// Failures here print a stack trace instead of logging, and still return -1.
		int rowId = -1;

		try {

			rowId = (int) databaseAdapter.insert(tableName, data, columnNames, types);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;

	}

	@Override
	public boolean delete(final String tableName, final int id) {
		boolean deleted = false;

		try {
			// A thrown exception gives the same false as a delete the adapter reports as
			// unsuccessful.
			deleted = databaseAdapter.delete(tableName, id);

		} catch (Exception e) {
			deleted = false;
			e.printStackTrace();
		}

		return deleted;
	}

	@Override
	public boolean update(final String tableName, final String data, final int id, final String[] columnNames,
			final String[] types) {

		boolean updated = false;

		try {
			updated = databaseAdapter.update(tableName, data, id, columnNames, types);
		} catch (Exception e) {
			updated = false;
			e.printStackTrace();
		}
		return updated;
	}

	@Override
	public Cursor search(final String tableName, final Clause clause) {
		// Null on any failure, so callers must check for null and close any cursor they receive.
		Cursor searchResults = null;

		try {
			searchResults = databaseAdapter.search(tableName, clause);
		} catch (Exception e) {
			searchResults = null;
			e.printStackTrace();
		}

		return searchResults;
	}

	@Override
	public Cursor search(final String tableName, final String tableCoumnName, final Clause clause) {
		// Unlike the clause-only overload, this one catches nothing and only guards against a null
		// adapter.
		if (databaseAdapter == null)
			return null;

		return databaseAdapter.search(tableName, tableCoumnName, clause);
	}

	@Override
	public boolean update(final String tableName, final String columnName, final Object columnValue, final long rowId) {
if(databaseAdapter==null) return false;
		return databaseAdapter.update(tableName, columnName, columnValue, rowId);
	}

	/**
	 * Method to drop table.
	 * 
	 * @param tableName
	 *            : name of the table
	 */
	@Override
	public void dropTable(final String tableName) {
		try {

			databaseAdapter.drop(tableName);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method to get the count.
	 * 
	 * @param tableName
	 *            : name of the table whose row count is to be found
	 * @return count : count of rows
	 */
	@Override
	public int getRowCount(final String tableName) {
		int count = 0;
		Cursor countCursor = null;
		try {

			// Counts the rows of the cursor the adapter returns for a null clause; the finally
			// block closes it, and any exception leaves 0, the same result as an empty table.
			countCursor = databaseAdapter.search(tableName, null);
			count = countCursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (countCursor != null) {
				countCursor.close();
			}
		}
		return count;
	}

	@Override
	public Cursor getTableNames() {

		Cursor cursor = null;
		try {
			// Null on failure, which isTableExists turns into false.
			cursor = databaseAdapter.getAllTableNames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;

	}

	@Override
	public void renameTable(final String oldTableName, final String newTableName) {

		try {
			databaseAdapter.alterTableName(oldTableName, newTableName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void createTable(final String tableName, final String[] columnNames, final String[] columnType) {
		try {
			databaseAdapter.createTable(tableName, columnNames, columnType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	// //############### Logging To Enable /////////////////

	/**
	 * Disable logs.
	 */
	public void disableLoggin() {
		DratevanLogger.disableLogging();
	}

	/**
	 * Enable logs.
	 */
	public void enableLogging() {
		// Both toggles change the static DratevanLogger, so they affect all its callers, not only
		// this manager; enabling uses Android's DEBUG priority.
		DratevanLogger.enableLogging(Log.DEBUG);
	}

	/**
	 * 
	 * This method will return true if table exists else will return false. <br>
	 * tableName : name of the table
	 */
	public boolean isTableExists(final String tableName) {

		Cursor cursor = getTableNames();
		boolean tableExists = false;
		if (cursor != null) {
			// Compares the first column of each row with exact, case-sensitive equals and stops at
			// the first match; the cursor is closed before returning.
			for (int i = 0; i < cursor.getCount(); i++) {
				String tName = cursor.getString(0);
				if (tName != null && tName.equals(tableName)) {
					tableExists = true;
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} else
			return false;

		return tableExists;
	}

	public void clearTable(String tableName) {

		try {
			databaseAdapter.clearTable(tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method to get column names of particular table
	 * 
	 * @param tableName
	 *            Takes table name as an argument
	 * @return Returns String array of the column names, or null on failure
	 */
	public String[] getColumnNames(String tableName) {
		String[] colNames = null;
		try {
			colNames = databaseAdapter.fetchColumnNames(tableName);
		} catch (Exception e) {
			DratevanLogger.error(TAG + " : Exception in Getting coloumn names :" + e.getMessage());
		}

		return colNames;

	}

	@Override
	public void execSQL(final String sql) {
		// Does nothing when no adapter is set; adapter exceptions propagate to the caller.
		if (databaseAdapter != null) {
			databaseAdapter.execSQL(sql);
		}
	}

	@Override
	public void createTable(final String tableQuery) {
		if (databaseAdapter != null) {
			databaseAdapter.createTable(tableQuery);
		}

	}

	@Override
	public void databaseDelete(final String tableName, final String query, final String[] inputArgs) {
		// No null check or catch here or in the two methods below, so adapter exceptions reach the
		// caller.
		databaseAdapter.databaseDelete(tableName, query, inputArgs);
		
	}

	@Override
	public void databaseInsert(final String tableName, final String nullColumnHack, final ContentValues initialValues) {
		databaseAdapter.databaseInsert(tableName, nullColumnHack, initialValues);
		
	}

	@Override
	public Cursor newRawQuery(final String query, final String input[]) {
		return databaseAdapter.newRawQuery(query, input);
	}
	
	

}
