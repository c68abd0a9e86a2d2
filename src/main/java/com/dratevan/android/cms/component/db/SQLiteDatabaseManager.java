package com.dratevan.android.cms.component.db;

import android.content.Context;
import android.database.Cursor;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Every call opens the adapter on one table, does its work and closes it again, so no connection
 * stays open between calls.
 */
public class SQLiteDatabaseManager implements IDatabaseManager {
	private String DATABASE_NAME = "cms.db";
	/**
	 * Declared but never assigned here; each caller builds its own manager with the constructor.
	 */
	private static IDatabaseManager uniqueInstance;
	private IDatabaseAdapter databaseAdapter;

	public SQLiteDatabaseManager(Context context) {
		databaseAdapter = new DataBaseAdapter(context, DATABASE_NAME);
	}

	/**
	 * This method is for add method
	 * this is not used in logic just overrided
	 */
	@Override
	public int add(String tableName, String data) {
		// Always reports 0 and stores nothing; rows are written only through the four-argument
		// overload.
		return 0;
	}

	/**
	 * This method inserts a row of data into the table
	 * and returns its row id, or -1 on failure
	 */
	@Override
	public int add(String tableName, String data, String[] columns,
			String[] datatypes) {
		int rowId = -1;
		try {
			// open returns the adapter to use, so the field is reassigned to whatever comes back.
			databaseAdapter = databaseAdapter.open(tableName);
			// The adapter's row id is narrowed to int; the value stays -1 when any step throws.
			rowId = (int) databaseAdapter.insert(data, columns, datatypes);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing twice is tolerated: the second close runs even after a normal close, and
				// its failures are swallowed.
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return rowId;
	}

	/**
	 * This method will delete row from table
	 */
	@Override
	public boolean delete(String tableName, int id) {
		boolean status = false;
		try {
			databaseAdapter = databaseAdapter.open(tableName);
			status = databaseAdapter.delete(id);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return status;
	}

	/**
	 * This method is used to search content in table
	 */
	@Override
	public Cursor search(String tableName, Clause clause) {
		Cursor list = null;
		try {
			// The cursor is returned after the adapter is closed in finally, so the caller must
			// still be able to read it and must close it.
			databaseAdapter = databaseAdapter.open(tableName);
			list = databaseAdapter.search(clause);
			// Throws when search gives null; that is caught and null is returned.
			DratevanLogger.info("return sarch result", list.getCount() + "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * This method is used to update all content in table
	 */
	@Override
	public boolean update(String tableName, String data, int id,
			String[] columns, String[] datatypes) {
		boolean status = false;
		try {
			databaseAdapter = databaseAdapter.open(tableName);
			status = databaseAdapter.update(tableName, data, id, columns,
					datatypes);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return status;
	}

	/**
	 * This method is used to getting all coulumn names from table
	 */
	@Override
	public String[] getColumnNames(String tablename) {
		String[] status = null;
		try {
			databaseAdapter = databaseAdapter.open(tablename);
			status = databaseAdapter.fetchColumnNames();
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return status;

	}

	/**
	 * This method is used to get number of rows in a table
	 */
	@Override
	public int getRowCount(String tabeName) {
		int cnt = 0;
		Cursor list = null;
		try {
			databaseAdapter = databaseAdapter.open(tabeName);
			// A null clause is used to match every row, so the count is the whole table.
			list = databaseAdapter.search(null);
			cnt = list.getCount();
			DratevanLogger.info("return sarch result", list.getCount() + "");
			list.close();
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If open fails, list is still null; the resulting exception is swallowed and 0 is
				// returned.
				if (!list.isClosed()) {
					list.close();
					databaseAdapter.close();
				}
			} catch (Exception e) {
			}
		}
		return cnt;
	}

	/**
	 * This method will delete complete table
	 */
	@Override
	public void dropTable(String tabeName) {
		try {
			databaseAdapter = databaseAdapter.open(tabeName);
			databaseAdapter.drop(tabeName);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * This method is used to get data according the primery key or id
	 */
	@Override
	public String getData(String tabeName, int id) {
		String data = null;
		try {
			databaseAdapter = databaseAdapter.open(tabeName);

			Cursor dataRow = databaseAdapter.fetchRow(id, SearchCondition.EQUALS_TO);
			// The adapter is closed before the cursor is read; the cursor is read and closed
			// afterwards.
			databaseAdapter.close();
			try {
				if (dataRow.moveToFirst()) {
					data = dataRow.getString(dataRow
							.getColumnIndex("data"));
				}
				dataRow.close();
			} catch (NullPointerException ne) {
				// A null cursor becomes a RuntimeException, which the outer catch prints, so the
				// caller just gets null.
				throw new RuntimeException("Id is not present storage");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/*
	 * This method is used to get the primary key or the ID according to the
	 * specified data
	 */
	@Override
	public String getId(String tabeName, String data) {
		String id = null;
		try {
			databaseAdapter = databaseAdapter.open(tabeName);
			Cursor dataRow = databaseAdapter.fetchRow(data, SearchCondition.EQUALS_TO);
			databaseAdapter.close();
			try {
				if (dataRow.moveToFirst()) {
					// The numeric _id is turned into a String; with no matching row it stays null.
					id = dataRow.getInt(dataRow
							.getColumnIndex("_id"))
							+ "";
				}
				dataRow.close();
			} catch (NullPointerException ne) {
				id = null;
				throw new RuntimeException("Data is not present in storage");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}

		}
		return id;
	}

	/**
	 * This method is used to get the names of all tables
	 */
	@Override
	public Cursor getTableNames() {

		Cursor tableName = null;

		try {
			// Unlike the other methods this does not open a table first and reads the adapter as
			// it is.
			tableName = databaseAdapter.getAllTableNames();
			databaseAdapter.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}

		}
		return tableName;

	}

	/**
	 * This method creates the table by opening it
	 */
	@Override
	public void createTable(String tabeName) {
		try {
			databaseAdapter = databaseAdapter.open(tabeName);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
	}

	public boolean isTableExists(String tableName) {
		boolean isTableExists = false;

		// getTableNames closes the adapter but hands back its cursor for reading.
		Cursor cursor = getTableNames();

		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				// Reads from the cursor's current position without moving to the first row first,
				// so the loop depends on where the cursor starts.
				String str = cursor.getString(0);
				if (str != null && str.equals(tableName)) {
					isTableExists = true;
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		return isTableExists;
	}

	/*
	 * This method is used to rename the table to given argument String newName
	 */
	@Override
	public void renameTable(String oldName, String newName) {
		try {
			databaseAdapter = databaseAdapter.open(oldName);
			databaseAdapter.alterTableName(oldName,
					newName);
			databaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void createTable(String TableName, String[] columnName,
			String[] dataType) {
		try {
			// The adapter returned here is the one that creates the table from the column names
			// and types, which must match in length.
			databaseAdapter = databaseAdapter.open(TableName, columnName,
					dataType);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void clearTable(String tabeName) {
		try {
			// The adapter returned by open is dropped, so the existing field is the one that
			// clears the table.
			databaseAdapter.open(tabeName);
			databaseAdapter.clearTable(tabeName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				databaseAdapter.close();
			} catch (Exception e) {
			}
		}

	}

}
