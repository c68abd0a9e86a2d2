package com.dratevan.android.cms.component.db;

import android.content.Context;

/**
 * Opens the database; the adapter creates its tables itself.
 */
public class DataBaseOpenHelper extends com.dratevan.android.db.component.DataBaseOpenHelper {

	public DataBaseOpenHelper(Context context, String databaseName, int version) {
		// Creation and upgrade come from the parent, whose callbacks do nothing.
		super(context, databaseName, version);
	}
}
