/*
 * Assembles one JSON request object from a header (type, entity and action), an optional user
 * object and a data section. Subclasses decide on the user part through
 * shouldAddAuthorizationDetails and fill the data through put or setRequestData before calling
 * build. build writes the header, then the user, then wraps the single data object in a
 * one-element array under data, and it returns the same requestJson object on every call.
 */
package com.dratevan.cms.client;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.component.util.CoreDratevanLogger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public abstract class HeaderRequestBuilder implements IRequestBuilder {

	private String type;
	private String entity;
	private String action;
	private JSONObject userJson;
	private JSONObject dataJson;

	private JSONObject requestJson;

	JSONArray dataJsonArray;

	public static final String TYPE = "type";
	public static final String ENTITY = "entity";
	public static final String ACTION = "action";

	public static final String DATA = "data";

	public static final String USER = "user";
	public static final String CIRCLE_CODE = "circleCode";
	
	public static final String LOGIN = "login";
	public static final String PASSWORD = "password";

	public HeaderRequestBuilder(final String type, final String entity, final String action,
			final JSONObject authenticatedUser) {
		this.type = type;
		this.entity = entity;
		this.action = action;
		 userJson= authenticatedUser;
		requestJson = new JSONObject();
		dataJson = new JSONObject();
	}

	private void addRequestHeader() throws Exception {
		try {
			requestJson.put(TYPE, type);
			requestJson.put(ENTITY, entity);
			requestJson.put(ACTION, action);
		} catch (final JSONException e) {
			throw new Exception("Exception while adding header data.");
		}

	}

	public void addAuthorizationDetails() throws Exception {
		try {
			requestJson.put(USER, userJson);
		} catch (final JSONException e) {
			throw new Exception("Exception while adding request data.");
		}
	}

	private void addRequestData() throws Exception {

		try {
			// For example, after put("pageSize", 50) the request gets "data": [{"pageSize":50}].
			dataJsonArray = new JSONArray();
			dataJsonArray.put(dataJson);
			
			DratevanLogger.debug("$$$$DataJson:"+dataJson.toString());
			DratevanLogger.debug("$$$$DataJsonArray:"+dataJsonArray.toString())	;		
			
			requestJson.put(DATA, dataJsonArray);
			
		} catch (final JSONException e) {
			throw new Exception("Exception while adding request data.");
		}

	}

	@Override
	public final JSONObject build() {

		// Each step's JSONException is rethrown as a plain Exception, which is caught and printed
		// here, so a failed step only leaves its keys out of the returned JSON.
		try {
			addRequestHeader();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		if (shouldAddAuthorizationDetails()) {
			try {
				addAuthorizationDetails();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		try {
			addRequestData();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Logs the request without the user object, which holds the login and password.
		CoreDratevanLogger.log("$$REQUEST_BUILDER$$ :" + type + " " + entity + " " + action + " " + dataJsonArray);
		return requestJson;
	}

	public abstract boolean shouldAddAuthorizationDetails();

	/**
	 * Writes into the current dataJson; a later setRequestData replaces that object and drops
	 * every key put before it.
	 */
	public void put(final String key, final Object value) throws Exception {
		try {
			dataJson.put(key, value);
		} catch (final JSONException e) {
			throw new Exception("Exception while putting data.");
		}
	}

	public void setRequestData(final JSONObject requestData) {
		this.dataJson = requestData;
	}
}
