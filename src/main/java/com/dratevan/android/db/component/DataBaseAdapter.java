/*
 * Stores and queries rows in an Android SQLite database through one shared adapter, which opens a
 * writable handle when it is built and calls initDB before every operation to open one only while
 * none is cached. Tables get an autoincrement _id column plus either caller-named typed columns or
 * a single data text column holding raw JSON. Typed inserts and updates copy JSON fields into
 * columns by their declared type. Searches walk a chain of Clause objects and turn each QueryItem
 * into a LIKE test on JSON text, either inlined with single quotes doubled or bound as arguments.
 * Row updates and deletes target one row by _id.
 */
package com.dratevan.android.db.component;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.component.json.parser.JSONParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class holds the responsibility of performing insert,update and delete
 * operation on a table.
 * </p>
 */

public class DataBaseAdapter implements
		IDatabaseAdapter {

	/**
	 * Prefix for every log line this adapter writes.
	 */
	private final String TAG = DataBaseAdapter.class.getSimpleName();

	private DataBaseOpenHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Schema version handed to the open helper; nothing here changes it, so the helper always
	 * receives 1.
	 */
	private int DATABASE_VERSION = 1;
	/**
	 * Single shared adapter, set by the first getInstance call and never reset here.
	 */
	private static DataBaseAdapter instance;
	/**
	 * Stays null when the constructor receives a null or blank name, and that null is what the
	 * helper is given.
	 */
	private String databaseName;
	

	private DataBaseAdapter(Context context, String databaseName) {
		super();
		if (databaseName != null && !"".equals(databaseName.trim())) {
			this.databaseName = databaseName;
		}
		dbHelper = new DataBaseOpenHelper(context, this.databaseName,
				DATABASE_VERSION);
		initDB();
	}

	/**
	 * Opens the writable database only when no handle is cached, so after the first success each
	 * later call just reuses it.
	 */
	private void initDB(){
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}

	}
	
	/**
	 * Only the first call's context and name are used; later calls return the same adapter even
	 * when given a different database name. Being synchronized keeps two threads from each
	 * building an adapter.
	 */
	public static synchronized DataBaseAdapter getInstance(
			Context context, String  databaseName) {
		if (instance == null) {
			instance = new DataBaseAdapter(context, databaseName);
		}
		return instance;
	}

	/**
	 * Pairs columnNames[i] with columnDataTypes[i], so the types array must be at least as long as
	 * the names array or indexing throws. Example: table users, names {data, age}, types {text,
	 * integer} gives CREATE TABLE IF NOT EXISTS users (_id INTEGER primary key autoincrement ,data
	 * text ,age integer);.
	 */
	public void createTable(final String tableName, String[] columnNames,
			String[] columnDataTypes) {
		StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS "
				+ tableName + " (" + DatabaseConstants.COLUMN_ROWID
				+ " INTEGER primary key autoincrement");
		for (int i = 0; i < columnNames.length; i++) {
			query.append(" ,");
			query.append(columnNames[i]);
			query.append(" ");
			query.append(columnDataTypes[i]);
		}
		query.append(");");
		DratevanLogger.debug(TAG + " : inside createTable: queryBuilder"
				+ query);
		initDB();
		database.execSQL(query.toString());
	}

	/**
	 * Checks if the table exists in database.
	 * 
	 * @param tableName
	 * @return true if table exists else false.
	 */
	public boolean isTableExists(final String tableName) {
		boolean isExist = false;

		// The cursor arrives already on its first row, so the loop reads before moving, and the
		// row count bounds how many reads happen.
		Cursor cursor = getAllTableNames();
		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				String totalTableName = cursor.getString(0);
				// The match is exact and case-sensitive against the stored table name.
				if (totalTableName != null && totalTableName.equals(tableName)) {
					isExist = true;
					break;
				} else {
					cursor.moveToNext();
				}
			}
			cursor.close();
			return isExist;
		} else {
			return isExist;
		}
	}

	/**
	 * 
	 * This method perform insert operation on table.
	 * 
	 * @param tableName
	 *            name of table in which we want to insert
	 * @param responseData
	 *            data in json format
	 * 
	 * @return returns the row id of entry created
	 */
	public long insert(final String tableName, String responseData,
			String[] columnNames, String[] columnDataTypes) {
		// Building the values can stop part way on bad JSON, and then only the columns read so far
		// are inserted.
		ContentValues contentValues = createContentValues(responseData,
				columnNames, columnDataTypes);
		initDB();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return database.insert(tableName, null, contentValues);
	}

	/**
	 * 
	 * This method performs update operation on table.
	 * 
	 * @param tableName
	 *            name of table in which we want to update
	 * @param rowId
	 *            rowId of entry which needs to be updated
	 * @param responseData
	 *            data in json format
	 * @param columnDataTypes
	 * 
	 * @return returns the status of update operation
	 */
	public boolean update(final String tableName, String responseData,
			int rowId, String[] columnNames, String[] columnDataTypes) {
		ContentValues args = createContentValues(responseData, columnNames,
				columnDataTypes);
		initDB();
		// True when at least one row with this _id changed; the id is written into the where
		// clause as a plain number.
		return database.update(tableName, args, DatabaseConstants.COLUMN_ROWID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * 
	 * This method performs delete operation on table entry.
	 * 
	 * @param tableName
	 *            name of table from which we want to delete
	 * @param rowId
	 *            rowId of entry which needs to be deleted
	 * 
	 * @return returns the status of delete operation
	 */
	public boolean delete(final String tableName, long rowId) {
		initDB();
		return database.delete(tableName, DatabaseConstants.COLUMN_ROWID + "="
				+ rowId, null) > 0;
	}

	public Cursor search(String tableName, Clause clause) {
		initDB();
		// All values are inlined in the query text, so no selection arguments are passed.
		Cursor cursor = database.rawQuery(
				createQuery(tableName, clause), null);
		return cursor;
	}

	/**
	 * Each Clause gives its left QueryItem, the chain goes on through its right Clause, and its
	 * operator joins this item to the next. A clause with no left item ends the WHERE early.
	 * Example: key name, value Jo, EQUALS gives WHERE data LIKE '%"name":"Jo"%'; with STARTS_WITH
	 * it gives '%"name":Jo%%'.
	 */
	private String createQuery(String tableName, Clause clause) {
		boolean isFirstIteration = true;
		Operator op = null;
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM ");
		query.append(tableName);
		Clause subClause = clause;
		while (subClause != null) {
			QueryItem queryItem = subClause.getLeftItem();
			Clause nextClause = subClause.getRightItem();
			if (queryItem == null) {
				break;
			}
			if (isFirstIteration) {
				query.append(" WHERE ");
				isFirstIteration = false;
			} else {
				// op comes from the previous clause, so that clause's operator must be non-null
				// whenever another item follows, because switching on a null enum throws
				// NullPointerException.
				switch (op) {
				case AND:
					query.append(" AND ");
					break;
				case OR:
					query.append(" OR ");
					break;
				default:
					query.append(" ");
					break;
				}
			}
			query.append(DatabaseConstants.COLUMN_DATA);
			query.append(" LIKE ");
			query.append("'");
			String key = queryItem.getKey();
			if (key != null) {
				query.append("%");
				query.append("\"");
				// Single quotes are doubled so the key stays inside the SQL string literal.
				query.append(escapeQuote(key, '\''));
				query.append("\"");
				query.append(":");
			}
			String itemValue = escapeQuote(queryItem.getValue(), '\'');
			SearchCondition condition = queryItem.getSearchCondition();
			// A null search condition throws here as well; each case appends only the wildcards
			// and quotes it lists.
			switch (condition) {
			case STARTS_WITH:
				query.append(itemValue);
				query.append("%");
				break;
			case ENDS_WITH:
				query.append("%");
				query.append(itemValue);
				break;
			case EQUALS:
				query.append("\"");
				query.append(itemValue);
				query.append("\"");
				break;
			case CONTAINS:
				query.append("%");
				query.append(itemValue);
				query.append("%");
				break;
			}
			// The closing wildcard lets more JSON follow the keyed pair.
			if (key != null) {
				query.append("%");
			}

			query.append("'");
			// The operator is saved before moving on because it belongs to the gap after this
			// item.
			op = subClause.getOperator();
			subClause = nextClause;
		}
		query.append(";");

		DratevanLogger.info(TAG + " : inside createQuery: ****Query****", query.toString());
		return query.toString();
	}

	/**
	 * A null value becomes the text null through String.valueOf. Example: O'Neil with quote '
	 * becomes O''Neil.
	 */
	private static String escapeQuote(Object value, char quote) {
		String text = String.valueOf(value);
		String quoteText = String.valueOf(quote);
		return text.replace(quoteText, quoteText + quoteText);
	}

	/**
	 * 
	 * This method drops table from database.
	 * 
	 * @param tableName
	 *            name of table to drop
	 */
	public void drop(String tableName) {
		initDB();
		// IF EXISTS makes dropping a table that is not there a no-op.
		database.execSQL("DROP TABLE IF EXISTS " + tableName + " ;");
	}

	/**
	 * 
	 * This method creates ContentValues object
	 * 
	 * @param responseData
	 *            data in json format
	 * @param columnDataTypes
	 * 
	 * @return returns object of CotentValues
	 */
	private ContentValues createContentValues(String responseData,
			String[] columnNames, String[] columnDataTypes) {
		// A column named exactly data receives the whole raw JSON text, a column named status in
		// any case is left out, and other columns are read from the JSON by a case-insensitive
		// match of their type against four DataTypes constants; a type matching none is skipped.
		ContentValues values = new ContentValues();
		try {
			DratevanLogger.debug(TAG + " : inside createContentValues: RESPONSE_DATA:" + responseData+ " -- "+columnNames+" -- "+columnNames);
			JSONObject jsonObject = new JSONObject(responseData);
			for (int i = 0; i < columnNames.length; i++) {
				if (columnNames[i].equals(DatabaseConstants.COLUMN_DATA)) {
					values.put(DatabaseConstants.COLUMN_DATA, responseData);
				} else if (!columnNames[i].equalsIgnoreCase("status")) {
					if (columnDataTypes[i]
							.equalsIgnoreCase(DataTypes.TYPE_TEXT)) {
						String value = jsonObject.getString(columnNames[i]);
						values.put(columnNames[i], value);
					} else if (columnDataTypes[i]
							.equalsIgnoreCase(DataTypes.TYPE_INTEGER)) {
						int value = jsonObject.getInt(columnNames[i]);
						values.put(columnNames[i], value);
					} else if (columnDataTypes[i]
							.equalsIgnoreCase(DataTypes.TYPE_LONG)) {
						// Long columns go through the shared JSONParser, loaded with this JSON
						// first; text that Long.parseLong cannot read throws
						// NumberFormatException, which the catch below does not handle.
						JSONParser jsonParser = JSONParser.getInstance();
						jsonParser.setJson(responseData);
						String valueString = jsonParser
								.getValue(columnNames[i]);
						Long value = Long.parseLong(valueString);
						values.put(columnNames[i], value);
					} else if (columnDataTypes[i]
							.equalsIgnoreCase(DataTypes.TYPE_DOUBLE)) {
						double value = jsonObject.getDouble(columnNames[i]);
						values.put(columnNames[i], value);
					}
				}
			}
		} catch (JSONException e) {
			// A missing key or malformed JSON ends the loop here, and the values gathered so far,
			// possibly none, are still returned.
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * This method fetches all table names present in the database
	 */
	public Cursor getAllTableNames() {
		initDB();
		// Leaves out SQLite's sequence table and Android's metadata table; LIKE with no wildcard
		// compares the whole name, ignoring ASCII case.
		Cursor mCursor = database
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' and name not like 'sqlite_sequence'  and name not like 'android_metadata';",
						null);

		if (mCursor != null) {
			// Placed on the first row so callers such as isTableExists can read column 0 at once.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * This method renames table name
	 * 
	 * @param oldName
	 * 
	 * @param newName
	 */
	public void alterTableName(String oldName, String newName) {
		initDB();
		database.execSQL("ALTER TABLE " + oldName + " RENAME TO " + newName
				+ ";");
	}

	/**
	 * This method deletes(clear) all entries of table
	 * 
	 * @param tableName
	 *            name of table to be clear
	 */
	public void clearTable(String tableName) {
		// DELETE with no WHERE removes every row but keeps the table and its schema.
		String query = " DELETE FROM " + tableName + " ; ";
		initDB();
		database.execSQL(query);
	}

	@Override
	public Cursor newRawQuery(String query, String[] selectionArgs) {
		initDB();
		return database.rawQuery(query, selectionArgs);
	}
	
	@Override
	public void databaseInsert(String table,String nullColumnHack,
			ContentValues values) {
		initDB();
		// The row id from insert is not passed back to the caller.
		database.insert(table, nullColumnHack,
				values);
	}
	
	@Override
	public void databaseDelete(String tableName,String whereClause,
			String[] whereArgs) {
		initDB();
		 database.delete(tableName, whereClause,
				whereArgs);
	}

	@Override
	public long insert(String tableName, String columnName, Object columnData) {
		long rowId = -1;
		// A null or empty column name, or null data, returns -1 with no insert; the name check
		// does not trim, so a name of only spaces passes.
		if (columnName != null && !"".equals(columnName) && columnData != null) {
			ContentValues values = new ContentValues();
			// The value is stored as its String.valueOf text, so numbers are put as strings.
			values.put(columnName, String.valueOf(columnData));
			initDB();
			rowId = database.insert(tableName, null, values);
		}
		return rowId;
	}

	@Override
	public boolean update(String tableName, String columnName,
			Object columnData, long rowId) {
		boolean isSucess = false;
		// Invalid input returns false and runs no update.
		if (columnName != null && !"".equals(columnName) && columnData != null) {
			ContentValues values = new ContentValues();
			values.put(columnName, String.valueOf(columnData));
			initDB();
			if (database.update(tableName, values,
					DatabaseConstants.COLUMN_ROWID + "=" + rowId, null) > 0) {
				isSucess = true;
			}
		}
		return isSucess;
	}

	@Override
	public Cursor search(String tableName, String tableCoumnName, Clause clause) {
		initDB();
		ArrayList<String> patterns = new ArrayList<String>();
		// createQuery fills patterns in the same order as the ? placeholders it writes, and they
		// are then bound as the selection arguments.
		Cursor cursor = database.rawQuery(
				createQuery(tableName, tableCoumnName, clause, patterns), patterns.toArray(new String[0]));
		return cursor;
	}

	/**
	 * This method create table if not already exists 
	 * with column name as data 
	 * 
	 * @param tableName
	 *            name of table
	 *           
	 */
	@Override
	public void createTable(final String tableName) {	
		// A null or empty name creates nothing.
		if(tableName!=null && !"".equals(tableName)){
			StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS "
					+ tableName + " (" + DatabaseConstants.COLUMN_ROWID
					+ " INTEGER primary key autoincrement ,");
			query.append(DatabaseConstants.COLUMN_DATA);
			query.append(" text");
			query.append(");");
			DratevanLogger.debug(TAG + " : inside createTable: queryBuilder"
					+ query);
			initDB();
			database.execSQL(query.toString());
		}
	}

	/**
	 * Each item's LIKE pattern goes into patterns as a bound argument: with a key it matches the
	 * quoted JSON pair inside the column, without one the column's own text.
	 */
	private String createQuery(String tableName, String tableCoumnName, Clause clause, ArrayList<String> patterns) {
		String query="";
		if(tableName!=null && !"".equals(tableName)){
			// A missing column name falls back to the data column.
			if(tableCoumnName==null || "".equals(tableCoumnName)){
				tableCoumnName=DatabaseConstants.COLUMN_DATA;
			}
			boolean isFirstIteration = true;
			Operator op = null;
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("SELECT * FROM ");
			queryBuilder.append(tableName);
			Clause subClause = clause;
			while (subClause != null) {
				QueryItem queryItem = subClause.getLeftItem();
				Clause nextClause = subClause.getRightItem();
				if (queryItem == null) {
					break;
				}
				if (isFirstIteration) {
					queryBuilder.append(" WHERE ");
					isFirstIteration = false;
				} else {
					switch (op) {
					case AND:
						queryBuilder.append(" AND ");
						break;
					case OR:
						queryBuilder.append(" OR ");
						break;
					default:
						queryBuilder.append(" ");
						break;
					}
				}
				queryBuilder.append(tableCoumnName);
				queryBuilder.append(" LIKE ?");
				StringBuilder pattern = new StringBuilder();

				String key = queryItem.getKey();
				if (key != null) {
					pattern.append("%");
					pattern.append("\"");
					pattern.append(key);
					pattern.append("\"");
					pattern.append(":");
				}
				// The value is not escaped because the finished pattern is bound, not inlined into
				// the SQL.
				String itemValue = String.valueOf(queryItem.getValue());
				// A string value keeps its JSON quotes only inside a keyed pair.
				boolean quoted = key != null && queryItem.getValue() instanceof String;
				SearchCondition condition = queryItem.getSearchCondition();
				// Example: key city, String value Pune, CONTAINS builds %"city":%"Pune"%%; key
				// age, Integer 30, EQUALS builds %"age":30%; with no key, EQUALS on abc leaves
				// just abc, matching the whole column text.
				switch (condition) {

				case STARTS_WITH:
					if(quoted){
						pattern.append("\"");
						pattern.append(itemValue);
						pattern.append("\"");
					}else{
						pattern.append(itemValue);
					}
					pattern.append("%");
					break;

				case ENDS_WITH:
					pattern.append("%");
					if(quoted){
						pattern.append("\"");
						pattern.append(itemValue);
						pattern.append("\"");
					}else{
						pattern.append(itemValue);
					}
					break;

				case EQUALS:
					if(quoted){
						pattern.append("\"");
						pattern.append(itemValue);
						pattern.append("\"");
					}else{
						pattern.append(itemValue);
					}
					break;

				case CONTAINS:
					pattern.append("%");
					if(quoted){
						pattern.append("\"");
						pattern.append(itemValue);
						pattern.append("\"");
					}else{
						pattern.append(itemValue);
					}
					pattern.append("%");
					break;
				}
				if (key != null) {
					pattern.append("%");
				}
				patterns.add(pattern.toString());
				op = subClause.getOperator();
				subClause = nextClause;
			}
			queryBuilder.append(";");
			query=queryBuilder.toString();
			DratevanLogger.debug(TAG + " : inside **********CreateQuery**************: "+query);
		}
		// A null or empty tableName returns an empty string and leaves patterns untouched.
		return query;
	}

	@Override
	public String[] fetchColumnNames(String tableName) {
		initDB();
		 // Column names are read from the result's metadata rather than from any row.
		 return database.rawQuery(
				"SELECT * FROM " + tableName + ";", null).getColumnNames();
	}
	
	/**
	 * Stores the text of columnData in the data column; null data returns -1 with no insert.
	 */
	public long insert(String tableName, Object columnData) {
		long rowId = -1;
		if (columnData != null) {
			ContentValues values = new ContentValues();
			values.put(DatabaseConstants.COLUMN_DATA, String.valueOf(columnData));
			initDB();
			rowId = database.insert(tableName, null, values);
		}
		return rowId;
	}
	
	@Override
	public void execSQL(final String query) {
		initDB();
		// Runs the statement exactly as given; execSQL returns no rows.
		database.execSQL(query);
	}

}
