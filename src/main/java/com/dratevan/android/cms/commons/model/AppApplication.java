/*
 * Sets up process-wide state when the app starts. It stores itself in a static field, turns on
 * logging and registers the sync account, then creates the local SQLite tables that the rest of
 * the app reads and writes. Each table helper passes two parallel arrays of column names and SQL
 * types to the manager's createTable, so the i-th name gets the i-th type. Most helpers use the
 * manager held in a field set in onCreate, while three fetch it again through the static instance.
 * writefilesToSDcard is a separate static utility that copies the database file to external
 * storage.
 */
package com.dratevan.android.cms.commons.model;

import android.app.Application;
import android.os.Environment;

import com.dratevan.android.cms.account_sync.SyncUtils;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.component.config.ApplicationConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Application entry point
 */
public class AppApplication extends Application {

	/**
	 * Set at the start of onCreate and read through getInstanse. It stays null until the platform
	 * has created the Application, so any caller that runs earlier gets null.
	 */
	private static AppApplication instanse = null;

	private ApplicationConfiguration applicationConfiguration;

	public static AppApplication getInstanse() {
		return instanse;

	}

	/**
	 * Assigned in onCreate before the table helpers run. Helpers that use this field would hit a
	 * null reference if they were called before that assignment.
	 */
	private SQLiteDatabaseManager databaseManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else because the broadcast, user-rights and channel-rights
		// helpers look up the database manager through getInstanse(); without this line they would
		// pass null.
		instanse = this;
		/**
		 * Logging enable Disable
		 */
		DratevanLogger.enableLogging(2);
		DratevanLogger.debug("App Started");

		/*
		 * Creating Sync Account
		 */
		SyncUtils.createSyncAccount(this);
		DratevanLogger.debug("Loading table str");
		DratevanLogger.debug("table str Loading Done");

		/**
		 * Custom Database tables loading (only when there are client
		 * applications specific custom tables)
		 */
		DratevanLogger.debug("Loading tables");
		// This must come before the calls below, since most of them call createTable on this
		// field.
		this.databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getApplicationContext());
		// These calls run on every process start, so createTable receives the same definitions
		// each time.
		this.creatCustomTableForSync();
		this.creatCustomTableForAlarmID();
		this.createCustomTableForAnalytics();
		this.createCustomTableForAppConfig();
		creatCustomTableForCategory();
		creatCustomTableForContent();
		creatCustomTableForContentDownload();
		createCustomTableForContentReadStatus();
		createCustomTableForContentReviewStatus();
		this.creatCustomTableForQuiz();
		this.creatCustomTableForQuizReport();
		createCustomTableForScheduleContentist();
		createCustomTableForWatchLaterList();
		creatCustomTableForRating();
		createCustomTableForBroadcastMessages();
		createCustomUserRightTable();
		createCustomUserChannelRightTable();
		createChannelMessageMappingTable();
		createMessageCountTable();
		createLastReadMessageMappingTable();
		creatCustomTableForUserPersonalDetails();
		DratevanLogger.debug("Tables Loading done");

	}

	/*
	 * for creating channel messageMapping
	 */
	private void createChannelMessageMappingTable () {
		// Each row links one channel id to one message id, with a type value stored beside them.
		String[] cloumnNames = { "channel_id", "message_id", "type" };
		String[] dataTypes = { "TEXT", "TEXT", "TEXT" };
		databaseManager.createTable("channel_message_mapping", cloumnNames, dataTypes);
		DratevanLogger.info("channel_message_mapping table created");
	}
	
	/*
	 * creating table for message count for  channel 
	 */
	private void createMessageCountTable () {
		// count and time_stam are declared TEXT like the ids, so numeric values in this table are
		// stored as text.
		String[] cloumnNames = { "channel_id", "count", "time_stam", "type" };
		String[] dataTypes = { "TEXT", "TEXT", "TEXT", "TEXT" };
		databaseManager.createTable("message_count_mapping", cloumnNames, dataTypes);
		DratevanLogger.info("message_count table created");
	}
	
	/*
	 * creating table for last read time of message for channel 
	 */
	private void createLastReadMessageMappingTable () {
		// Each row holds a channel id with the id of the last message read and a time_stam, plus
		// the same type column as the other two mapping tables.
		String[] cloumnNames = { "channel_id", "last_read_message_id", "time_stam", "type" };
		String[] dataTypes = { "TEXT", "TEXT", "TEXT", "TEXT" };
		databaseManager.createTable("last_read_message_mapping", cloumnNames, dataTypes);
		DratevanLogger.info("last_read_message_mapping table created");
	}
	
	/**
	 * creating table for Sync Adapter
	 * 
	 */
	private void creatCustomTableForSync() {
		// The sync table has a single TEXT column, data. The same one-column layout is used for
		// alarmID, analytics, app_config, category, user_personal_details, quiz, quiz_report,
		// rating, user_rights and user_channel_rights.
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("sync", cloumnNames, dataTypes);

	}

	/**
	 * creating table for Alarams
	 * 
	 */
	private void creatCustomTableForAlarmID() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("alarmID", cloumnNames, dataTypes);

	}

	/**
	 * creating table for analytics
	 */

	private void createCustomTableForAnalytics() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("analytics", cloumnNames, dataTypes);
	}

	/**
	 * CREATING CUSTOM TABLE FOR CONTENT
	 */
	private void creatCustomTableForContent() {
		DratevanLogger.warn("AppAplication before content create table");
		// Unlike the one-column tables, content stores id, play_time and created_on beside data,
		// each as TEXT.
		String[] columnNames = { "data", "id", "play_time", "created_on" };
		String[] columnDataTypes = { "TEXT", "TEXT", "TEXT", "TEXT" };
		databaseManager.createTable("content", columnNames, columnDataTypes);
		DratevanLogger.warn("AppAplication After content create table");
	}

	/**
	 * 
	 * creating table for app configuration
	 */
	private void createCustomTableForAppConfig() {

		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("app_config", cloumnNames, dataTypes);

	}

	/*
	 * creating table for category
	 */

	private void creatCustomTableForCategory() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("category", cloumnNames, dataTypes);
	}

	/**
	 * This is the table FetchUserDetails reads; it parses each row's data column as a JSON object
	 * holding first_name and job_title.
	 */
	private void creatCustomTableForUserPersonalDetails() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("user_personal_details", cloumnNames, dataTypes);
	}

	private void creatCustomTableForContentDownload() {
		DratevanLogger.warn("AppAplication before contentDownload create table");
		// contentDownload pairs data with play_time only, without the id and created_on columns
		// that content has.
		String[] columnNames = { "data", "play_time" };
		String[] columnDataTypes = { "TEXT", "TEXT" };
		databaseManager.createTable("contentDownload", columnNames, columnDataTypes);
		DratevanLogger.warn("AppAplication After contentDownload create table");
	}

	/**
	 * create table for content read status
	 * 
	 */
	private void createCustomTableForContentReadStatus() {
		DratevanLogger.debug("createTableForContentReadStatus");
		// content_read_status and content_review_status each hold only a content_id column.
		String[] cloumnNames = { "content_id" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("content_read_status", cloumnNames, dataTypes);
	}
	
	/**
	 * create table for content review status
	 * 
	 */
	private void createCustomTableForContentReviewStatus() {
		
		String[] cloumnNames = { "content_id" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("content_review_status", cloumnNames, dataTypes);
	}

	/*
	 * creating table for Quiz
	 */

	private void creatCustomTableForQuiz() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("quiz", cloumnNames, dataTypes);
	}

	/*
	 * creating table for QuizReport
	 */

	private void creatCustomTableForQuizReport() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("quiz_report", cloumnNames, dataTypes);
	}

	/**
	 * create table for schedule content list
	 * 
	 */
	private void createCustomTableForScheduleContentist() {
		DratevanLogger.debug("createTableForScheduleContentist");
		// Each row pairs one content_id with one category_id; watch_later_list adds play_time to
		// the same pair.
		String[] cloumnNames = { "content_id", "category_id" };
		String[] dataTypes = { "TEXT", "TEXT" };
		databaseManager.createTable("schedule_content_list", cloumnNames, dataTypes);
	}

	/**
	 * create table for watch later list
	 * 
	 */
	private void createCustomTableForWatchLaterList() {
		DratevanLogger.debug("createTableForWatchLater");
		String[] cloumnNames = { "content_id", "category_id", "play_time" };
		String[] dataTypes = { "TEXT", "TEXT", "TEXT" };
		databaseManager.createTable("watch_later_list", cloumnNames, dataTypes);
	}

	/**
	 * create table for rating
	 * 
	 */
	private void creatCustomTableForRating() {
		String[] cloumnNames = { "data" };
		String[] dataTypes = { "TEXT" };
		databaseManager.createTable("rating", cloumnNames, dataTypes);
	}

	/**
	 * CREATING CUSTOM TABLE FOR BROADCAST MESSAGES
	 */
	private void createCustomTableForBroadcastMessages() {
		DratevanLogger.warn("AppAplication before BroadcastMessages create table");
		// Both arrays have seven entries and must stay the same length, so adding a column means
		// adding to both.
		String[] columnNames = { "data", "id", "cl", "me", "co", "mt", "rs" };
		String[] columnDataTypes = { "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
		// Looks the manager up through getInstanse() rather than the field, as the two rights
		// helpers below also do; this is why onCreate assigns the static instance first.
		SQLiteDatabaseManager databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(AppApplication.getInstanse());
		databaseManager.createTable("broadcast_message", columnNames, columnDataTypes);
		DratevanLogger.warn("AppAplication After BroadcastMessages create table");
	}

	/**
	 * CREATING CUSTOM TABLE FOR USER RIGHTS
	 */
	private void createCustomUserRightTable() {
		String[] columnNames = { "data" };
		String[] columnDataTypes = { "TEXT" };
		SQLiteDatabaseManager databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(AppApplication.getInstanse());
		databaseManager.createTable("user_rights", columnNames, columnDataTypes);
	}

	/**
	 * colum names of table CUSTOM TABLE FOR USER Channel MAPPING
	 */
	private void createCustomUserChannelRightTable() {
		String[] columnNames = { "data" };
		String[] columnDataTypes = { "TEXT" };
		SQLiteDatabaseManager databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(AppApplication.getInstanse());
		databaseManager.createTable("user_channel_rights", columnNames, columnDataTypes);
	}

	/**
	 * Copies the app's database file to backupCMS.db at the root of external storage, but only
	 * when that storage reports writable and the database file exists. It then makes a
	 * BACKUP_BROADCASTFILES folder there. Any exception is printed and swallowed, so callers get
	 * no signal of failure.
	 */
	public static void writefilesToSDcard()

		{	
			DratevanLogger.debug("writeDBfileToSDcard method called");
			try {
		        File sd = Environment.getExternalStorageDirectory();

		        // When external storage is not writable, nothing is copied and no folder is made.
		        if (sd.canWrite()) {
		            String  currentDBPath= "/data/data/com.dratevan.android.broadcast.inscape/databases/cms.db";
		            String backupDBPath = "backupCMS.db";
		            File currentDB = new File(currentDBPath);
		            File backupDB = new File(sd, backupDBPath);

		            if (currentDB.exists()) {
		                FileChannel src = new FileInputStream(currentDB).getChannel();
		                FileChannel dst = new FileOutputStream(backupDB).getChannel();
		                // Copies from position 0 up to the source size. FileOutputStream has
		                // already truncated any earlier backup of the same name.
		                dst.transferFrom(src, 0, src.size());
		                src.close();
		                dst.close();
		            }
		            File file = new File(Environment.getExternalStorageDirectory() + "/BACKUP_BROADCASTFILES");
					// mkdirs runs whether or not the database file existed.
					file.mkdirs();
		        }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
}
