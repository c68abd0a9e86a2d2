/*
 * Builds analytics events as JSON and stores them in the "analytics" table through the sync
 * persistence service. The singleton keeps the context from its first getInstance call, and that
 * context supplies the shared preferences holding the user name.
 */
package com.dratevan.android.cms.commons.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RegisterEvents {

	Context context;
	private ISyncPersistenceService defaultSyncPersistenceService;
	static RegisterEvents instance;
	
	private RegisterEvents(Context context){
	
		this.context = context;
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
		// The row count is queried once on creation, and its result is not kept.
		defaultSyncPersistenceService.getRowCount("analytics");
	}
	
	public static RegisterEvents getInstance(Context context){
		
		if(instance==null){
			instance = new RegisterEvents(context);
		}
		return instance;
	}
	
	/**
	 * code and name both take eventCode, session_id repeats triggerTime, and user_code is the
	 * stored USER_NAME preference or an empty string when none is saved. If building the JSON
	 * throws, nothing is stored.
	 */
	public void registerEvent(String triggerTime, String eventCode, HashMap<String, String> eventParams) throws JSONException{

		JSONObject dataJSONObject = new JSONObject();
		SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		
		dataJSONObject.put("code", eventCode);
		dataJSONObject.put("name", eventCode);
		dataJSONObject.put("description","");
		dataJSONObject.put("triggered_on", "" +triggerTime);
		dataJSONObject.put("user_code", prefs.getString("USER_NAME", ""));
		dataJSONObject.put("session_id", "" +triggerTime);
		dataJSONObject.put("event_parameters", getEventParamJsonArray(eventParams));
		
		
		DratevanLogger.debug("analytic event "+dataJSONObject.toString());
		defaultSyncPersistenceService.addSubmitDataToDB("analytics", dataJSONObject.toString());
	
	}

	  /**
	   * keySet() and values() of an unchanged HashMap iterate in the same order, so the i-th key
	   * pairs with the i-th value; for example, {"screen":"home"} gives
	   * [{"key":"screen","value":"home"}]. An empty map gives an empty array, and entry order
	   * follows the HashMap, not insertion order.
	   */
	  public JSONArray getEventParamJsonArray(HashMap<String, String> eventParams) throws JSONException {
		    JSONArray eventParamJsonArray = new JSONArray();
		    ArrayList<String> eventKeys = new ArrayList<String>(eventParams.keySet());
		    ArrayList<String> eventvalue = new ArrayList<String>(eventParams.values());
		    for (int i = 0; i < eventKeys.size(); i++) {
		      JSONObject jsonObj = new JSONObject();
		      jsonObj.put("key", eventKeys.get(i));
		      jsonObj.put("value", eventvalue.get(i));
		      eventParamJsonArray.put(jsonObj);
		    }
		    return eventParamJsonArray;
		  }

}
