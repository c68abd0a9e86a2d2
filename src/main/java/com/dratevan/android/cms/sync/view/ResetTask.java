/*
 * Wipes the app's local state and sends the user back to login. The progress dialog appears on the
 * UI thread, then the background steps run in a fixed order: server unsubscribe, sync builder
 * reset, alarms, database tables, content files, preferences and finally notifications.
 * Unsubscribe must come before the preference wipe because it reads the login, password and
 * registration id from that same file. An exception escaping any step skips the later ones, yet
 * onPostExecute still closes the progress dialog, opens LoginActivity and finishes the calling
 * Activity.
 */
package com.dratevan.android.cms.sync.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.gcm.DefaultSendRegIDCommunication;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.utility.DeviceUtility;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.GCM.ISendRegIDCommunication;
import com.dratevan.cms.client.Response;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;

import java.io.File;
import java.util.Vector;

import org.json.me.JSONObject;

public class ResetTask extends AsyncTask<Void, Void, Void>
{
	/**
	 * Must be an Activity, since onPostExecute casts it in order to finish the caller.
	 */
	Context context;
	private CustomProgressDialog customProgressDialog;
	private SQLiteDatabaseManager dataBaseManager;
	private ProgressDialog dialog;
	/**
	 * Reassigned by unsubsribeForNotifications and isSubscribed each time they read preferences.
	 */
	SharedPreferences prefs;
	Response regResponse;

	public ResetTask(Context context)
	{
		this.context = context;
		dataBaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(context);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		customProgressDialog = new CustomProgressDialog(context,
					"clearing all data...", "Deleting...", 0);
		customProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			unsubsribeForNotifications();
			DefaultSyncRequestBuilder.ResetDefaultSyncRequestBuilderInstance();
			clearAllAlarms();
			clearTable();
			clearContentFiles();
			clearUserLoginDetails();
			NotificationManager nManager = (NotificationManager) context
						.getSystemService(Activity.NOTIFICATION_SERVICE);
			// Removes every notification this app still shows, as the last background step.
			nManager.cancelAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private void clearAllAlarms()
	{
		AutoScheduleContent autoscheduleContent = AutoScheduleContent
					.getInstance(context);
		autoscheduleContent.removeAllAlarm();
	}

	private void clearContentFiles()
	{
		clearExternalMemory();
		clearInternalMemory();
	}

	/**
	 * Deletes two levels under the private CMS directory: the files inside each subdirectory, then
	 * each entry itself. File.delete refuses non-empty directories, so CMS/a/b.txt loses b.txt and
	 * then a, while for CMS/a/c/d.txt the file d.txt, c and a all stay.
	 */
	private void clearInternalMemory()
	{
		// getDir creates the directory when it is missing, so the check below normally passes.
		File dir = context.getDir("CMS", Context.MODE_PRIVATE);
		if (dir.isDirectory())
		{
			File[] subDir = dir.listFiles();
			for (int i = 0; i < subDir.length; i++)
			{
				if (subDir[i].isDirectory())
				{
					String[] contents = subDir[i].list();
					for (int j = 0; j < contents.length; j++)
					{
						new File(subDir[i], contents[j]).delete();
					}
				}
				subDir[i].delete();
			}
		}
	}

	private void clearExternalMemory()
	{
		// Unlike getDir, this path is not created, so when no CMS folder exists in the external
		// cache the isDirectory check skips the whole deletion; the same two-level limit applies.
		String path = context.getExternalCacheDir() + "/CMS";
		File dir = new File(path);
		if (dir.isDirectory())
		{
			File[] subDir = dir.listFiles();
			for (int i = 0; i < subDir.length; i++)
			{
				if (subDir[i].isDirectory())
				{
					String[] contents = subDir[i].list();
					for (int j = 0; j < contents.length; j++)
					{
						new File(subDir[i], contents[j]).delete();
					}
				}
				subDir[i].delete();
			}
		}
	}

	private void clearUserLoginDetails()
	{

		SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);

		// Clears every key in the file, including PASSWORD, USER_NAME and registration_id, so
		// ResetDialog cannot succeed again until a new password is stored.
		prefs.edit().clear().commit();

	}

	/**
	 * One try covers all tables, so a failure on any table leaves the tables after it untouched.
	 */
	private void clearTable()
	{
		try
		{
			dataBaseManager.clearTable("app_config");
			dataBaseManager.clearTable("category");
			dataBaseManager.clearTable("Content");
			dataBaseManager.clearTable("SYNC");
			dataBaseManager.clearTable("watch_later_list");
			dataBaseManager.clearTable("contentDownload");
			dataBaseManager.clearTable("schedule_content_list");
			dataBaseManager.clearTable("content_read_status");
			dataBaseManager.clearTable("schedule_content_list");
			dataBaseManager.clearTable("quiz");
			dataBaseManager.clearTable("content_review_status");
			dataBaseManager.clearTable("rating");
			dataBaseManager.clearTable("alarmID");

			dataBaseManager.clearTable("broadcast_message");
			dataBaseManager.clearTable("message_category");
			dataBaseManager.clearTable("user_rights");
			dataBaseManager.clearTable("user_channel_rights");
			dataBaseManager.clearTable("channel_message_mapping");
			dataBaseManager.clearTable("message_count_mapping");
			dataBaseManager.clearTable("user_personal_details");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// Runs on the UI thread even when a step failed, because doInBackground catches
		// everything.
		customProgressDialog.cancel();

		Intent loginIntent = new Intent(context, LoginActivity.class);
		// If LoginActivity is already in the back stack, the activities above it are removed and
		// it comes to the front.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(loginIntent);
		((Activity) context).finish();
	}

	/**
	 * Sends one unsubscribe request built from the stored login, password and app versionName plus
	 * a single device record, and sets subscribe to false only on a success response. Despite the
	 * throws clause, every exception is caught here, so a network failure never halts the reset.
	 */
	public void unsubsribeForNotifications() throws Exception
	{
		try
		{
			// Subscription state is only logged; the request is sent either way.
			System.out.println("isSucscribed " + isSubscribed(context));

			JSONObject regIdJsonObject = new JSONObject();
			JSONObject userJsonObject = new JSONObject();

			prefs = context.getSharedPreferences(
						"com.dratevan.cms", Context.MODE_PRIVATE);
			String userName = prefs.getString("USER_NAME", "");
			String password = prefs.getString("PASSWORD", "");

			userJsonObject.put("login", userName);
			userJsonObject.put("password", password);
			userJsonObject.put("version", context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName);
			userJsonObject.put("client", "android");
			userJsonObject.put("checkVersion", Constants.versionCheck);

			JSONObject dataObject = new JSONObject();

			prefs = context.getSharedPreferences(
						"com.dratevan.cms", Context.MODE_PRIVATE);

			String regid = prefs.getString("registration_id", "");
			// A missing registration id is only logged; the request still goes out with an empty
			// deviceId unless the device is an emulator.
			if (regid.isEmpty())
			{
				DratevanLogger.info("GCMDemo", "Registration not found.");
			}
			if (DeviceUtility.isEmulator())
			{
				regid = "emulator";
			}
			dataObject.put("deviceId", regid);
			dataObject.put("platform", "android");
			dataObject.put("osVersion", Build.VERSION.RELEASE);
			dataObject.put("model", Build.MANUFACTURER + "_" + Build.MODEL);
			dataObject.put("login", userName);

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wifiManager.getConnectionInfo();
			String macAddress = wInfo.getMacAddress();

			dataObject.put("mac_address", macAddress);

			Vector<JSONObject> dataArray = new Vector<JSONObject>();
			dataArray.add(dataObject);

			regIdJsonObject.put("type", "notification");
			regIdJsonObject.put("entity", "notification");
			regIdJsonObject.put("action", "unsubscribe");
			regIdJsonObject.put("user", userJsonObject);
			regIdJsonObject.put("data", dataArray);

			ISendRegIDCommunication sendRegIDCommunication = new DefaultSendRegIDCommunication();
			regResponse = sendRegIDCommunication.submit(regIdJsonObject);
			if (regResponse.isSuccess())
			{
				DratevanLogger.warn("unsubscribe: regResponse " + regResponse);
				{

					try
					{
						prefs = context.getSharedPreferences(
									"com.dratevan.cms",
									Context.MODE_PRIVATE);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Written just before the later clearUserLoginDetails step, which wipes this
					// same file.
					prefs.edit().putString("subscribe", "false").commit();

				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private boolean isSubscribed(Context context) throws Exception
	{
		prefs = context.getSharedPreferences("com.dratevan.cms",
					Context.MODE_PRIVATE);
		// True only when the stored value equals "true" ignoring case; a missing key yields "" and
		// so false.
		return prefs.getString("subscribe", "").equalsIgnoreCase("true") ? true
					: false;
	}
}
