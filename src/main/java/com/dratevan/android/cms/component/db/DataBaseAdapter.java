/*
 * Stores JSON text records in an SQLite table and queries them through the Android database API.
 * Each open call builds a new DataBaseOpenHelper, takes its writable database, creates the table
 * if it is absent and remembers the table name. The insert, update, delete, fetch and count
 * methods then use that table, so an open call must come before them. Searches arrive as a chain
 * of Clause objects, each holding a QueryItem, an Operator and the next Clause, and are turned
 * into LIKE patterns over the JSON text or over named columns. For multi-column tables,
 * createContentValues copies fields out of the JSON text into columns according to each declared
 * type.
 */
package com.dratevan.android.cms.component.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.component.json.parser.JSONParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseAdapter implements IDatabaseAdapter
{
	/**
	 * Schema version handed to every DataBaseOpenHelper this class creates.
	 */
	private int DATABASE_VERSION = 1;
	private String databaseName;
     
    public static final String KEY_ROWID = "_id";
    public static final String KEY_DATA = "data";
 
    /**
     * Table the row methods act on; only the open overloads set it, so alterTableName and drop
     * leave it holding the old name.
     */
    private String tableName;
    private String createTableStatement;
 
    private Context context = null;
    /**
     * Package-private handle replaced by open, getAllTableNames, drop and clearTable; it is null
     * until one of them runs, and every query method reads it.
     */
    SQLiteDatabase database;
 
    /**
     * Helper from the latest open or getAllTableNames call; close, drop and clearTable act on this
     * one only.
     */
    private DataBaseOpenHelper dbHelper;
    
    private static DataBaseAdapter instance;
 
    /**
     * No connection is made here; the database is first opened by open or getAllTableNames.
     */
    DataBaseAdapter(Context context, String dataBaseName)
    {
        this.context = context;
        this.databaseName = dataBaseName;
    }
 
    /**
     * Creates the default table of _id and data if absent and returns this adapter so calls can be
     * chained.
     */
    @Override
	public IDatabaseAdapter open(String tableName) throws SQLException
    {
        dbHelper = new DataBaseOpenHelper(context, databaseName, DATABASE_VERSION);
        database = dbHelper.getWritableDatabase();
        this.tableName = tableName;
        createTable(this.tableName);
        return this;
    }
    
    /**
     * Same as the single-name open, but the table gets the caller's extra columns, read from the
     * two arrays in parallel.
     */
    @Override
    public IDatabaseAdapter open(String tableName, String[] columnNameArray, String[] columnTypeArray) throws SQLException
    {
    	dbHelper = new DataBaseOpenHelper(context, databaseName, DATABASE_VERSION);	
        database = dbHelper.getWritableDatabase();
        this.tableName = tableName;
        createTable(this.tableName, columnNameArray, columnTypeArray);
        return this;
    }
 
    /**
     * Closes the helper from the latest open or getAllTableNames; drop and clearTable later reopen
     * through this same helper.
     */
    @Override
	public void close()
    {
        dbHelper.close();
    }
 
    private void createTable(String tableName)
    {
        // Each row keeps its whole record in data, the column that createQuery's LIKE tests and
        // fetchRow(String, SearchCondition) compare against.
        createTableStatement = "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER primary key autoincrement, data Text not null);";
        DratevanLogger.info("DataBaseHelper", "Inside createTable");
        database.execSQL(createTableStatement);
    }
    
    @Override
	public void createTable(String tableName, String[] columnNameArray, String[] columnTypeArray)
    {
        DratevanLogger.debug("inside create Table with multiple columns with tableName:" + tableName + "(_id INTEGER primary key autoincrement, ");
        // Each column is added as " ,name type", so names {"title","age"} with types
        // {"Text","integer"} give CREATE TABLE IF NOT EXISTS t(_id INTEGER primary key
        // autoincrement ,title Text ,age integer);. With IF NOT EXISTS, a table that already
        // exists keeps its old columns.
        StringBuilder queryBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER primary key autoincrement");

        // The type array must be at least as long as the name array, or indexing it throws.
        for (int i=0; i < columnNameArray.length; i++) {
                queryBuilder.append(" ,");
                queryBuilder.append(columnNameArray[i]);
                queryBuilder.append(" ");
                queryBuilder.append(columnTypeArray[i]);
        }
        
        queryBuilder.append(");");//Last ending
        
        DratevanLogger.debug("queryBuilder"+queryBuilder);
        database.execSQL(queryBuilder.toString());
    }
    
    /**
     * Matches names exactly and case-sensitively; getAllTableNames replaces dbHelper and database
     * as a side effect, so a later close acts on that new helper.
     */
    public boolean isTableExists(String tableName)
    {
    	boolean isTableExists = false;
    	Cursor cursor = getAllTableNames();
    	if(cursor != null)
    	{
    		// The cursor is already on its first row, so each pass reads before moving, and
    		// getCount passes cover every row.
    		for(int i=0; i<cursor.getCount(); i++)
            {
                    String name = cursor.getString(0);
                    if(name != null && name.equals(tableName))
                    {
                            isTableExists = true;
                            break;
                    }
                    cursor.moveToNext();
            }
            cursor.close();
            cursor = null;
    	}
    	
    	return isTableExists;
    }
 
    /**
     * Inserts into the table from open and returns the new row id, or -1 from
     * SQLiteDatabase.insert when the insert fails.
     */
    @Override
	public long insert(String data, String[] columnNameArray, String[] columnDataTypeArray)
    {
        ContentValues initialValues = createContentValues(data, columnNameArray, columnDataTypeArray);
        return database.insert(tableName, null, initialValues);
    }
    
    @Override
	public long insert(String data)
    {
        return 0;
    }
 
    /**
     * Rewrites the row whose _id equals rowId in the table from open, using insert's
     * JSON-to-column mapping; true when at least one row changed.
     */
    @Override
	public boolean update(String tableName, String data, int rowId, String[] columnNameArray, String[] columnDataTypeArray)
    {
        ContentValues updateValues = createContentValues(data, columnNameArray, columnDataTypeArray);
        return database.update(this.tableName, updateValues, "_id=" + rowId, null) > 0;
    }
 
    /**
     * True when a row with that _id existed and was removed.
     */
    @Override
	public boolean delete(long rowId)
    {
        return database.delete(tableName, "_id=" + rowId, null) > 0;
    }
 
    /**
     * Returns only the _id and data columns, so extra columns from the multi-column open are left
     * out; the cursor starts before its first row.
     */
    public Cursor fetchAllRows()
    {
        return database.query(this.tableName, new String[] {
                KEY_ROWID, KEY_DATA}, null,
                null, null, null, null);
    }
 
    /**
     * Moving to the first row fails quietly when no row matches, so callers should check getCount.
     */
    public Cursor fetchRow(long rowId)
    {
        Cursor mCursor = database.query(true, this.tableName, new String[] {
                KEY_ROWID, KEY_DATA}, KEY_ROWID + "=" + rowId, null,
                null, null, null, null);
        if (mCursor != null)
        {
                mCursor.moveToFirst();
        }
        return mCursor;
    }
 
    /**
     * The cursor is returned unpositioned, unlike the fetchRow overloads.
     */
    @Override
	public Cursor search(Clause clause)
    {
        return database.rawQuery(createQuery(clause), null);
    }

    // Doubles the quote character so the value cannot leave its SQL literal
    private static String escape(String value, String quote)
    {
        return value == null ? null : value.replace(quote, quote + quote);
    }
 
    /**
     * Walks the chain from its head, adding one LIKE test on data per clause, and stops at the
     * chain's end or at the first clause with no left item. Key "name", value "Bob" and CONTAINS
     * give SELECT * FROM t WHERE data LIKE '%"name":%Bob%%'; with EQUALS the pattern is
     * '%"name":"Bob"%', matching the quoted JSON member.
     */
    private String createQuery(Clause clauseObj)
    {       
        String queryString = null;
        boolean isFirstClause = true;
        StringBuilder queryBuilder = new StringBuilder();
        
        queryBuilder.append("SELECT * FROM ");
        queryBuilder.append(this.tableName);
        
        Operator currentOperator = null;
        
        Clause currentClause = clauseObj;
        Clause nextClause = null;
        QueryItem currentQueryItem = null;
        
        while (currentClause != null)
        {
                currentQueryItem = currentClause.getLeftItem();
                nextClause = currentClause.getRightItem();
                
                // If the head clause has no left item, no WHERE is added and every row is
                // selected.
                if(currentQueryItem == null)
                {
                        break;
                }
                
                if(isFirstClause == true)
                {
                        queryBuilder.append(" WHERE ");
                        isFirstClause = false;
                }
                else
                {
                    // The operator saved from the previous clause joins it to this one, so the
                    // last clause's operator is never read.
                    switch (currentOperator)
                    {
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
                
                queryBuilder.append(DataBaseAdapter.KEY_DATA);
                queryBuilder.append(" LIKE ");
                queryBuilder.append("'");
                
                String key = currentQueryItem.getKey();
                
                // Without a key the pattern is the value alone: STARTS_WITH "Bo" gives data LIKE
                // 'Bo%', which matches only records whose whole text begins that way.
                if(key != null)
                {
                    queryBuilder.append("%");
                    queryBuilder.append("\"");
                    queryBuilder.append(escape(currentQueryItem.getKey(), "'"));
                    queryBuilder.append("\"");
                    queryBuilder.append(":");
                }
                
                SearchCondition searchCondition = currentQueryItem.getSearchCondition();

                switch (searchCondition)
                {
                    case CONTAINS:
                        queryBuilder.append("%");
                        queryBuilder.append(escape(currentQueryItem.getValue(), "'"));
                        queryBuilder.append("%");
                        break;

                    case ENDS_WITH:
                        queryBuilder.append("%");
                        queryBuilder.append(escape(currentQueryItem.getValue(), "'"));
                        break;

                    case STARTS_WITH:
                        queryBuilder.append(escape(currentQueryItem.getValue(), "'"));
                        queryBuilder.append("%");
                        break;

                    case EQUALS:
                        queryBuilder.append("\"");
                        queryBuilder.append(escape(currentQueryItem.getValue(), "'"));
                        queryBuilder.append("\"");
                        break;

                    // Other conditions add no value text, so with a key the pattern '%"name":%'
                    // matches any record holding that member.
                    default:
                        break;
                    }
                
                if(key != null)
                {
                        queryBuilder.append("%");
                }
                
                queryBuilder.append("'");
                
                currentOperator = currentClause.getOperator();
                currentClause = nextClause;
        }
        
        queryBuilder.append(";");
        queryString = queryBuilder.toString();
        
        DratevanLogger.info("**************Query**************", queryBuilder.toString());
        return queryString;
    }
 
    /**
     * Wraps one condition in a single Clause and searches the JSON in data through createQuery;
     * the result is moved to its first row.
     */
    public Cursor fetchRow(String key, String value, SearchCondition searchCondition)
    {
        Cursor mCursor = null;

        Clause clause = new Clause();
        QueryItem queryItem = new QueryItem();

        queryItem.setKey(key);
        queryItem.setValue(value);
        queryItem.setSearchCondition(searchCondition);
        
        clause.setLeftItem(queryItem);

        mCursor = database.rawQuery(createQuery(clause), null);

        if(mCursor != null)
        {
                mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Compares the whole data text with value using the chosen SQL operator; ALL returns
     * fetchAllRows, and unlisted conditions keep "=".
     */
    @Override
	public Cursor fetchRow(String value, SearchCondition searchCondition)
    {
        Cursor mCursor = null; 
        if (searchCondition == SearchCondition.ALL)
                return fetchAllRows();
        
        String operater = "=";
        if (searchCondition == SearchCondition.LESS_THAN)
                operater = " < ";
        else if (searchCondition == SearchCondition.GREATER_THAN)
                operater = " > ";
        else if (searchCondition == SearchCondition.EQUALS_TO)
                operater = " = ";
        else if (searchCondition == SearchCondition.GREATER_EQUALS_TO)
                operater = " >= ";
        else if (searchCondition == SearchCondition.LESS_EQUALS_TO)
                operater = " <= ";

        // GREATER_THAN with "5" gives SELECT * FROM t WHERE data > "5"; so the comparison is on
        // text, not numbers.
        String sql = "SELECT * FROM " +this.tableName+ " WHERE " +DataBaseAdapter.KEY_DATA + operater + "\"" + escape(value, "\"") + "\";";
        mCursor = database.rawQuery(sql, null);

        if (mCursor != null)
        {
                mCursor.moveToFirst();
        }
        return mCursor;
    }
 
    /**
     * Same operator choice as the text overload but against _id: LESS_THAN with 10 gives SELECT *
     * FROM t WHERE _id < 10;.
     */
    @Override
	public Cursor fetchRow(long id, SearchCondition searchCondition)
    {
        
        String operater = "=";
        if (searchCondition == SearchCondition.ALL)
        {
                return fetchAllRows();
        }
        else if (searchCondition == SearchCondition.LESS_THAN)
        {
                operater = " < ";
        }
        else if (searchCondition == SearchCondition.GREATER_THAN)
        {
                operater = " > ";
        }
        else if (searchCondition == SearchCondition.EQUALS_TO)
        {
                operater = " = ";
        }
        else if (searchCondition == SearchCondition.GREATER_EQUALS_TO)
        {
                operater = " >= ";
        }
        else if (searchCondition == SearchCondition.LESS_EQUALS_TO)
        {
                operater = " <= ";
        }

        String sql = "SELECT * FROM " + this.tableName + " WHERE " +DataBaseAdapter.KEY_ROWID + operater + id + ";";
        Cursor mCursor = database.rawQuery(sql, null);

        if (mCursor != null)
        {
                mCursor.moveToFirst();
        }
        return mCursor;
    }
 
    /**
     * With several clauses, builds "column LIKE pattern" pieces that use each item's key as a
     * column name rather than a JSON member. A lone clause goes to fetchRow(key, value,
     * condition), which searches the JSON in data; key, value and condition must all be set there,
     * or a RuntimeException is thrown.
     */
    public Cursor fetchRow(Clause clauseObj)
    {
    	Cursor mCursor = null;
    
        QueryItem currentQueryItem = clauseObj.getLeftItem();
        Operator currentOperator = clauseObj.getOperator();
        Clause rightClause = clauseObj.getRightItem();

        String value = null;
        String key = null;
        SearchCondition searchCondition = null;

        if (rightClause != null)
        {
                ArrayList<QueryItem> queryItemList = new ArrayList<QueryItem>();
                ArrayList<Operator> operatorList = new ArrayList<Operator>();

                queryItemList.add(currentQueryItem);
                operatorList.add(currentOperator);

                ArrayList<Clause> clauseList = new ArrayList<Clause>();
        
                // Collects every clause after the head, so list index i holds clause i's item and
                // its own operator.
                do
                {
                    clauseList.add(rightClause);
                    rightClause = rightClause.getRightItem();
                }
                while (rightClause != null);

                for (int i = 0; i < clauseList.size(); i++)
                {
                    queryItemList.add(clauseList.get(i).getLeftItem());
                    operatorList.add(clauseList.get(i).getOperator());
                }

                DratevanLogger.info("Object Representation", operatorList.toString() + queryItemList.toString());
                
                String query = "SELECT * FROM " + this.tableName + " WHERE ";
                String tempString = null;

                String[] queryStringArray = new String[queryItemList.size()];

                // ENDS_WITH gives key LIKE '%v', STARTS_WITH gives key LIKE 'v%', and every other
                // condition gives key LIKE '%v%', so EQUALS here matches substrings.
                for(int i=0; i<queryItemList.size(); i++)
                {
                        if (queryItemList.get(i).getSearchCondition() != null)
                        {
                                if (queryItemList.get(i).getSearchCondition() == SearchCondition.ENDS_WITH)
                                {
                                	queryStringArray[i] = queryItemList.get(i).getKey() + " LIKE '%" + escape(queryItemList.get(i).getValue(), "'") + "' ";
                                }
                                else if (queryItemList.get(i).getSearchCondition() == SearchCondition.STARTS_WITH)
                                {
                                        queryStringArray[i] = queryItemList.get(i).getKey() + " LIKE '" + escape(queryItemList.get(i).getValue(), "'") + "%' ";
                                }
                                else
                                {
                                        queryStringArray[i] = queryItemList.get(i).getKey() + " LIKE '%" + escape(queryItemList.get(i).getValue(), "'") + "%'";
                                }
                        }
                }

                // Each item is followed by its own operator: title STARTS_WITH "A" with AND, then
                // age CONTAINS "3" with none, give WHERE title LIKE 'A%' AND age LIKE '%3%' ;,
                // apart from spacing.
                for (int i=0; i < queryStringArray.length; i++)
                {
                        if (operatorList.get(i) != null)
                        {
                                tempString = " " + queryStringArray[i] + " " + operatorList.get(i);
                        }
                        else
                        {
                                tempString = " " + queryStringArray[i];
                        }
                        query = query + tempString;
                }
                query = query + " ;";

                DratevanLogger.info("Object Representation", query);
                mCursor = database.rawQuery(query, null);
        }
        else
        {
                value = currentQueryItem.getValue();
                key = currentQueryItem.getKey();
                searchCondition = currentQueryItem.getSearchCondition();

                if(value != null && key != null && searchCondition != null)
                {
                    mCursor = fetchRow(key, value, searchCondition);
                }
                else
                {
                        throw new RuntimeException("Mal Formed Query Exception.");
                }
        }

        return mCursor;
    }
 
    //******************* Utility Functions *****************************
    @Override
	public int getSize()
    {
        // Returns 0 when the count cursor has no first row; the cursor is closed before returning.
        Cursor mCursor = database.rawQuery("SELECT Count(*) FROM " + this.tableName + " ;", null);
        int size = 0;
        if (mCursor.moveToFirst())
        {
                size = mCursor.getInt(0);
        }
        mCursor.close();
        return size;
    }
 
    @Override
	public String[] fetchColumnNames()
    {
        String[] columnNames = null;
        // Names come from the result's shape, so they are returned even when the table has no
        // rows.
        Cursor cursor = database.rawQuery("SELECT * FROM " + this.tableName + " ;", null);
        columnNames = cursor.getColumnNames();
        return columnNames;
    }
 
    //******************* Destructive Functions *****************************
    @Override
	public void drop(String tableName)
    {
        // Reopens through the current helper in case close was called since open.
        database = dbHelper.getWritableDatabase();
        // IF EXISTS makes dropping an absent table do nothing.
        database.execSQL("DROP TABLE IF EXISTS " + tableName + " ;");
    }
    
    @Override
    public Cursor getAllTableNames(){
        Cursor mCursor = null;
        // Replaces dbHelper and database with a fresh helper's, so a later close acts on this
        // helper.
        dbHelper = new DataBaseOpenHelper(context, databaseName, DATABASE_VERSION);
        database = dbHelper.getWritableDatabase();

        // LIKE without wildcards works here as a case-insensitive name comparison, leaving the
        // sqlite_sequence and android_metadata bookkeeping tables out of the list.
        String strQuery = "SELECT name FROM sqlite_master WHERE type='table' and name not like 'sqlite_sequence'  and name not like 'android_metadata';";
        mCursor = database.rawQuery(strQuery, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    @Override
	public void clearTable(String tableName)
    {
        // Removes every row but keeps the table and its columns.
        String queryString = " DELETE FROM " + tableName + " ; ";
        DratevanLogger.debug(" ClearTable ");
        database = dbHelper.getWritableDatabase();
        database.execSQL(queryString);
    }
    
    @Override
	public void alterTableName(String oldName, String newName)
    {
    	// Renames in place, so rows and columns carry over to the new name.
    	String sql = "ALTER TABLE " + oldName + " RENAME TO " + newName + ";";
    	database.execSQL(sql);
    }
    
    
    /**
     * Returns the values to write for one row, with JSON members matched to columns by name.
     */
    private ContentValues createContentValues(String data, String[] columnNameArray, String[] columnDataTypeArray)
    {    	
    	ContentValues initialValues = new ContentValues();
    	
    	try
		{
    		DratevanLogger.debug("RESPONSE_DATA:"+data);
    		// Text that is not a JSON object throws JSONException here, before any column is set.
    		JSONObject dataObj = new JSONObject(data);
    		for(int index=0; index<columnNameArray.length; index++)
    		{
    			// The data column receives the whole JSON text unchanged.
    			if(columnNameArray[index].equals("data"))
    			{
    				initialValues.put("data", data);
    				continue;
    			}
    			// Columns named status, in any letter case, are never filled from the JSON.
    			if(columnNameArray[index].equalsIgnoreCase("status"))
    				continue;
    			// Type names match case-insensitively; a column whose type is not Text, integer,
    			// long or double is left out.
    			if(columnDataTypeArray[index].equalsIgnoreCase("Text"))
    			{
    				String value = dataObj.getString(columnNameArray[index]);
    				initialValues.put(columnNameArray[index], value);
    			}
    			else if(columnDataTypeArray[index].equalsIgnoreCase("integer"))
    			{
    				int value = dataObj.getInt(columnNameArray[index]);
    				initialValues.put(columnNameArray[index], value);
    			}
    			else if(columnDataTypeArray[index].equalsIgnoreCase("long"))
    			{
    				// The shared JSONParser instance has its JSON replaced on each long column,
    				// and a NumberFormatException from parseLong is not caught here.
    				JSONParser parser = JSONParser.getInstance();
    				parser.setJson(data);
    				String val = parser.getValue(columnNameArray[index]);
    				Long value = Long.parseLong(val);
    				initialValues.put(columnNameArray[index], value);
    			}
    			else if(columnDataTypeArray[index].equalsIgnoreCase("double"))
    			{
    				double value = dataObj.getDouble(columnNameArray[index]);
    				initialValues.put(columnNameArray[index], value);
    			}
    		}
		}
		catch (JSONException e)
		{
			// A JSONException, such as a missing member, ends the loop, and the values set so far
			// are returned, so the row gets only the earlier columns.
			e.printStackTrace();
		}
		
		return initialValues;
    }
}
