/*
 * Stores synced server entities as JSON text rows in SQLite tables through SQLiteDatabaseManager,
 * and answers the app's queries about contents, channels, message counters, alarms, read and
 * review status and queued submissions. A sync run is expected to call setTableConfig for an
 * entity first; it creates the table and fills the shared columnNames and columnDataTypes arrays,
 * which add and update then pass to the manager, and resetTableConfig clears them again. update
 * picks a lookup key per entity and hands the matching cursor to insertOrUpdate. delete(entity,
 * response) removes rows and, for content and channels, also removes the files, alarms and
 * side-table rows tied to them. Most readers walk a cursor over the "data" column and return the
 * JSON strings, while getSubmitData and deleteEntryFromTable share the arrayID list so a caller
 * can delete by list position.
 */
package com.dratevan.android.cms.sync.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.Operator;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.component.json.parser.JSONParser;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.me.JSONArray;

/**
 * 
 * This class contain the function to access the database via slqite manager to
 * save the entity data
 */
public class DefaultSyncPersistenceService implements ISyncPersistenceService {

	/**
	 * The single shared service, created on the first getPersistenceService call and never cleared
	 * here, so every caller sees the same table config and parser state.
	 */
	private static ISyncPersistenceService instance;

	/**
	 * Obtained once in the constructor; every read and write in this class goes through it.
	 */
	private SQLiteDatabaseManager databaseManager;

	/**
	 * Column names for the entity last passed to setTableConfig, starting with "data". add, update
	 * and insertOrUpdate pass this to the manager, so they must follow setTableConfig for the same
	 * entity. It is null before that call and after resetTableConfig.
	 */
	String[] columnNames;
	/**
	 * Column types matching columnNames index by index, so index 0 is "TEXT" for "data".
	 */
	String[] columnDataTypes;
	/**
	 * Shared parser, assigned from JSONParser.getInstance() in update, getLastSyncDate and
	 * deleteFromDownloadedContent. delete(entity, response) uses it without assigning it, so one
	 * of those methods must have run before it.
	 */
	private JSONParser jsonParser;
	/**
	 * Context from the first caller of getPersistenceService; used for file directories, alarm
	 * scheduling and broadcasts.
	 */
	Context context;
	/**
	 * Row ids from the last getSubmitData call, in the same order as the data it returned, so
	 * entry i here is the _id of item i there; deleteEntryFromTable reads it.
	 */
	private ArrayList<String> arrayID;

	private DefaultSyncPersistenceService(Context _context) {
		databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(_context);

		this.context = _context;
	}

	/**
	 * Lazily creates the single instance; synchronized so that two threads calling at once cannot
	 * create two. The Context passed on any later call is ignored.
	 */
	public static synchronized ISyncPersistenceService getPersistenceService(Context context) {
		if (instance == null) {
			instance = new DefaultSyncPersistenceService(context);
		}

		return instance;
	}

	/**
	 * @param entity
	 * @param response
	 */

	public void add(String entity, String response) {

		// Null or empty responses are dropped without touching the database.
		if (response == null || "".equals(response)) {
			return;
		}
		try {

			System.out.println("CURSOR COUNT IS entity " + entity);
			System.out.println("CURSOR COUNT IS response "
					+ response);
			
			// Writes the response with the column layout set by setTableConfig; the empty catch
			// ignores any failure, so the caller cannot tell whether the row was stored.
			databaseManager.add(entity, response, columnNames, columnDataTypes);
		} catch (Exception e) {
		}
	}

	/**
	 * @param entity
	 * @param response
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#delete(java.lang.String,
	 *      java.lang.String)
	 */
	public void delete(String entity, String response) {

		// deleting the records from the Database
		jsonParser.setJson(response);

		if (entity.equals("SYNC") || entity.equals("SYNC")) {

			// SYNC rows are keyed by the "entity" field of the JSON, and only the first matching
			// row is deleted.
			Cursor cursor = databaseManager.search(entity, new Clause(new QueryItem("entity",
					jsonParser.getValue("entity"), SearchCondition.EQUALS), null, null));

			if (cursor.moveToFirst()) {

				int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				DratevanLogger.info("delete ", "++" + rowId);
				databaseManager.delete(entity, rowId);

			}
			cursor.close();

		} else if (entity.contains("CONSUME_")) {

			String START = "start";
			String END = "end";

			// CONSUME_ entities are matched on itemCode, start and end together. For example
			// itemCode "A1", start "10", end "20" deletes only the first row holding exactly those
			// three values.
			Cursor cursor = databaseManager.search(entity, new Clause(new QueryItem("itemCode", jsonParser
					.getValue("itemCode"), SearchCondition.EQUALS), Operator.AND, new Clause(new QueryItem(START,
					jsonParser.getValue(START), SearchCondition.EQUALS), Operator.AND, new Clause(new QueryItem(END,
					jsonParser.getValue(END), SearchCondition.EQUALS), null, null))));

			if (cursor.moveToFirst()) {
				int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				databaseManager.delete(entity, rowId);
			}
			cursor.close();
		} else if (entity.equalsIgnoreCase("user_channel_rights")) {

			System.out.println("entity delete" + entity + "--" + response);
			// A delete for user_channel_rights acts as a replace: the row with the same id is
			// removed and the response is added back. When no row matches, nothing is deleted and
			// nothing is added.
			String id = jsonParser.getValue("id");
			Cursor cursor = databaseManager.search(entity, new Clause(new QueryItem("id", id, SearchCondition.EQUALS),
					null, null));

			if (cursor.moveToFirst()) {

				int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				databaseManager.delete(entity, rowId);

				add(entity, response);

			}
			cursor.close();

		} else if (entity.equalsIgnoreCase("user_rights")) {
			System.out.println("entity delete" + entity + "--" + response);

			// For user_rights the response is only added; no existing row is removed.
			add(entity, response);

		}

		else {

			DratevanLogger.debug(new StringBuilder("inside delte : ").append(entity).append(
					!entity.equalsIgnoreCase("USER_personal_details")).toString());

			// name and content_type are read up front because the file cleanup for content needs
			// them once the row is gone.
			String name = jsonParser.getValue("name");
			String type = jsonParser.getValue("content_type");
			String id = jsonParser.getValue("id");

			// Other entities are matched on their "id" field, and only the first matching row is
			// deleted.
			Cursor cursor = databaseManager.search(entity, new Clause(new QueryItem("id",
					id, SearchCondition.EQUALS), null, null));

			try {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
						databaseManager.delete(entity, rowId);

						// Deleting a content row also clears its alarms, cached file, download
						// record and its rows in four side tables. These steps share one try, so a
						// failure in one skips the steps after it but does not undo the row
						// delete.
						if (entity.equalsIgnoreCase("content")) {

							ContentDetails content = new ContentDetails(response);

							databaseManager.getRowCount("contentDownload");
							DratevanLogger.debug("hardDelete syncResponse" + response);

							try {

								// AutoScheduleContent reads context, so it is set before
								// removeAlarm is called.
								AutoScheduleContent.context = this.context;
								AutoScheduleContent.removeAlarm(id, content.getCategoryList());
								deleteContentFile(name, type, id);
								deleteFromDownloadedContent(response, id);
								deleteContentEntryFromCustomTable(id);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (entity.equalsIgnoreCase("channel")) {

							// Channel deletes also remove the channel's icon file, which is named
							// by the channel id.
							deleteChannelIcon(id);
						}

					}
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();

				// Any failure while reading or deleting the row, such as a missing "_id" column,
				// is rethrown unchecked, so callers of delete see it. Errors from the content
				// cleanup are caught above and never reach here.
				throw new RuntimeException("DATA IS NOT PRESENT IN YOUR LOCAL DATABASE. ");

			}
		}
	}

	/**
	 * To delete entries from different custom table on deletion of content from
	 * Database
	 */
	private void deleteContentEntryFromCustomTable(String id) {

		// Tables whose rows point at a content by content_id; each loses every row for the deleted
		// id.
		String tableNames[] = {
				"content_read_status",
				"content_review_status",
				"schedule_content_list",
				"watch_later_list"
		};

		for (int i = 0; i < tableNames.length; i++) {

			DeleteFromCustomTable(tableNames[i], id);
		}

	}

	/**
	 * To Delete Downloaded Content File on hard delete
	 * 
	 * @param name
	 * @param type
	 * @param id
	 */
	private void deleteContentFile(String name, String type, String id) {

		DratevanLogger.debug("deleteContentFile " + name + "--" + id);
		File dir = null;
		String cacheDir = null;

		// Media-like types are looked for under the app-private "CMS" directory and every other
		// type under "CMS" in the external cache directory, so the type decides which tree is
		// searched.
		if (type.equals("image") || type.equals("gif") || type.equals("video") || type.equals("audio")
				|| type.equals("pdf") || type.equals("ebook") || type.equals("html5") || type.equals("quiz")
				|| type.equals("survey")) {
			cacheDir = context.getDir("CMS", Context.MODE_PRIVATE).getPath();
		} else {

			cacheDir = context.getExternalCacheDir() + "/CMS";
		}

		// Each content has a folder named by its id. For example type "pdf", id "42" and name
		// "guide.pdf" look in the private CMS dir under 42 and delete the entry named guide.pdf.
		dir = new File(cacheDir + "/" + id);

		// Only entries whose name equals name exactly are deleted, and other files in the folder
		// stay. A missing folder, or a plain file at that path, ends the method with nothing
		// deleted.
		if (dir.isDirectory()) {
			File[] subDir = dir.listFiles();
			for (int i = 0; i < subDir.length; i++) {
				if (subDir[i].getName().equals(name)) {

					subDir[i].delete();
				}
			}

		} else {

			return;
		}

	}

	/**
	 * To delete Channel icon from file if some channel is deleted
	 * 
	 * @param id
	 */

	private void deleteChannelIcon(String id) {
		try {

			// Icons sit in a "thambnails" folder inside the private CMS directory, one file per
			// channel id; File.delete returns false rather than throwing when the file is absent.
			String dir = this.context.getDir("CMS", Context.MODE_PRIVATE) + "/" + "thambnails";

			File file = new File(dir + "/" + id);
			file.delete();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void deleteFromDownloadedContent(String response, String id) {
		DratevanLogger.debug("deleteFromDownloadedContent " + id);
		try {
			jsonParser = JSONParser.getInstance();
			jsonParser.setJson(response);
			String[] str = { id };
			// contentDownload rows keep the content id in their "data" column (see
			// createAndInsertContentDownload), so this removes every download record for the id.
			databaseManager.databaseDelete("contentDownload", "data = ?", str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getMessageCountData()
	 */

	@Override
	public ArrayList<String> getMessageCountData() {
		// Rows come newest time_stam first, and each becomes a JSON string with the keys
		// messageCount, channel_id, channelType and modifyTime.
		String queryMessageCount = "select * from message_count_mapping order by time_stam desc;";
		ArrayList<String> messageCountDataArray = new ArrayList<String>();

		Cursor cursor = databaseManager.newRawQuery(queryMessageCount, null);

		// A null cursor gives an empty list.
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String messageCount = cursor.getString(cursor
						.getColumnIndex("count"));
				String channel_id = cursor.getString(cursor
						.getColumnIndex("channel_id"));
				String channelType = cursor.getString(cursor
						.getColumnIndex("type"));
				String modifyTime = cursor.getString(cursor
						.getColumnIndex("time_stam"));

				JSONObject messageCountJson = new JSONObject();

				try {
					messageCountJson.put("messageCount", messageCount);
					messageCountJson.put("channel_id", channel_id);
					messageCountJson.put("channelType", channelType);
					messageCountJson.put("modifyTime", modifyTime);
					messageCountDataArray.add(messageCountJson.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return messageCountDataArray;
		}
		return messageCountDataArray;
	}

	/**
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getLastSyncDate(java.lang.String)
	 */
	@Override
	public String getLastSyncDate(String entity)
	{

		jsonParser = JSONParser.getInstance();
		String lastSyncDate = null;

		// Gives "0" when the search returns a null cursor or the SYNC table has no row for this
		// entity. Otherwise it returns the lastSyncDate field of the first matching row's data
		// JSON, or null if that row cannot be read.
		Cursor cursor = databaseManager.search("SYNC", new Clause(new QueryItem("entity", entity,
				SearchCondition.EQUALS), null, null));

		if (cursor == null) {
			lastSyncDate = "0";

		} else if (cursor.getCount() == 0) {
			cursor.close();
			lastSyncDate = "0";
		}

		else {

			try {

				if (cursor.moveToFirst()) {

					String data = cursor.getString(cursor.getColumnIndex("data"));
					jsonParser.setJson(data);

					lastSyncDate = jsonParser.getValue("lastSyncDate");

				}
				cursor.close();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return lastSyncDate;

	}

	/**
	 * This is method is used to insert data in to message counter tables on
	 * sync.
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#insertIntoMessageCountTableOnSync(java.lang.String)
	 */
	@Override
	public void insertIntoMessageCountTableOnSync(String channelData) {

		try {
			org.json.me.JSONObject channelJsonObject = new org.json.me.JSONObject(
					channelData);

			String queryMessageCount = "select * from message_count_mapping where channel_id = ?";

			Cursor cursor1 = databaseManager
					.newRawQuery(queryMessageCount, new String[] { channelJsonObject.getString("id") });

			// Inserts a counter row with count "0" and the current time only when the channel has
			// none yet, so re-syncing a channel keeps its existing count. A null cursor inserts
			// nothing.
			if (null != cursor1 && cursor1.getCount() == 0) {
				Date today = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(today);

				// Epoch milliseconds as a decimal string, the form time_stam holds throughout this
				// class.
				String ts = "" + c.getTimeInMillis();

				ContentValues cv = new ContentValues();
				cv.put("channel_id", channelJsonObject.getString("id"));
				cv.put("count", "0");
				cv.put("time_stam", ts);
				cv.put("type", channelJsonObject.getString("type"));

				databaseManager.databaseInsert("message_count_mapping", null, cv);

			}

		} catch (org.json.me.JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * This method is to save mapping between channel and messages
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#saveChannelMessageMapping(java.lang.String)
	 */
	@Override
	public void saveChannelMessageMapping(String messageData) {

		String message_id;
		try {
			// messageData needs an "id" and a "cl" array of channel ids, and the message is
			// counted once for each listed channel. A missing key throws JSONException, which ends
			// the whole method, so channels after that point are not processed.
			org.json.me.JSONObject jsonObject = new org.json.me.JSONObject(messageData);
			message_id = jsonObject.getString("id");

			JSONArray jsonArrayChannelList = (JSONArray) jsonObject.get("cl");
			for (int i = 0; i < jsonArrayChannelList.length(); i++) {

				// The channel's type is taken from the "type" field of its category row. It stays
				// "" when the category is not stored, and that empty type is then written into
				// both mapping tables.
				Cursor cursorForType = databaseManager.search("category", new Clause(new QueryItem("id",
						jsonArrayChannelList.getString(i), SearchCondition.EQUALS), null, null));

				String type = "";
				if (cursorForType != null && cursorForType.getCount() > 0) {
					cursorForType.moveToFirst();
					String jsonString = cursorForType.getString(cursorForType
							.getColumnIndex("data"));
					org.json.me.JSONObject json = new org.json.me.JSONObject(
							jsonString);
					type = json.getString("type");

					cursorForType.close();
				}

				String param[] = { jsonArrayChannelList.getString(i) };

				String queryMessageCount = "select * from message_count_mapping where channel_id = ?";

				DratevanLogger.info(new StringBuilder("queryMessageCount:  ").append(queryMessageCount).toString());

				Cursor cursor = databaseManager.newRawQuery(queryMessageCount, param);

				Date today = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(today);

				String ts = "" + c.getTimeInMillis();

				DratevanLogger.debug("cursor size" + cursor.getCount());
				// First message for a channel: its counter is created at "1".
				if (null != cursor && cursor.getCount() <= 0) {
					DratevanLogger.debug( "Insert message");
					ContentValues countValues = new ContentValues();
					countValues.put("channel_id", jsonArrayChannelList.getString(i));
					countValues.put("count", "1");
					countValues.put("time_stam", ts);
					countValues.put("type", type);

					databaseManager.databaseInsert("message_count_mapping", null, countValues);

				} else {
					String param1[] = { jsonArrayChannelList.getString(i) };

					String cursorForMessage = "select * from channel_message_mapping where channel_id = ? and message_id = ?";
					Cursor cursorForMessageId = databaseManager.newRawQuery(cursorForMessage,
							new String[] { param1[0], message_id });

					DratevanLogger.debug(new StringBuilder("cursorForMessage = ").append(cursorForMessageId).toString());

					DratevanLogger.debug("cursorForMessage = "
							+ cursorForMessageId.getCount());
					// An existing counter is raised only when this channel and message pair is not
					// yet in channel_message_mapping, so replaying the same message does not count
					// it twice. For example count "3" becomes "4" and time_stam moves to now.
					if (cursorForMessageId != null && cursorForMessageId.getCount() <= 0) {

						DratevanLogger.info("column name" + cursor.getColumnNames().toString());

						if (cursor.moveToFirst()) {
							String messageCount = cursor.getString(cursor
									.getColumnIndex("count"));
							DratevanLogger.info(
									new StringBuilder("count before increment-->> ").append(messageCount).toString());
							// A non-numeric count makes parseInt throw NumberFormatException,
							// which the JSONException handler below does not catch, so it leaves
							// the method.
							int countInt = Integer.parseInt(messageCount);
							countInt++;
							DratevanLogger.info(
									new StringBuilder("count after increment-->> ").append(countInt).toString());

							// The channel id is quoted with sqlEscapeString before it goes into
							// the statement text; the count and timestamp are numbers built here.
							String query = new StringBuilder("update message_count_mapping set count = '").append(
									countInt).append("', time_stam = '").append(ts).append("' where channel_id= ")
									.append(DatabaseUtils.sqlEscapeString(jsonArrayChannelList.getString(i))).toString();

							DratevanLogger.info(new StringBuilder("Query For Messge Count update").append(query).toString());

							databaseManager.execSQL(query);
						}

					}
				}
				// The pair is recorded on every pass, after the count check; it is what that check
				// finds the next time the same message arrives.
				ContentValues channelMessageValues = new ContentValues();
				channelMessageValues.put("channel_id", jsonArrayChannelList.getString(i));
				channelMessageValues.put("message_id", message_id);
				channelMessageValues.put("type", type);

				DratevanLogger.info(
						new StringBuilder("channelMessageInsertQuery printing-->>").append(channelMessageValues.toString()).toString());

				databaseManager.databaseInsert("channel_message_mapping", null, channelMessageValues);
				
				cursor.close();
				
			}

		} catch (org.json.me.JSONException e) {

			e.printStackTrace();
		}

	}

	public void updateMessageCountMapping(String channelId) {
		int count = 0;
		int time = (int) System.currentTimeMillis();

		String ts = "" + time;

		// Builds an update that sets the channel's count to 0 and stamps time_stam, binds
		// channelId to the placeholder, and hands it to newRawQuery.
		String query = "update message_count_mapping set count =" + count
				+ ", time_stam =" + ts + " where channel_id= ?";

		DratevanLogger.info("Query For Messge Count update" + query);

		databaseManager.newRawQuery(query, new String[] { channelId });

	}

	@Override
	public void insertIntoLastReadMessageMapping(String channelId) {
		int time = (int) System.currentTimeMillis();

		String ts = "" + time;
	}

	/**
	 * @param entity
	 * @param response
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#update(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void update(String entity, String response) {

		// Empty responses are skipped. The entity picks the lookup key, and insertOrUpdate then
		// chooses between insert and update.
		if (!response.equalsIgnoreCase("")) {
			Cursor cursor = null;
			jsonParser = JSONParser.getInstance();
			jsonParser.setJson(response);

			try {

				if (entity.equals("SYNC")) {

					// SYNC rows are found by their "entity" field.
					cursor = databaseManager.search(entity, new Clause(new QueryItem("entity",
							jsonParser.getValue("entity"), SearchCondition.EQUALS),
							null, null));

					insertOrUpdate(entity, response, cursor);

				} else if (entity.equals("DISCOUNT_PACKAGE") || entity.equals("CHARGE_PACKAGE")) {

					// The itemCode value from the JSON must match both the itemCode and code
					// columns.
					cursor = databaseManager.search(entity, new Clause(new QueryItem("itemCode", jsonParser
							.getValue("itemCode"), SearchCondition.EQUALS), Operator.AND, new Clause(new QueryItem(
							"code", jsonParser.getValue("itemCode"), SearchCondition.EQUALS), null, null)));

					insertOrUpdate(entity, response, cursor);

				} else {

					jsonParser.setJson(response);
					// All other entities are keyed on "id".
					String id = jsonParser.getValue("id");
					cursor = databaseManager.search(entity, new Clause(new QueryItem("id", id,
							SearchCondition.EQUALS), null, null));

					insertOrUpdate(entity, response, cursor);

				}

				// Broadcast messages also update channel counters and notify the chat screen
				// through a broadcast on this action name.
				if("broadcast_message".equalsIgnoreCase(entity))
				{
					// saveChannelMessageMapping runs for every broadcast_message, whether it is
					// new or already stored; its own pair check keeps a repeated message from
					// being counted twice. The intent goes out through context.sendBroadcast with
					// a "HighScore" extra of 1000.
					saveChannelMessageMapping(response);
					LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
					Intent intent= new Intent();
					intent.setAction("com.dratevan.android.cms.fragments.ChatGroupMessageFragment");
					intent.putExtra("HighScore",1000);
					context.sendBroadcast(intent);
					
				}
			} catch (Exception e) {

				// On failure the cursor is closed here; on the normal path insertOrUpdate closes
				// it.
				cursor.close();
			}

		}
	}

	/**
	 * Inserts when no row matched; otherwise it overwrites every matched row with the full
	 * response using the current column config, so two rows sharing an id are both rewritten. A
	 * broadcast_message that is already stored is left unchanged by this path.
	 */
	private void insertOrUpdate(String entity, String response, Cursor cursor) {
		if (cursor.getCount() == 0) {

			add(entity, response);
		} else {
			if(!entity.equalsIgnoreCase("broadcast_message"))
			{
				
				if (cursor.moveToFirst()) {
					for (int i = 0; i < cursor.getCount(); i++) {

						int rowid = cursor.getInt(cursor.getColumnIndex("_id"));
						databaseManager.update(entity, response, rowid, columnNames, columnDataTypes);
						cursor.moveToNext();
					}
				}
			}
		}
		// Closes the cursor the caller passed in, so callers must not use it afterwards.
		cursor.close();
	}

	public Vector<String> getTableLists() {

		Vector<String> tableNames = new Vector<String>();
		Cursor cursor = databaseManager.getTableNames();
		try {

			if (cursor.moveToFirst()) {
				while (cursor.moveToNext()) {
					tableNames.add(cursor.getString(cursor.getColumnIndex("name")));
				}
			}

		} catch (Exception e) {

			// Exceptions while reading are printed, and the names gathered so far are returned.
			e.printStackTrace();
		}
		cursor.close();
		return tableNames;

	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#dropTable(java.lang.String)
	 */
	@Override
	public void dropTable(String tableName) {
		databaseManager.dropTable(tableName);

	}

	/**
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#renameTableName(java.lang.String,
	 *      java.lang.String)
	 */
	public void renameTableName(String oldTableName, String newTableName) {
		databaseManager.renameTable(oldTableName, newTableName);

	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#delete(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public void delete(String tableName, String key, String value) {

		Cursor cursor = null;
		try {
			// Deletes every row whose key column equals value, one row id at a time; for example
			// key "content_id" and value "42" removes all rows for content 42.
			cursor = databaseManager.search(tableName, new Clause(new QueryItem(key, value, SearchCondition.EQUALS),
					null, null));

			if (cursor != null) {
				while (cursor.moveToNext()) {

					int id = cursor.getInt(cursor.getColumnIndex("_id"));

					databaseManager.delete(tableName, id);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		cursor.close();

	}

	/**
	 * Returns the data column of the last row and closes the cursor.
	 */
	private String getRecord(Cursor cursor) {

		// An empty cursor leaves data as "".
		String data = "";

		while (cursor.moveToNext()) {
			data = cursor.getString(cursor.getColumnIndex("data"));

		}
		cursor.close();
		return data;
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getUserDetail()
	 */
	@Override
	public String getUserDetail() {
		String userDetail = null;
		// Returns the "data" of the last row in the user table, or "" when the table is empty.
		Cursor usrCursor = databaseManager.search("user", null);
		userDetail = getRecord(usrCursor);

		return userDetail;
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#deleteSubmittedInvoice()
	 */
	@Override
	public void deleteSubmittedInvoice() {
		// Today's date in the same dd/MON/yyyy text that the saved rows are compared against; day
		// 5 of month index 2 gives "05/MAR/" followed by the year under an English default locale.
		String presentdate = getTodaysDate().toString();
		// Deletes SAVED_INVOICE rows that meet the transactionId condition and are dated on any
		// day other than today, so invoices from today stay.
		Cursor cursor = databaseManager.search("SAVED_INVOICE", new Clause(new QueryItem(
				"transactionId", "", SearchCondition.SEARCH_KEY), Operator.AND, new Clause(
				new QueryItem("invoiceDate", presentdate, SearchCondition.NOT_EQUALS_TO), null,
				null)));
		if (cursor != null) {

			while (cursor.moveToNext()) {

				DratevanLogger.info("DefaultSyncPersistenceService", "deleteSubmittedInvoice row Deleted::"
						+ cursor.getString(cursor.getColumnIndex("data")));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				databaseManager.delete("SAVED_INVOICE", id);

			}
			cursor.close();
		}
	}

	private StringBuilder getTodaysDate() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		// Days below 10 are zero-padded ("05") and others are appended as they are ("15"). The
		// month is Calendar's 0-based index turned into a short name.
		StringBuilder todaysDate = new StringBuilder().append(mDay < 10 ? String.format("%02d", mDay) : mDay).append("/").append(getMonthForInt(mMonth)).append("/").append(
				mYear);
		return todaysDate;
	}

	private String getMonthForInt(int num) {
		String month = "invalid";
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getShortMonths();
		// Calendar months run from 0 to 11, and any other index yields "INVALID". Names come from
		// the default locale and are upper-cased, so index 0 gives "JAN" in English.
		if (num >= 0 && num <= 11) {
			month = months[num];
		}
		return month.toUpperCase();
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#deleteSubmittedReceipt()
	 */

	@Override
	public void deleteSubmittedReceipt() {
		String presentdate = getTodaysDate().toString();
		// Same rule for receipts: rows meeting the receiptNumber condition and dated on any day
		// other than today are deleted.
		Cursor cursor = databaseManager.search("SAVED_RECEIPT", new Clause(new QueryItem(
				"receiptNumber", "", SearchCondition.SEARCH_KEY), Operator.AND, new Clause(
				new QueryItem("receiptDate", presentdate, SearchCondition.NOT_EQUALS_TO), null,
				null)));
		if (cursor != null) {

			while (cursor.moveToNext()) {

				DratevanLogger.info("DefaultSyncPersistenceService", "deleteSubmittedInvoice row Deleted::"
						+ cursor.getString(cursor.getColumnIndex("data")));
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				databaseManager.delete("SAVED_RECEIPT", id);

			}
			cursor.close();
		}
	}

	@Override
	public void setTableConfig(String entity) {

		DratevanLogger.info("", "entity : " + entity);

		DratevanLogger.debug("entity : " + entity);

		List<String> columnNames = new ArrayList<String>();
		List<String> columnDataTypes = new ArrayList<String>();

		// "data" TEXT is always the first column; every entity stores its JSON there.
		columnNames.add("data");
		columnDataTypes.add("TEXT");

		if (entity.equalsIgnoreCase("content")) {

			DratevanLogger.debug("columnName:" + columnNames + " entity : " + entity);

			// content also gets id and created_on columns, which the content queries in this class
			// filter and sort on.
			columnNames.add("id");
			columnDataTypes.add("TEXT");

			columnNames.add("created_on");
			columnDataTypes.add("TEXT");

		}

		// Extra columns come from an app_config row keyed by the lower-cased entity name plus
		// "-sync-config", so "USER" looks up "user-sync-config". That row's data holds a "value"
		// array of name/type objects, appended in order. app_config itself skips the lookup
		// because it is the table being read.
		if (!entity.equalsIgnoreCase("app_config")) {

			Cursor cursor = databaseManager.search("app_config", new Clause(new QueryItem("key", entity
					.toLowerCase() + "-sync-config", SearchCondition.EQUALS), null, null));

			if (cursor.moveToNext()) {

				org.json.me.JSONObject obj;
				try {
					final String data = cursor.getString(cursor.getColumnIndex("data"));
					final JSONArray jArray = new org.json.me.JSONObject(data).getJSONArray("value");
					for (int i = 0; i < jArray.length(); i++) {
						obj = (org.json.me.JSONObject) jArray.get(i);
						columnNames.add(obj.getString("name"));
						columnDataTypes.add(obj.getString("type"));
					}
				} catch (org.json.me.JSONException e) {

					// A malformed config keeps the columns appended before the error.
					e.printStackTrace();
				}

			}
			cursor.close();
		}

		// The arrays are kept in fields for the add and update calls that follow, and createTable
		// is then called with these columns.
		this.columnDataTypes = columnDataTypes.toArray(new String[columnDataTypes.size()]);
		DratevanLogger.debug("columnDataTypes:" + columnDataTypes);

		this.columnNames = columnNames.toArray(new String[columnNames.size()]);
		DratevanLogger.debug("columnName:" + columnNames);

		databaseManager.createTable(entity, this.columnNames, this.columnDataTypes);
	}

	@Override
	public void resetTableConfig() {
		// Clears the config, so the next entity must call setTableConfig again before add or
		// update.
		columnNames = null;
		columnDataTypes = null;
	}

	@Override
	public ArrayList<String> getChannelList() {
		String channel = "";
		ArrayList<String> channelArrayList = new ArrayList<String>();
		// Returns the "data" of every category row. If reading a row fails, the previous row's
		// value (or "" for the first row) is added in its place, so the list length equals the row
		// count.
		Cursor cursor = databaseManager.search("category", null);
		if (null != cursor) {
			while (cursor.moveToNext()) {

				try {
					channel = cursor.getString(cursor.getColumnIndex("data"));

				} catch (Exception e) {
					e.printStackTrace();

				}
				channelArrayList.add(channel);
			}
			cursor.close();
			return channelArrayList;
		}
		return channelArrayList;
	}

	public ArrayList<String> getChatTypeChannelList() {
		String channel = "";
		ArrayList<String> channelArrayList = new ArrayList<String>();
		// LIKE matches the literal text "type":"chat" or "type":"static" inside the stored JSON,
		// so it depends on the JSON having no spaces around the colon.
		Cursor cursor = databaseManager.newRawQuery("select * from category where " + "data" + " like '%\"type\":\"chat\"%' or "
				+ "data" + " like '%\"type\":\"static\"%'", null);

		if (null != cursor) {
			while (cursor.moveToNext()) {

				try {
					channel = cursor.getString(cursor.getColumnIndex("data"));

				} catch (Exception e) {
					e.printStackTrace();

				}
				channelArrayList.add(channel);
			}
			cursor.close();
			return channelArrayList;
		}
		return channelArrayList;
	}

	@Override
	public ArrayList<String> getUserPersonalDetailsList() {
		String channel = "";
		ArrayList<String> channelArrayList = new ArrayList<String>();
		// Same row-by-row read as getChannelList, over user_personal_details.
		Cursor cursor = databaseManager.search("user_personal_details", null);
		if (null != cursor) {
			while (cursor.moveToNext()) {

				try {
					channel = cursor.getString(cursor.getColumnIndex("data"));

				} catch (Exception e) {
					e.printStackTrace();

				}
				channelArrayList.add(channel);
			}
			cursor.close();
			return channelArrayList;
		}
		return channelArrayList;
	}

	/**
	 * Returns the contents whose play time has passed, optionally limited to
	 * one category.
	 * 
	 * @param id
	 *            category id, or null for all contents
	 * @return
	 */
	@Override
	public ArrayList<String> getContentsFromDB(String id) {

		ArrayList<String> arrayContents = new ArrayList<String>();

		long currentTime = new Date().getTime();

		JSONParser jsonParser = JSONParser.getInstance();

		try {
			Cursor cursor = null;

			// With a category id, the LIKE parameter is %"category_id":"<id>"%, so id "7" matches
			// JSON containing "category_id":"7". Rows come newest created_on first.
			if (id != null) {
				cursor = databaseManager.newRawQuery("select * from content where data like ?"
						+ " order by created_on desc;", new String[] { "%\"category_id\":\"" + id + "\"%" });

			}

			else {

				cursor = databaseManager.newRawQuery("select * from content order by created_on desc;", null);

			}

			if (null != cursor) {

				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						String content = cursor.getString(cursor.getColumnIndex("data"));
						jsonParser.setJson(content);
						String time = jsonParser.getValue("play_time");

						// Only contents whose play_time is at or before now are returned. A
						// missing or non-numeric play_time throws, and the outer catch then ends
						// the scan and returns what was gathered so far.
						if (Long.parseLong(time) <= currentTime) {
							arrayContents.add(content);
						}
					}
				}
				cursor.close();

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return arrayContents;
	}

	@Override
	public String getUserDetails() {

		String detail = "";

		try {
			// Returns the data of the last row of user_personal_details, or "" when the table has
			// no rows or the search fails.
			Cursor cursor = databaseManager.search("user_personal_details", null);

			if (null != cursor) {
				while (cursor.moveToNext()) {

					try {
						detail = cursor.getString(cursor.getColumnIndex("data"));

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

				cursor.close();
				DratevanLogger.debug("Userdetails: " + detail);
				return detail;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;

	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getWatchLaterContentList()
	 */
	@Override
	public ArrayList<String> getWatchLaterContentList() {

		ArrayList<String> arrayWatchLaterContents = new ArrayList<String>();

		try {
			Cursor cursor = databaseManager.newRawQuery("SELECT * FROM watch_later_list ;", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String contentID = cursor.getString(cursor.getColumnIndex("content_id"));
						// Each watch-later entry's content rows are looked up by id. SQLite table
						// names are not case-sensitive, so "Content" is the content table. Entries
						// whose content is gone add nothing, and results keep the order of
						// watch_later_list.
						Cursor cursor1 = databaseManager.search("Content", new Clause(new QueryItem(
								"id", contentID, SearchCondition.EQUALS), null, null));
						if (cursor1.getCount() > 0) {
							while (cursor1.moveToNext()) {

								arrayWatchLaterContents.add(cursor1.getString(cursor1.getColumnIndex("data")));
							}

						}
						cursor1.close();
					}
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrayWatchLaterContents;
	}

	/**
	 * 
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getAutomaticContents()
	 */
	@Override
	public ArrayList<String> getAutomaticContents() {

		ArrayList<String> arrayContents = new ArrayList<String>();

		// Matches on the play_type column, so it relies on that column being part of the content
		// table's config.
		Cursor cursor = databaseManager.search("Content", new Clause(new QueryItem(
				"play_type", "automatic", SearchCondition.EQUALS), null, null));
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					String content = cursor.getString(cursor.getColumnIndex("data"));

					arrayContents.add(content);
				}
				cursor.close();

				return arrayContents;
			}

			cursor.close();

		}
		return arrayContents;

	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#addAlarmToScheduleContentAlarmList(java.lang.String,
	 *      java.lang.String, long)
	 */
	@Override
	public boolean addAlarmToScheduleContentAlarmList(String contentID, String categoryID, long playTime) {

		boolean isAdded = true;
		try {

			// Returns false when the content and category pair is already scheduled or on error,
			// and true after inserting it. A null cursor inserts without the duplicate check.
			Cursor cursor = databaseManager.newRawQuery("SELECT * FROM " + "schedule_content_list"
					+ " WHERE content_id = ? AND category_id = ?", new String[] { contentID, categoryID });
			if (null != cursor) {
				if (cursor.getCount() == 0) {
					ContentValues cv1 = new ContentValues();
					cv1.put("content_id", contentID);
					cv1.put("category_id", categoryID);
					databaseManager.databaseInsert("schedule_content_list", null, cv1);
					cursor.close();
				} else if (cursor.getCount() > 0) {
					cursor.close();
					return false;
				}
			} else {
				ContentValues cv1 = new ContentValues();
				cv1.put("content_id", contentID);
				cv1.put("category_id", categoryID);
				databaseManager.databaseInsert("schedule_content_list", null, cv1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isAdded = false;
		}
		return isAdded;
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#addAlarmToWatchLaterList(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */

	@Override
	public void addAlarmToWatchLaterList(String contentID, String categoryID, String playTime) {
		DratevanLogger.debug("addAlarmToWatchLaterList");
		try {

			Cursor cursor = databaseManager.newRawQuery("SELECT * FROM " + "watch_later_list"
					+ " WHERE content_id = ? AND category_id = ?", new String[] { contentID, categoryID });
			if (null != cursor) {
				// Keeps one row per content and category pair: a repeat call deletes the old row
				// and inserts one with the new playTime, so rescheduling content 42 in category 7
				// replaces its play_time.
				if (cursor.getCount() == 0) { // new Watch Later list entry is
												// added

					ContentValues cv1 = new ContentValues();
					cv1.put("content_id", contentID);
					cv1.put("category_id", categoryID);
					cv1.put("play_time", playTime);
					databaseManager.databaseInsert("watch_later_list", null, cv1);

				} else { // old Watch Later list entry is changed
					databaseManager.databaseDelete("watch_later_list",
							"content_id" + " = ? AND " + "category_id" + " = ?",
							new String[] { contentID, categoryID });
					// Add new time interval entry
					ContentValues cv1 = new ContentValues();
					cv1.put("content_id", contentID);
					cv1.put("category_id", categoryID);
					cv1.put("play_time", playTime);
					databaseManager.databaseInsert("watch_later_list", null, cv1);
				}

				cursor.close();
			} else {
				ContentValues cv1 = new ContentValues();
				cv1.put("content_id", contentID);
				cv1.put("category_id", categoryID);
				cv1.put("play_time", playTime);
				databaseManager.databaseInsert("watch_later_list", null, cv1);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void DeleteFromCustomTable(String tableName, String contentID) {

		// Removes every row for the content from the given table;
		// deleteContentEntryFromCustomTable calls it for each side table.
		databaseManager.databaseDelete(tableName, "content_id = ?", new String[] {contentID});
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#getRowCount(java.lang.String)
	 */
	@Override
	public int getRowCount(String tableName) {

		return databaseManager.getRowCount(tableName);
	}

	@Override
	public int getDownloadedVisibleContent() {

		// Counts contentDownload records for the contents that are currently visible (play_time
		// reached). Three visible contents, two of which have one download row each, give 2; a
		// content with two download rows counts twice.
		ArrayList<String> visibleContents = getContentsFromDB(null);
		int downloadedVisibleContentsCount = 0;

		JSONParser jsonParser = JSONParser.getInstance();
		try {
			
			for (String string : visibleContents) {

				jsonParser.setJson(string);

				String id = jsonParser.getValue("id");

				Cursor cursor = databaseManager.newRawQuery("select * from "
						+ "contentDownload" + " where " + "data" + " = ?;",
						new String[] { id });
				
				downloadedVisibleContentsCount = downloadedVisibleContentsCount + cursor.getCount();
				
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadedVisibleContentsCount;
	}

	/**
	 * @see com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService#scheduleWatchLaterContentOnReboot()
	 */
	@Override
	public void scheduleWatchLaterContentOnReboot() {

		try {

			// Runs only when watch_later_list exists. Each entry is passed back to
			// AutoScheduleContent with its content JSON, id, category and stored play_time.
			if (databaseManager.isTableExists("watch_later_list")) 
			{	
				String contentId, time = "", categoryId, content = "";
				Cursor cursor, cursor1;
	
				cursor = databaseManager.search("watch_later_list", null);
	
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
	
							contentId = cursor.getString(cursor.getColumnIndex("content_id"));
							DratevanLogger.info("", "Content ID : " + contentId);
							time = cursor.getString(cursor.getColumnIndex("play_time"));
							DratevanLogger.info("", "Time : " + time);
							categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
							DratevanLogger.info("", "Category ID : " + categoryId);
	
							cursor1 = databaseManager.search("Content",
									new Clause(new QueryItem("id", contentId, SearchCondition.EQUALS),
											null, null));
	
							if (cursor1 != null) {
								// If the content row is missing, reading from the empty cursor
								// throws, and the outer catch stops scheduling the remaining
								// entries.
								cursor1.moveToFirst();
	
								content = cursor1.getString(cursor1.getColumnIndex("data"));
								DratevanLogger.info("", "Content : " + content);
							}
							cursor1.close();
	
							AutoScheduleContent autoScheduleContent = AutoScheduleContent.getInstance(context);
							autoScheduleContent.scheduleWatchLaterContents(content, contentId, categoryId, time);
						}
					}
					cursor.close();
				}
			}
		} catch (Exception e) {

			DratevanLogger.info("", "scheduleWatchLaterContentOnReboot() - " + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void deleteEntryFromSchedule(String contentID, String categoryID) {
		
		databaseManager.databaseDelete("schedule_content_list",
				"content_id" + " = ? AND " + "category_id" + " = ?",
				new String[] { contentID, categoryID });
		
	}

	@Override
	public void addEntryToReadStatusTable(String contentID, String categoryID) {
		
		try {
			
			Cursor cursor = databaseManager.newRawQuery("SELECT * FROM "
					+ "content_read_status"
					+ " WHERE content_id = ?", new String[] { contentID });
			if (null != cursor) {
									
				// A content is marked read once; later calls find its row and insert nothing. Only
				// content_id is written on this path.
				if (cursor.getCount() == 0) {
					
					ContentValues cv1 = new ContentValues();
					cv1.put("content_id", contentID);
					databaseManager.databaseInsert(
							"content_read_status",
							null, cv1);
					
				} 
				
				cursor.close();
			} 
			else {
					ContentValues cv1 = new ContentValues();
					cv1.put("content_id", contentID);
					cv1.put("category_id", categoryID);
					databaseManager.databaseInsert(
							"content_read_status",
							null, cv1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String getUnreadCount(String categoryID) {

		long currentTime = new Date().getTime();
		int unreadCount = 0;
		
		try{
		
			// The category is matched with the same LIKE pattern as getContentsFromDB, while
			// play_time is compared in SQL against the current epoch milliseconds.
			String[] categoryPattern = { "%\"category_id\":\"" + categoryID + "\"%" };

			int totalcount = databaseManager.newRawQuery
										("select * from "+"Content"
										+" where "+"play_time"+" <= "
										+currentTime
										+" and "+"data"+" like ? ;" , categoryPattern).getCount(); 
			
			DratevanLogger.debug("inside getUnreadCount  totalcount" + totalcount);

			// Unread means visible in the category and without a content_read_status row; 5
			// visible contents of which 2 are read give "3".
			Cursor cursor = databaseManager.newRawQuery
									("select * from "+"content"
									+" c where "+"play_time"+" <= "
									+currentTime
									+" and "+"data"+" like ? and c.id Not In(select cs.content_id from "
									+"content_read_status"
									+" cs) ;" , categoryPattern);
			
			unreadCount = cursor.getCount(); 
			
			DratevanLogger.debug("inside getUnreadCount  unreadCount" +  unreadCount);
			
			if (totalcount == 0) {
				return "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both "no visible contents" and "nothing unread" come back as "", never as "0".
		return unreadCount == 0? "" : ""+unreadCount;
	}
	
	@Override
	public boolean checkUnreadStatusOfContent(String contentID, String categoryID) {
		
		// True when no read row exists; false when one exists, when the cursor is null, or on
		// error.
		boolean isUnread = true;
		
		try {
				
				Cursor cursor = databaseManager.newRawQuery("SELECT * FROM "
						+ "content_read_status"
						+ " WHERE content_id = ? ", new String[] { contentID });
				
				if(cursor != null){
					
					if(cursor.getCount() == 0){
						isUnread = true;
						cursor.close();
					}
					else{
						isUnread = false;
						cursor.close();
					}
				}
				else{
					isUnread = false;
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			isUnread = false;
		}
		
		return isUnread;
	}
		
	@Override
	public void createAndInsertContentDownload(String tableName, String contentId) {
		
		ContentValues cv = new ContentValues();
		// The content id goes into the "data" column, which is the column
		// checkContentDownloadstatus and deleteFromDownloadedContent match on.
		cv.put("data", contentId);
		databaseManager.databaseInsert(tableName, null, cv);
	}
		
	@Override
	public ArrayList<String> getSubmitData(String tableName) {

		ArrayList<String> arrayData =   new ArrayList<String>();
		// arrayID is rebuilt on every call, so indexes from an earlier call no longer apply.
		arrayID = new ArrayList<String>();
		try {
			Cursor cursor = databaseManager.search(tableName, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					while (cursor.moveToNext()) {

						String data = cursor.getString(cursor.getColumnIndex("data"));
						arrayData.add(data);
						int ID = cursor.getInt(cursor.getColumnIndex("_id"));
						// The row id is stored as text at the same position as its data.
						arrayID.add(""+ID);
					}
				}
				cursor.close();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		return arrayData;
	}
	
	public void deleteEntryFromTable(String tableName, int index) {
		
		DratevanLogger.debug("1234 delete called");
		// index is a position in the list from the most recent getSubmitData call, so index 0
		// deletes the row whose data came first. Deleting does not shift arrayID, so other indexes
		// from the same call stay valid. Calling this before getSubmitData, or with an index past
		// the list's size, throws.
		String ID = arrayID.get(index);
		databaseManager.delete(tableName, Integer.parseInt(ID));
	}

	@Override
	public void addSubmitDataToDB(String tableName, String data) {
		
		// Queued items are stored as a single "data" value, the column that getSubmitData reads
		// back.
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		databaseManager.databaseInsert(tableName, null, cv);
	}
	
	public boolean isTableExist(String tableName)
	{
		databaseManager.isTableExists(tableName);
		return false;
		
	}

	/**
	 * Stores an alarm id in the alarm table.
	 */
	@Override
	public void addAlamIDtoDB(String AlarmID) {
		
		ContentValues cv = new ContentValues();
		cv.put("data", AlarmID);
		databaseManager.databaseInsert("alarmID", null, cv);
	}
	
	/**
	 * Returns the stored alarm ids and clears the alarm table.
	 */
	@Override
	public ArrayList<String> getAlarmID() {
		
		Cursor cursor = databaseManager.search("alarmID", null);
		ArrayList<String> arrayAlarmID = new ArrayList<String>();
		
		// The table is cleared only after every id has been read, and only when there was at least
		// one row.
		if(cursor.getCount() > 0)
		{
			while(cursor.moveToNext())
			{
				String AlarmID= cursor.getString(cursor.getColumnIndex("data"));
				
				arrayAlarmID.add(AlarmID);
			}
			
			databaseManager.clearTable("alarmID");
		}
		cursor.close();
			
		return arrayAlarmID;
	}

	
	/**
	 * Deletes an alarm id from the alarm table.
	 */
	@Override
	public void deleteAlarmID(String AlarmID) {
		
		// Removes every row whose data equals AlarmID.
		databaseManager.databaseDelete("alarmID", "data" + " = ?", 
				new String[] {AlarmID});
	   }
	
	/**
	 * To get Question list for content
	 */
	
	@Override
	public String getQuizContentsFromDB(String id) {

	Cursor cursor = null;
	String quizData =new String();
	
	try {

		// A null id, or no quiz row for the content, returns an empty string; otherwise the data
		// of the first matching row. The result is logged at error level on every call.
		if (id != null) {

			 cursor = databaseManager.search("quiz", new Clause(
					new QueryItem("content_id", id, SearchCondition.EQUALS), null, null));
		
		}
		if (cursor != null) {

			if (cursor.getCount() > 0) {
				if(cursor.moveToFirst()) {

					quizData =  cursor.getString(cursor.getColumnIndex("data"));

				}
			}

			cursor.close();

		}
		
	} catch (Exception e) {

		e.printStackTrace();
	}
	DratevanLogger.error("DefauktSyncPersistence-", "getQuizContentsFromDB-quizData " + quizData.toString());
	return quizData;
}

	@Override
	public boolean checkContentDownloadstatus(String id) {
		boolean status = false;

		Cursor cursor = databaseManager.newRawQuery("select * from "+"contentDownload"+" where "+"data"+" = ?", new String[] {id});
		// True when any download record holds this content id.
		if(cursor.getCount() > 0 ){
			status = true;
		}
		if(cursor !=null){
			
			cursor.close();

		}

		return status;
	}

	@Override
	public boolean checkContentReviewStatus(String id) {

		boolean status = false;

		Cursor cursor = databaseManager.newRawQuery("select * from "+"content_review_status"+" where "+"content_id"+" = ?", new String[] {id});
		// True when the content has a review row.
		if(cursor.getCount() > 0 ){
			status = true;
		}
		if(cursor !=null){
			
			cursor.close();

		}

		return status;
	}

	@Override
	public void addEntryToContentReviewStatus(String contentID,
			String categoryID,String rateData) {
		// Marks the content reviewed and queues rateData in the "rating" table through
		// addSubmitDataToDB.
		ContentValues cv = new ContentValues();
		cv.put("content_id", contentID);
		databaseManager.databaseInsert("content_review_status", null,cv);
		
		addSubmitDataToDB("rating", rateData);
	}
	
		@Override
		public ArrayList<String> getChannelFromMessageCategory() {
			String channel = "";
			ArrayList<String> channelArrayList = new ArrayList<String>();
			// Same row-by-row read as getChannelList, over message_category.
			Cursor cursor = databaseManager.search("message_category", null);
			if (null != cursor) {
				while (cursor.moveToNext()) {

					try {
						channel = cursor.getString(cursor.getColumnIndex("data"));

					} catch (Exception e) {
						e.printStackTrace();

					}
					channelArrayList.add(channel);
				}
				cursor.close();
				return channelArrayList;
			}
			return channelArrayList;
		}
		@Override
		public boolean checkMessageAddRight() {

			boolean isMessageAddRightEnabled = true;

			try {
				// Reads the second column of the first user_rights row, and returns true only when
				// that text contains "MESSAGE_ADD" as a substring. An empty table leaves rights as
				// "" and gives false, as does any error.
				Cursor c1 = databaseManager.search(("user_rights"), null);

				c1.moveToNext();

				String rights = "";

				if (c1.getCount() != 0) {
					rights = c1.getString(1);
				}
				c1.close();

				if (rights.contains("MESSAGE_ADD") ) {
					

				} else {
					isMessageAddRightEnabled = false;
				}

			} catch (Exception e) {
				
				e.printStackTrace();
				isMessageAddRightEnabled = false;

			}
			return isMessageAddRightEnabled;
		}
		
		/**
		 * get the channels having right to create messages
		 */

		@Override
		public ArrayList<String> getChannelWithMsgAddRights() {
			
			String channel = "";
			
			ArrayList<String> channelArrayList = new ArrayList<String>();
			
			// Substring match on the stored JSON, so any row that mentions MESSAGE_ADD anywhere in
			// data is returned.
			Cursor cursor = databaseManager.newRawQuery("select * from user_channel_rights " + "where " + "data" + " like '%"
			+ "MESSAGE_ADD" + "%';", null);
			
			if (null != cursor) {
				
				while (cursor.moveToNext()) {

					try {

						channel = cursor.getString(cursor.getColumnIndex("data"));

					} catch (Exception e) {
						e.printStackTrace();

					}
					
					channelArrayList.add(channel);
					
				}
				cursor.close();
				
				return channelArrayList;
			}
			return channelArrayList;
		}
		
		@Override
		public ArrayList<String> getContentListWithMaxLimit(int limit) {

			ArrayList<String> arrayContents = new ArrayList<String>();

			long currentTime = new Date().getTime();

			JSONParser jsonParser = JSONParser.getInstance();

			try {
				
	
					// Filtering and the limit both run in SQL: visible contents (play_time at or
					// before now), newest created_on first, at most limit rows, so limit 10
					// returns up to the ten newest. In SQLite a negative limit means no upper
					// bound.
					Cursor cursor = databaseManager.newRawQuery("select * from " + "content" + " where "
							+ "play_time" + " <= " + currentTime + " order by created_on desc limit " + limit +" ;", null);

				

				if (null != cursor) {

					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {

							String content = cursor.getString(cursor.getColumnIndex("data"));
							
							arrayContents.add(content);
							
						}
					}
					cursor.close();

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return arrayContents;
		}
		
		public String getUnreadMesageCount()
		{
			// Counts channels with a non-zero counter and type exactly 'Static'. SQLite's = is
			// case-sensitive for text by default, so "static" rows are not counted. Returns "0"
			// when there are none.
			String query = "select * from "+"message_count_mapping"+" where "+"count"+"<>0 and "+"type"+"='"+"Static"+"'";
			Cursor cursor = databaseManager.newRawQuery(query, null);
			
			int count=0;
			if(cursor!=null && cursor.getCount() >0)
			{
				count = cursor.getCount();
				cursor.close();
			}
			
			return ""+count;
		}
		
		
		public int getGeneralCount()
		{
			// Same count for type 'general', returned as an int.
			String query = "select * from "+"message_count_mapping"+" where "+"count"+"<>0 and "+"type"+"='"+"general"+"'";
			Cursor cursor = databaseManager.newRawQuery(query, null);
			
			int count=0;
			if(cursor!=null && cursor.getCount() >0)
			{
				count = cursor.getCount();
				cursor.close();
			}
			
			return count;
		}
		
		
		@Override
		public ArrayList<String> getGeneralChannelList() {
			String channel = "";
			ArrayList<String> channelArrayList = new ArrayList<String>();
			// Category rows whose type column equals "general".
			Cursor cursor = databaseManager.search("category", new Clause(new QueryItem(
					"type", "general", SearchCondition.EQUALS), null, null));
			if (null != cursor) {
				while (cursor.moveToNext()) {

					try {
						channel = cursor.getString(cursor.getColumnIndex("data"));

					} catch (Exception e) {
						e.printStackTrace();

					}
					channelArrayList.add(channel);
				}
				cursor.close();
				return channelArrayList;
			}
			return channelArrayList;
		}
		
		
		
}
