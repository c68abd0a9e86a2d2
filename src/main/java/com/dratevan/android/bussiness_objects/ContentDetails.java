/*
 * Parses a content record's JSON once and answers questions about it. Name, id, created_on,
 * description and the category list come from the top-level object; file type, URL, item id, item
 * name and size come from the first element of content_items. Getters catch JSONException and fall
 * back to an empty string, so a missing key shows up as "" rather than as an exception.
 */
package com.dratevan.android.bussiness_objects;

import com.dratevan.android.component.logging.DratevanLogger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ContentDetails {

	JSONObject contentJson;

	JSONObject contentItemsJson;

	private JSONArray categoryIdList;

	JSONArray contentItemsArray;

	String content;

	public ContentDetails() {
	}

	/**
	 * Throws JSONException when the text is not a JSON object or lacks category_id_list or
	 * content_items. The no-argument constructor leaves every field null, so only this constructor
	 * makes the getters usable.
	 */
	public ContentDetails(String contents) throws JSONException {
		super();
		this.content = contents;
		this.contentJson = new JSONObject(contents);
		this.categoryIdList = this.contentJson.getJSONArray("category_id_list");
		this.contentItemsArray = this.contentJson.getJSONArray("content_items");
		// Only the first content item is kept, and every item-level getter reads from it; any
		// further items in the array are ignored.
		this.contentItemsJson = (JSONObject) contentItemsArray.get(0);
	}

	public JSONObject toJson() {
		return this.contentJson;
	}

	public String getContentTitle() {

		String title = "";
		try {
			title = this.contentJson.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return title;
	}

	public String getContentItemTitle() {

		String title = "";
		try {
			title = this.contentItemsJson.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return title;
	}

	public String getContentItemID() {

		String ID = "";
		try {
			ID = this.contentItemsJson.getString("content_item_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ID;

	}

	public String getType() {

		String type = "";
		try {
			type = this.contentItemsJson.getString("file_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return type;

	}

	/** The MIME type an outside viewer is offered for a document (Word, PowerPoint, Excel, text). */
	public String getDocumentMimeType() {
		String type = getType();
		// Matching ignores case. Any other value, including the "" returned for a missing
		// file_type, falls through to the Word type.
		return type.equalsIgnoreCase("powerpoint") ? "application/vnd.ms-powerpoint"
				: type.equalsIgnoreCase("excel") ? "application/vnd.ms-excel"
				: type.equalsIgnoreCase("text") ? "text/plain" : "application/msword";
	}

	public String getTimeStam() {

		String date = "";
		try {
			date = this.contentJson.getString("created_on");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return date;

	}

	public String getDate() {

		String date = "";
		try {
			date = this.contentJson.getString("created_on");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Unlike getTimeStam, this formats the raw value. A missing created_on leaves "", and
		// Long.parseLong then throws NumberFormatException, which is not caught here.
		return getFormatedDate(date);
	}

	private String getFormatedDate(String date) {
		// created_on is read as milliseconds since the epoch. It is printed as two-digit day,
		// month and year joined by hyphens, in the device's default time zone.
		long longDate = Long.parseLong(date);
		Date d = new Date(longDate);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
		return dateFormat.format(d);
	}

	public String getURL() {

		String URL = "";
		try {
			URL = this.contentItemsJson.getString("content_url");
			DratevanLogger.debug("contentURL$$$: " + URL);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return URL;
	}

	public String getID() {

		String ID = "";
		try {
			ID = this.contentJson.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ID;

	}

	public String getFileSize() {

		String fileSize = "";

		try {
			fileSize = this.contentItemsJson.getString("file_size");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return fileSize;

	}

	public String getdesc() {

		String desc = "";
		try {
			desc = this.contentJson.getString("description");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return desc;

	}

	public ArrayList<String> getCategoryList() {

		ArrayList<String> categoryList = new ArrayList<String>();
		// An entry without category_id is skipped, so the list can be shorter than
		// category_id_list; order follows the array.
		for (int i = 0; i < categoryIdList.length(); i++) {
			try {
				String categoryID = categoryIdList.getJSONObject(i).getString("category_id");
				categoryList.add(categoryID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return categoryList;
	}

}
