/*
 * Stores each incoming broadcast message once and updates per-channel bookkeeping for it.
 * onStartCommand parses the JSON from the intent's "message" extra and fills defaults. It skips
 * any id already in broadcast_message; a new one is inserted, passed to saveChannelMessageMapping
 * and announced with a broadcast intent. saveChannelMessageMapping uses the databaseManager field
 * that onStartCommand assigns, so it must run after that assignment. For each channel id in "cl"
 * it looks up the category type, creates or increments the channel's message_count_mapping row,
 * and adds a channel_message_mapping row.
 */
package com.dratevan.android.broadcast.messeges.model;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.IBinder;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * Id = id of message
 * co = created date
 * cl = category list
 * me = message
 * mt = message status - Delivered/ not 
 * rs = read/unread
 */
public class BroadcastMessegeService extends Service {

	private String UIUPDATE;


	/**
	 * Assigned in onStartCommand and read by saveChannelMessageMapping; calling the latter first
	 * would dereference a null field.
	 */
	private SQLiteDatabaseManager databaseManager;
	
	
	/**
	 * Returns null, so no bound interface is offered and all work arrives through onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}


	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			
			// Any parse or lookup failure from here on lands in the catch at the end, and the
			// message is dropped without being stored.
			String response = intent.getStringExtra("message");
			DratevanLogger.warn("BroadcastMessegeService response " + response);

			JSONObject jsonObject = new JSONObject(response);
			// A present "mt" is rewritten as its string form; an absent one defaults to "t".
			if (jsonObject.has("mt")) {
				
				jsonObject.put("mt", jsonObject.getString("mt"));
			} else {
				
				jsonObject.put("mt", "t");
			}

			// Every incoming message starts as unread, whatever the payload says.
			jsonObject.put("rs", "un");
			
			databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(this);
			// The id must parse as an int, so a non-numeric id throws here and nothing is stored;
			// the query checks whether this id was already saved.
			Cursor c = databaseManager.newRawQuery("select * from " + "broadcast_message where id = "+ Integer.parseInt(jsonObject.getString("id")) +";", null);
			// Only a new id is stored and counted, so a repeated delivery of the same message has
			// no effect.
			if (c.getCount() == 0) {
				
				// Column names pair with the types below by position; both arrays hold seven
				// entries.
				String[] tableColumns = new String[] { "id","co", "cl", "me", "mt", "rs", "data" };
				String[] columnDataTypes = new String[] { "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
				databaseManager.add("broadcast_message", jsonObject.toString(), tableColumns, columnDataTypes);

				// Runs only for new messages, so channel counts are not raised twice for one id.
				saveChannelMessageMapping(jsonObject.toString());
			
				Intent i =new Intent("com.dratevan.android.cms.fragments.ChatGroupMessageFragment");
				i.putExtra("message", "hello message testing");
				sendBroadcast(i);
			}
			
			c.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		

		// START_NOT_STICKY means the system will not recreate the service with a null intent after
		// killing it.
		return Service.START_NOT_STICKY;
	}
	
	/**
	 * 
	 * Reads the channel list "cl" from the message json and saves the channel-message mapping entries
	 * and the per-channel message counts.
	 * @param syncResponse
	 */
	public void saveChannelMessageMapping(String syncResponse) {
		
		try {
			JSONObject jsonObject = new JSONObject(syncResponse);
			String message_id = jsonObject.getString("id");
			
			// "cl" is rendered to text and reparsed as an org.json.me array of channel ids.
			JSONArray jsonArrayChannelList = new JSONArray(jsonObject.get("cl").toString());

			for (int i = 0; i < jsonArrayChannelList.length(); i++) {

				
				Cursor cursorForType = databaseManager.search(
						"category",
						new Clause(new QueryItem(
								"id",
								jsonArrayChannelList.getString(i),
								SearchCondition.EQUALS), null,
								null));
				
				// Stays empty when no category row matches the channel id, and the empty value is
				// then written to both mapping tables.
				String type = "";
				if (cursorForType != null && cursorForType.getCount() > 0) {

					cursorForType.moveToFirst();

					String jsonString = cursorForType
							.getString(cursorForType
									.getColumnIndex("data"));
					JSONObject json = new JSONObject(jsonString);
					
					// The channel type comes from the "type" key inside the category row's JSON
					// "data" column.
					type = json.getString("type");
					cursorForType.close();

				}
				
				
				
				// checking previous count is greater than 0 for the channel id
				String[] selectionArgsForMessageCount = new String[1];
				selectionArgsForMessageCount[0] = jsonArrayChannelList
						.getString(i);
				String queryMessageCount = "select * from message_count_mapping where channel_id = ?";
				DratevanLogger.info("queryMessageCount:  "
						+ queryMessageCount);

				Cursor cursor = databaseManager.newRawQuery(queryMessageCount, selectionArgsForMessageCount);
				
				
				Date today = new Date ();
				Calendar c = Calendar.getInstance();
				c.setTime(today); // The current date and time in android.
				
				// Epoch milliseconds as text, written to time_stam on insert or update.
				String ts = c.getTimeInMillis() + "";
				DratevanLogger.debug("cursor size" + cursor.getCount());
				
				// No count row yet for this channel: the first message creates it with count '1'.
				if (cursor != null && cursor.getCount() <= 0) {

					DratevanLogger.debug("Insert message");
					String query = "INSERT INTO message_count_mapping(channel_id,count,time_stam,type) values("
							+ DatabaseUtils.sqlEscapeString(jsonArrayChannelList.getString(i))
							+ ",'1','"
							+ ts 
							+ "',"
							+ DatabaseUtils.sqlEscapeString(type) + ")";
					
					databaseManager.execSQL(query);

				} else {

					// A count row exists, so the count is raised only if this message is not yet
					// mapped to the channel.
					String[] selectionArgs = new String[2];

					selectionArgs[0] = jsonArrayChannelList.getString(i);
					selectionArgs[1] = message_id;

					// checking for message id with channel id
					String queryForMessage = "select * from channel_message_mapping where channel_id = ? and message_id = ?";
					
					Cursor cursorForMessageId = databaseManager.newRawQuery(queryForMessage,selectionArgs);
					
					DratevanLogger.debug("cursorForMessage = "
							+ cursorForMessageId);
					DratevanLogger.debug("cursorForMessage = "
							+ cursorForMessageId.getCount());

					if (cursorForMessageId != null
							&& cursorForMessageId.getCount() <= 0) {

						String message_count_String = "";
						
						
						DratevanLogger.info("column name"
								+ cursor.getColumnNames()
										.toString());
						
						// Reads the existing count from the first row. For example, a stored "3"
						// becomes 4 below.
						cursor.moveToFirst();
						message_count_String = cursor.getString(cursor
								.getColumnIndex("count"));
						
						DratevanLogger.info("count before increment-->> "
								+ message_count_String);
						
						// A non-numeric count throws NumberFormatException, which is not caught
						// here and propagates to onStartCommand's catch.
						int countInt = Integer
								.parseInt(message_count_String) + 1;
						
						DratevanLogger.info("count after increment-->> "
								+ countInt);
						
						// The count is written back as quoted text, which matches how the insert
						// stores '1'.
						String query = "update message_count_mapping set count = '"
								+ countInt
								+ "', time_stam = '"
								+ ts
								+ "' where channel_id= "
								+ DatabaseUtils.sqlEscapeString(jsonArrayChannelList
										.getString(i));
						
						
						DratevanLogger
								.info("Query For Messge Count update"
										+ query);
						databaseManager.execSQL(query);
					}

				}

				// map the message to the channel
				String channelMessageInsertQuery = "INSERT INTO channel_message_mapping(channel_id,message_id,type) values("
						+ DatabaseUtils.sqlEscapeString(jsonArrayChannelList.getString(i))
						+ ","
						+ DatabaseUtils.sqlEscapeString(message_id)
						+ ","
						+ DatabaseUtils.sqlEscapeString(type)
						+ ")";
				
				DratevanLogger
						.info("channelMessageInsertQuery printing-->>"
								+ channelMessageInsertQuery);
				
				databaseManager.execSQL(channelMessageInsertQuery);
		
				cursor.close();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		
		

	}

}
