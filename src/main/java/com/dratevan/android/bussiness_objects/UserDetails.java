/*
 * Parses a user's JSON once and builds a display name and an email address from it.
 */
package com.dratevan.android.bussiness_objects;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class UserDetails {

	String userDetails;

	private JSONObject userDetailsJosn;

	public UserDetails() {

	}

	public UserDetails(String userDetails) throws JSONException {
		super();
		this.userDetails = userDetails;
		this.userDetailsJosn = new JSONObject(userDetails);

	}

	public String getUserName() {

		String name = "";

		try {
			// Joins initials, first, middle and last name with single spaces, so an empty part
			// leaves a double space. If any of the four keys is missing, the whole result stays
			// "".
			name = this.userDetailsJosn.getString("initials") + " " + this.userDetailsJosn.getString("first_name") + " "
					+ this.userDetailsJosn.getString("middle_name") + " " + this.userDetailsJosn.getString("last_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return name;

	}

	public String getEmailID() {

		String emailID = "";

		try {

			JSONArray contact_Email = this.userDetailsJosn.getJSONArray("contact_emails");
			// Each pass overwrites emailID, so only the last email_address in contact_emails is
			// returned; an empty array returns "".
			for (int i = 0; i < contact_Email.length(); i++) {

				emailID = contact_Email.getJSONObject(i).getString("email_address");

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return emailID;

	}

}
