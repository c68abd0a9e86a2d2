/*
 * Schedules and cancels wake-up alarms that deliver stored content to AlarmReceiver at its play
 * time. getInstance must be called first, because it sets the static context and persistence
 * service that every method reads, including the static removeAlarm. Each alarm's request code is
 * the hash of "contentId/categoryId", so removeAlarm can rebuild the same PendingIntent later.
 * setAlarm also saves that code in the database, which lets removeAllAlarm cancel alarms without
 * knowing their content. Automatic contents come from the persistence layer's stored JSON list;
 * watch-later contents are saved first and get an alarm only if their time is still ahead.
 */
package com.dratevan.android.cms.commons.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.cms.commons.receiver.AlarmReceiver;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.component.json.parser.JSONParser;

import java.util.ArrayList;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class AutoScheduleContent {

	static AutoScheduleContent instance;
	
	public static Context context;
	private static ISyncPersistenceService defaultSyncPersistenceService;

	private AutoScheduleContent() {

	}

	/**
	 * Every call replaces the shared context and persistence service, even when the singleton
	 * already exists.
	 */
	public static AutoScheduleContent getInstance(Context context) {

		AutoScheduleContent.context = context;
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
		if (instance == null) {
			instance = new AutoScheduleContent();
		}
		return instance;
	}

	/**
	 * Each stored string is JSON with an "id" and a "category_id_list" whose entries carry
	 * play_type, play_time and category_id. Only categories whose play_type is "automatic" (in any
	 * case) and whose play_time is later than now get an alarm, so a play_time of 0 is skipped. A
	 * malformed entry throws, and the remaining entries are not scheduled.
	 */
	public void scheduleAutomatiContents() throws JSONException {

		ArrayList<String> automaticContents = defaultSyncPersistenceService.getAutomaticContents();
		if (automaticContents.size() > 0) {
			for (int contentCount = 0; contentCount < automaticContents.size(); contentCount++) {
				JSONParser jsonParser = JSONParser.getInstance();
				String content = automaticContents.get(contentCount);
				jsonParser.setJson(automaticContents.get(contentCount));
				String content_id = jsonParser.getValue("id");

				JSONArray categoryListArray = new JSONArray(jsonParser.getArray("category_id_list"));
				for (int i = 0; i < categoryListArray.length(); i++) {
					DratevanLogger.debug("inside category list array ");
					JSONObject catgoryJson = new JSONObject("" + categoryListArray.get(i));
					DratevanLogger.debug(catgoryJson.getString("play_type"));
					String playType = catgoryJson.getString("play_type");
					DratevanLogger.debug(playType);
					if (playType.equalsIgnoreCase("automatic")) {
						DratevanLogger.debug("if automatic");
						long playTime = Long.parseLong(catgoryJson.getString("play_time"));
						Date currentdate = new Date();
						long currentTimeInMillies = currentdate.getTime();
						DratevanLogger.debug("currentTimeInMillies: " + currentTimeInMillies);
						DratevanLogger.debug("playTime: " + playTime);
						String category_id = catgoryJson.getString("category_id");
						if (playTime > currentTimeInMillies) {
							DratevanLogger.debug("playtime is >");
							DratevanLogger.debug("inside addAlarmToScheduleContentAlarmList ");
							DratevanLogger.debug("scheduleAlaramlist: content_id:" + content_id + "category_id" + category_id);
							setAlarm(content, category_id, content_id, playTime);
						}
					}
				}

			}
		}
	}

	/**
	 * The entry is saved to the watch-later list even if playTime has already passed; only the
	 * alarm depends on the time. playTime must be a decimal string of milliseconds, or
	 * Long.parseLong throws.
	 */
	public void scheduleWatchLaterContents(String content, String contentID,String categoryID,String playTime) {

		DratevanLogger.debug("inside scheduleWatchLaterContents");
		defaultSyncPersistenceService.addAlarmToWatchLaterList(contentID, categoryID, playTime);
		Date currentdate = new Date();
		long currentTimeInMillies = currentdate.getTime();
		long time = Long.parseLong(playTime);
		if (time > currentTimeInMillies) {
			setAlarm(content, categoryID, contentID, time);

		}
	}
	
	/**
	 * Deletes the content from the "watch_later_list" table, then cancels its alarm in each given
	 * category.
	 */
	public void DeleteWatchLaterContent(String content_id,ArrayList<String> categoryID){
		defaultSyncPersistenceService.DeleteFromCustomTable("watch_later_list", content_id);
		removeAlarm(content_id,categoryID);
	}

	public static void removeAlarm(String content_id,ArrayList<String>category_id) {

		DratevanLogger.debug("inside remove alarm");

		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		for (String category : category_id) {
			// Rebuilds the request code exactly as setAlarm does; PendingIntent matching ignores
			// extras, so a bare intent to AlarmReceiver finds the scheduled alarm. An empty list
			// cancels nothing.
			int alarmId = (content_id + "/" + category).hashCode();
			PendingIntent pending = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarm.cancel(pending);
		}

	}

	public void deleteFromScheduleContentList(String content_id, String category_id) {

		defaultSyncPersistenceService.deleteEntryFromSchedule(content_id, category_id);
	}

	public void scheduleOnReboot() {

		defaultSyncPersistenceService.scheduleWatchLaterContentOnReboot();
	}

	// playTime is the alarm trigger time in milliseconds
	private void setAlarm(String content, String category_id, String content_id, long playTime) {

		DratevanLogger.debug("inside  set alarm");
		try {

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra("content", content);
			intent.putExtra("category_id", category_id);
			intent.putExtra("playTime", playTime);
			DratevanLogger.debug("set alarm content_id:" + content_id + " " + "category_id:" + category_id);
			DratevanLogger.debug("set alarm content: " + content);
			// one alarm per content and category, so a content in several categories plays in each
			int alarmID = (content_id + "/" + category_id).hashCode();
			intent.putExtra("alramID", alarmID);
			// Stored as a decimal string, negative hash values included, which removeAllAlarm
			// parses back with Integer.parseInt.
			addAlarmIDtoDB(alarmID + "");

			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code, so
			// rescheduling the same content and category leaves one alarm carrying the newest
			// extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			// RTC_WAKEUP reads playTime as wall-clock epoch milliseconds and wakes the device when
			// the alarm fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, playTime, pendingIntent);
			DratevanLogger.debug("*****alaram set*********");
		} catch (Exception e) {

			// Failures are only printed, and by this point the alarm ID may already have been
			// stored.
			e.printStackTrace();
		}

	}

	/**
	 * Cancels every alarm whose ID is stored in the database; the IDs stay stored, and
	 * deleteAlarmID removes them one at a time.
	 */
	public void removeAllAlarm() {

		ArrayList<String> alarmIDList = new ArrayList<String>();

		alarmIDList = defaultSyncPersistenceService.getAlarmID();
		if (alarmIDList.size() > 0) {
			for (int i = 0; i < alarmIDList.size(); i++) {
				AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				int alarmId = Integer.parseInt(alarmIDList.get(i));
				PendingIntent pending = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				alarm.cancel(pending);
			}
		}
	}

	public void addAlarmIDtoDB(String alaramId) {
		DratevanLogger.debug("alarmid add");
		defaultSyncPersistenceService.addAlamIDtoDB(alaramId);
	}
	public void deleteAlarmID(String alarmID) {
		defaultSyncPersistenceService.deleteAlarmID(alarmID);
		
	}

}
