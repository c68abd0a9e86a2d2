/*
 * Keeps a device's GCM registration id and tells the server to subscribe or unsubscribe it for
 * notifications. The id is cached in the "com.dratevan.cms" preferences under registration_id.
 * When it is missing, a background task asks GCM for one and stores it. subscribeForNotifications
 * needs that id; if it is not ready, it sets subscribeOnRegister so the task's completion sends
 * the subscribe request. Both requests are built from stored credentials and device details,
 * posted through DefaultSendRegIDCommunication inside an ApplicationAsk, and their result is
 * passed from execute to postExecute through the shared regResponse field.
 */
package com.dratevan.android.cms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.GCM.ISendRegIDCommunication;
import com.dratevan.cms.client.Response;

import java.util.Vector;

import org.json.me.JSONObject;

public class GCMRegisterAndSendToServer {

	/**
	 * Also used by GcmIntentService.sendMessage as the prefix of the upstream address.
	 */
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String PROPERTY_REG_ID = "registration_id";
	private SharedPreferences prefs;
	
	/**
	 * An empty string means no id is known yet; subscribe and onPostExecute both test against "".
	 */
	private String regid="";
	private Context context;
	private GoogleCloudMessaging gcm;
	/**
	 * Set only by subscribeForNotifications when regid was empty, and read by onPostExecute to
	 * decide whether to subscribe after registration.
	 */
	private boolean subscribeOnRegister;
	
	public GCMRegisterAndSendToServer(Context context) {
		this.context = context;
		
		try {
			this.prefs= context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Written by the execute callbacks with the server reply and read by the matching postExecute
	 * callbacks.
	 */
	private Response regResponse;

	/**
	 * With a cached id, regid is filled before this returns. Otherwise registration starts
	 * asynchronously and regid is still empty on return.
	 */
	private void GCMRegistration() throws Exception {
		
			gcm = GoogleCloudMessaging.getInstance(context);
			regid = getRegistrationId(context);
			
			if (regid.isEmpty()) {
				
				registerInBackground();
				
			} else {
				DratevanLogger.debug("regid present"+regid);
				
			}
		
		
	}
	/**
	 * If registration went to the background, subscribeForNotifications sees an empty regid and
	 * defers the request to onPostExecute.
	 */
	private void registerAndSendToServer() throws Exception{
		
		GCMRegistration();
		subscribeForNotifications();
		
	}
	public void register() throws Exception{
		
		GCMRegistration();
		
	}
	
	

	/**
	 * Gets the current registration id for application on GCM service, if there is one
	 * 
	 * @param context
	 *            application's context.
	 * @return registration id, or empty string if there is no existing
	 *         registration id.
	 */
	private String getRegistrationId(Context context) throws Exception {
		
		// Reloads the preferences and replaces the shared prefs field on every lookup.
		prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			DratevanLogger.info("GCMDemo", "Registration not found.");
			return "";
		}
		return registrationId;
	}
	
	private void registerInBackground() throws Exception {
		
		new RegisterAsynTask().execute();
	}
	/**
	 * Stores the registration id in the application's {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regid
	 *            registration id
	 */
	private void storeRegistrationId( Context context, String regid) throws Exception {
		
		prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regid);
		editor.commit();
	}

	/**
	 * Runs the blocking gcm.register call off the main thread and stores the id it gets.
	 */
	public class RegisterAsynTask extends AsyncTask<Void, Void, String> {
		/**
		 * Attempt budget: each failure uses one, and success sets it to 0 to end the loop. For
		 * example, three failures and then a success make four register calls.
		 */
		int leastCount = 5;
		@Override
		protected String doInBackground(Void... params) {
			String msg = "";							
			while ((leastCount) > 0){
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					
					// A blocking network call, which is why this runs in doInBackground.
					regid = gcm.register(SENDER_ID);
					leastCount=0;
					msg = "Device registered, registration ID=" + regid;
					DratevanLogger.debug("regid after registering "+regid);
					// If storing throws after a successful register, the catch still uses up an
					// attempt and the loop calls register again.
					storeRegistrationId(context, regid);
				} catch (Exception ex) {
					leastCount--;
					ex.printStackTrace();
					msg = "Error :" + ex.getMessage();
				}
			}
			// Holds the outcome of the last attempt: the success text or the last error message.
			return msg;
		}

		@Override
		protected void onPostExecute(String msg) {
			DratevanLogger.debug("msg "+msg);
			// a subscribe that had to wait for this registration goes now
			if (subscribeOnRegister && !regid.equals("")) {
				try {
					subscribeForNotifications();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks whether the Google Play Services APK is available on the device.
	 */
	private boolean checkGooglePlayServices() throws Exception{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Any status other than SUCCESS gives false.
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}
	
	public void subscribeForNotifications() throws Exception{
		
		try {
			// If the id is cached, GCMRegistration fills regid right away and the request below
			// goes out now. Otherwise regid stays empty and onPostExecute sends it later.
			if(regid.equals("")){
				subscribeOnRegister = true;
				GCMRegistration();
			}
			DratevanLogger.verbose("regid ="+regid);
			if(!regid.equals("")){
				new ApplicationAsk(context,new ApplicationService() {

					@Override
					public void postExecute() {
						// Reads regResponse, which execute filled with the server reply.
						if (!regResponse.isSuccess()) {

							if (regResponse.getMessage() != null && !regResponse.getMessage().isEmpty()) {

								boolean isShowServerMsg = ApplicationAsk.isShowServerMsg;
							}

						} else if (regResponse.isSuccess()) {
						
							try {
								prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Stored as the string "true", which isSubscribed compares.
							prefs.edit().putString("subscribe","true").commit();
							DratevanLogger.warn("subscribe: regResponse "+regResponse);
							try {
								DratevanLogger.warn("prefs : "+isSubscribed(context));
							} catch (Exception e) {
								e.printStackTrace();
							}
							

						}

					}

					@Override
					public void execute() {
						try
						{
							// Builds {type, entity, action: "subscribe", user: {login, password,
							// version, client, checkVersion}, data: [device object]}.
							JSONObject rootObj=new JSONObject();
							JSONObject userObj=new JSONObject();
							JSONObject dataObj=new JSONObject();
							  
							  
							  prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
							 
							  // Missing credentials are sent as empty strings.
							  String username = prefs.getString("USER_NAME", "");
								String password = prefs.getString("PASSWORD", "");

								
								  userObj.put("login", username);
								  userObj.put("password", password);
				
								  // getPackageInfo can throw, and the catch below then skips the
								  // request, so regResponse is not updated.
								  userObj.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
							 
								  userObj.put("client", "android");
								  userObj.put("checkVersion", Constants.versionCheck);
								  
								  dataObj.put("deviceId", regid);
							  	  dataObj.put("platform", "android");
							  	  dataObj.put("osVersion", Build.VERSION.RELEASE);
							 
							  	  // Joins manufacturer and model with an underscore, e.g. maker
							  	  // "M" and model "X1" become "M_X1".
							  	  dataObj.put("model", Build.MANUFACTURER +"_"+Build.MODEL);
							  
							 
							  	  dataObj.put("login", username);
							  	  
							  	  WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
							  	WifiInfo wInfo = wifiManager.getConnectionInfo();
			    			    String macAddress = wInfo.getMacAddress();

			    			    System.out.println("macAddress "+macAddress);
			    			    
			    			    // A fixed placeholder is sent when no MAC address is reported. The
			    			    // unsubscribe request sends the value as is.
			    			    if(macAddress == null){
			    			    	 dataObj.put("mac_address",  "00:00:00:00:00");		    			    	
			    			    	
			    			    }else{
			    			    	 dataObj.put("mac_address", macAddress);
							  
			    			    }
			    			    
							  	  // data is a list holding one device object.
							  	  Vector<JSONObject> dataArray=new Vector<JSONObject>();
							  	  dataArray.add(dataObj);
							  
							  	  rootObj.put("type", "notification");
							  	  rootObj.put("entity", "notification");
							  	  rootObj.put("action", "subscribe");
							  
								  rootObj.put("user", userObj);
								  rootObj.put("data", dataArray);
								  
					              ISendRegIDCommunication sendRegIDCommunication=new DefaultSendRegIDCommunication();
					              // On a network error, submit returns a failed NETWORK_FAILED
					              // Response instead of throwing.
					              regResponse =	sendRegIDCommunication.submit(rootObj);
					              
							}
							catch (Exception e) {
							e.printStackTrace();
								
							}
					
					}
				}).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the same request shape with action "unsubscribe" and writes "false" to the subscribe
	 * flag only on a successful reply. A failed reply leaves the flag as it was.
	 */
	public void unsubsribeForNotifications() throws Exception{
		
		
		try {
			System.out.println("isSucscribed "+isSubscribed(context));
			new ApplicationAsk(context,new ApplicationService() {

				@Override
				public void postExecute() {
					if (regResponse.isSuccess()) {
					
						
						DratevanLogger.warn("unsubscribe: regResponse "+regResponse);
						try {
							prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						prefs.edit().putString("subscribe","false").commit();
						} 
				}

				@Override
				public void execute() {
					try
					{
						JSONObject rootObj=new JSONObject();
						JSONObject userObj=new JSONObject();
						JSONObject dataObj=new JSONObject();
						  
						  
						  prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
						 
						  String username = prefs.getString("USER_NAME", "");
							String password = prefs.getString("PASSWORD", "");

							
							  userObj.put("login", username);
							  userObj.put("password", password);
			
							  userObj.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
						 
							  userObj.put("client", "android");
							  userObj.put("checkVersion", Constants.versionCheck);
							  
							  // Uses the stored id, not the regid field, so this works in a fresh
							  // instance. It is an empty string if the device never registered.
							  dataObj.put("deviceId", getRegistrationId(context));
						  	  dataObj.put("platform", "android");
						  	  dataObj.put("osVersion", Build.VERSION.RELEASE);
						 
						  	  dataObj.put("model", Build.MANUFACTURER +"_"+Build.MODEL);
						  
						 
						  	  dataObj.put("login", username);
						  	  
						  	  WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
						  	WifiInfo wInfo = wifiManager.getConnectionInfo();
		    			    String macAddress = wInfo.getMacAddress();
		    			    
		    			    dataObj.put("mac_address", macAddress);
						  
						  	  Vector<JSONObject> dataArray=new Vector<JSONObject>();
						  	  dataArray.add(dataObj);
						  
						  	  rootObj.put("type", "notification");
						  	  rootObj.put("entity", "notification");
						  	  rootObj.put("action", "unsubscribe");
						  
							  rootObj.put("user", userObj);
							  rootObj.put("data", dataArray);
							  
				              ISendRegIDCommunication sendRegIDCommunication=new DefaultSendRegIDCommunication();
				              regResponse =	sendRegIDCommunication.submit(rootObj);
				              
						}
						catch (Exception e) {
						e.printStackTrace();
							
						}
				
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * True only when the stored flag equals "true", ignoring case. A missing key reads as "",
	 * which gives false.
	 */
	private boolean isSubscribed(Context context)throws Exception {
		prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		return prefs.getString("subscribe", "").equalsIgnoreCase("true");
	}
}
