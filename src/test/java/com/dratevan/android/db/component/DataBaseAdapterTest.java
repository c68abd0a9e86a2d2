/*
 * Checks the search methods of the SQLite database manager on tables whose rows hold JSON text. A
 * Clause chains QueryItems (key, value, condition) with AND or OR. With a key, the QueryItem
 * matches a JSON key inside the data column; with a null key, it matches the named column's own
 * text. Values containing a quote check that quoting holds up, and ids reads the matched rows back
 * as an id list.
 */
package com.dratevan.android.db.component;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

	@Test
	public void clauseChainSelectsMatchingRows() {
		IDatabaseManager db = SQLiteDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		db.createTable("clause_test", new String[] { "data" }, new String[] { DataTypes.TYPE_TEXT });
		db.add("clause_test", "data", "{\"id\":\"1\",\"type\":\"general\",\"name\":\"News\"}");
		db.add("clause_test", "data", "{\"id\":\"2\",\"type\":\"chat\",\"name\":\"Team\"}");
		db.add("clause_test", "data", "{\"id\":\"3\",\"type\":\"general\",\"name\":\"O'Brien\"}");

		// Only ids 1 and 3 have type general.
		assertEquals("[1, 3]", ids(db.search("clause_test", new Clause(new QueryItem("type", "general", SearchCondition.EQUALS), null, null))));
		// The OR matches id 2 by type chat and id 3 by the quoted name O'Brien.
		Clause generalOrTeam = new Clause(new QueryItem("type", "chat", SearchCondition.EQUALS), Operator.OR,
				new Clause(new QueryItem("name", "O'Brien", SearchCondition.EQUALS), null, null));
		assertEquals("[2, 3]", ids(db.search("clause_test", generalOrTeam)));
		// The AND narrows the general rows to id 1.
		Clause both = new Clause(new QueryItem("type", "general", SearchCondition.EQUALS), Operator.AND,
				new Clause(new QueryItem("id", "1", SearchCondition.EQUALS), null, null));
		assertEquals("[1]", ids(db.search("clause_test", both)));
	}

	@Test
	public void columnSearchWithoutKeyMatchesTheColumnsText() {
		IDatabaseManager db = SQLiteDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		String[] columns = { "data", "name" };
		String[] types = { DataTypes.TYPE_TEXT, DataTypes.TYPE_TEXT };
		db.createTable("column_test", columns, types);
		// The searches below pass only if this add puts the JSON's name value, such as News, into
		// the name column.
		db.add("column_test", "{\"id\":\"1\",\"name\":\"News\"}", columns, types);
		db.add("column_test", "{\"id\":\"2\",\"name\":\"O'Neal\"}", columns, types);

		assertEquals("[1]", ids(db.search("column_test", "name", new Clause(new QueryItem(null, "Ne", SearchCondition.STARTS_WITH), null, null))));
		assertEquals("[2]", ids(db.search("column_test", "name", new Clause(new QueryItem(null, "'Neal", SearchCondition.ENDS_WITH), null, null))));
		// "e" occurs in both News and O'Neal.
		assertEquals("[1, 2]", ids(db.search("column_test", "name", new Clause(new QueryItem(null, "e", SearchCondition.CONTAINS), null, null))));
	}

	/**
	 * Reads each id by position, since data starts with {"id":" (7 characters) and the id runs
	 * from index 7 to the next quote; {"id":"12",...} gives 12. Rows must start with the id key.
	 */
	private static String ids(Cursor cursor) {
		StringBuilder ids = new StringBuilder("[");
		while (cursor.moveToNext()) {
			String data = cursor.getString(cursor.getColumnIndex("data"));
			ids.append(ids.length() > 1 ? ", " : "").append(data.substring(7, data.indexOf('"', 7)));
		}
		cursor.close();
		return ids.append("]").toString();
	}
}
