/*
 * Holds the user's name and job title in one shared instance, filled from the
 * user_personal_details table. getInstance must be called first, because it sets the static
 * database manager that getUserDetails reads, and it replaces that manager on every call.
 * getUserDetails parses each row's data column as JSON and copies first_name and job_title onto
 * the instance.
 */
package com.dratevan.android.bussiness_objects;

import android.content.Context;
import android.database.Cursor;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class FetchUserDetails {

	Context context;
	String name;
	
	String email_id;
	String job_title;

	static SQLiteDatabaseManager databaseManager;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		DratevanLogger.info("name", this.name);

	}

	public String getEmail_id() {
		return email_id;
	}

	public void setEmail_id(String email_id) {
		this.email_id = email_id;

	}

	public String getJob_title() {
		DratevanLogger.info("jobtitle", ""+job_title);
		return job_title;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;

	}

	private FetchUserDetails() {

	}

	static FetchUserDetails instance;

	public static FetchUserDetails getInstance(Context context) {

		databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(context);

		if (instance == null) {
			instance = new FetchUserDetails();
		}
		return instance;
	}

	public void getUserDetails() {

		Cursor cursor = databaseManager.search("user_personal_details", null);

		if (cursor != null) {

			// Every row overwrites the same two fields, so the last row read wins. If a row lacks
			// job_title, its first_name has already been applied before the exception.
			while (cursor.moveToNext()) {
				try {
					JSONObject userObj = new JSONObject(cursor.getString(cursor
							.getColumnIndex("data")));
					instance.setName(userObj.getString("first_name"));
					instance.setJob_title(userObj.getString("job_title"));
					JSONArray email_id_array = new JSONArray();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}

	}

}
