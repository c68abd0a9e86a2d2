/*
 * Declares local storage operations addressed by table name: adding, updating and deleting rows,
 * looking up the last sync date, dropping and renaming tables, counting rows, and many channel,
 * content, alarm, review and submit-queue queries. Row data travels as Strings, and list queries
 * return ArrayList<String>.
 */
package com.dratevan.cms.client.sync.interfaces;

import java.util.ArrayList;

public interface ISyncPersistenceService 
{
	public void add(String tableName,String data);
	public void update(String tableName,String data);
	/**
	 * There are two delete overloads: this one takes a data value along with the column, and the
	 * next takes the column alone.
	 */
	public void delete(String tableName,String columnName,String data);
	public void delete(String tableName,String columnName);
	public String getLastSyncDate(String tableName);

	/**
	 * dropTable and renameTableName both take raw table names, so a table can be dropped and
	 * another renamed into its place.
	 */
	public void dropTable(String tableName);
	public void renameTableName(String oldTableName, String newTableName);
	public String getUserDetails();
	public int getRowCount(String tableName);
	
	public ArrayList<String> getMessageCountData();
    public ArrayList<String> getChannelList();
	public ArrayList<String> getGeneralChannelList();
	public ArrayList<String> getChatTypeChannelList();
	public ArrayList<String> getContentsFromDB(String channelId);
	public String getQuizContentsFromDB(String contentId);
	public boolean checkUnreadStatusOfContent(String contentId, String channelCode);
	public ArrayList<String> getWatchLaterContentList();
	public int getGeneralCount();
	public void saveChannelMessageMapping(String messageData);
	public void insertIntoMessageCountTableOnSync(String channelData);
	public void updateMessageCountMapping(String channelId);
	
	public void addEntryToContentReviewStatus(String contentId, String channelId, String rateData);
	public boolean checkContentReviewStatus(String contentId);
	public ArrayList<String> getUserPersonalDetailsList();
	public ArrayList<String> getContentListWithMaxLimit(int contentListSize);
	public void scheduleWatchLaterContentOnReboot();
	public boolean checkContentDownloadstatus(String contentId);
	
	/**
	 * playTime is the alarm time; the boolean tells whether the entry was added.
	 */
	public boolean addAlarmToScheduleContentAlarmList(String contentId, String categoryId, long playTime);
	/**
	 * getAlarmID lists stored alarm IDs as strings; deleteAlarmID removes them one ID at a time,
	 * and addAlamIDtoDB adds them.
	 */
	public ArrayList<String> getAlarmID();
	public void deleteAlarmID(String alarmId);
	/**
	 * Removes a row by int index, unlike the delete overloads, which take column names.
	 */
	public void deleteEntryFromTable(String tableName, int index);
	/**
	 * getUserDetail is a separate method from getUserDetails; both return a String.
	 */
	public String getUserDetail();
	public void addAlamIDtoDB(String alarmId);
	public void deleteEntryFromSchedule(String contentId, String categoryId);
	public void createAndInsertContentDownload(String tableName, String contentId);
	public void addAlarmToWatchLaterList(String contentId, String categoryId, String playTime);
	public void addEntryToReadStatusTable(String contentId, String categoryId);
	public void insertIntoLastReadMessageMapping(String channelId);
	/**
	 * Keeps data in the table tableName until a sync sends it and deleteEntryFromTable removes it.
	 */
	public void addSubmitDataToDB(String tableName,String data );
	/**
	 * Takes the tableName given to addSubmitDataToDB and returns the rows held there as strings.
	 */
	public ArrayList<String> getSubmitData(String tableName );
	/**
	 * deleteSubmittedInvoice and deleteSubmittedReceipt take no table name, unlike
	 * deleteEntryFromTable.
	 */
	public void deleteSubmittedInvoice();
	
	public void deleteSubmittedReceipt(); 
	public ArrayList<String> getChannelFromMessageCategory();
	/**
	 * Takes the entity whose table layout to use; resetTableConfig takes none.
	 */
	public void setTableConfig(String entity);
	public void resetTableConfig();
	public ArrayList<String> getAutomaticContents();
	public boolean checkMessageAddRight();
	public void DeleteFromCustomTable(String tableName, String contentId);
	public ArrayList<String> getChannelWithMsgAddRights();
	public int getDownloadedVisibleContent();

	/**
	 * getUnreadCount takes a channel ID and getUnreadMesageCount takes nothing; both return a
	 * String rather than an int.
	 */
	public String getUnreadCount(String channelId);
	public String getUnreadMesageCount();
}
