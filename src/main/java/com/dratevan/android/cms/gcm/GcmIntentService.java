/*
 * Handles GCM intents passed on by GcmBroadcastReceiver. Send-error and deleted-message events go
 * to sendNotification. A "silent" message starts a data sync if config.xml enables it and no
 * download or sync is running. A JSON message of type "bm" is parsed for its text, first channel
 * id, channel name and numeric id, then shown as a notification and passed on to
 * BroadcastMessegeService. sendNotification finds the channel's category row in SQLite and uses
 * its "type" to choose between a notification and opening BaseActivity. The finally block always
 * completes the wakeful intent.
 */
package com.dratevan.android.cms.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.messeges.model.BroadcastMessegeService;
import com.dratevan.android.cms.account_sync.SyncUtils;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.ChatGroupMessageFragment;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.component.config.XMLApplicationConfiguration;

import java.io.IOException;

import org.json.JSONObject;
import org.json.me.JSONArray;
import org.json.me.JSONException;

public class GcmIntentService extends IntentService {
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;
	/**
	 * Keeps the last matched category row between calls. If a later lookup finds no row, the
	 * previous value is used, or "" if none was ever found.
	 */
	private String channelData="";
	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			Bundle extras = intent.getExtras();
			
			System.out.println("extras "+extras);
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
						
			// With empty extras nothing is handled, but the finally block still releases the wake
			// lock.
			if (!extras.isEmpty()) {
				
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
					sendNotification(1,"Send error: " + extras.toString(),null,null);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
					sendNotification(2,"Deleted messages on server: " + extras.toString(),null,null);
						
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
					
					// A payload equal to "silent", ignoring case, only triggers a sync and shows
					// nothing.
					if(extras.get("message").toString().equalsIgnoreCase("silent")){
						startSync();
					}else{
					DratevanLogger.debug("extras "+extras);
					DratevanLogger.debug("msg "+extras.get("message"));

					// The payload is a JSON object whose "t" field selects the kind. Only "bm" is
					// handled, and any other kind is ignored.
					String type =new JSONObject(extras.get("message").toString()).getString("t");
					
					DratevanLogger.debug("type "+type);
					if(type.equals("bm")){
					
					String messege = new JSONObject(extras.get("message").toString()).getString("me");
						DratevanLogger.debug(" GcmIntentService message "+messege);
					// "cl" holds a JSON array as a string, and only its first element is used. An
					// empty array throws, and the outer catch drops the message.
					JSONArray channelIds = new JSONArray(new JSONObject(extras.get("message").toString()).getString("cl"));
											
					DratevanLogger.info("GcmIntentService jsonArray "+channelIds.getString(0));
					String channelID = channelIds.getString(0);
					String channelName = new JSONObject(extras.get("message").toString()).getString("nm");
					DratevanLogger.info("GcmIntentService chanelID "+channelID);
					
					JSONObject messageJson = new JSONObject(extras.get("message").toString());
					
					// The numeric "id" is both the notification id and the PendingIntent request
					// code. A non-numeric id throws before the service is started.
					sendNotification(Integer.parseInt(messageJson.getString("id")),messege,channelID,channelName);
					
					Intent broadcastMessegeServiceIntent = new Intent(this, BroadcastMessegeService.class);
					broadcastMessegeServiceIntent.putExtra("message", messageJson.toString());
					startService(broadcastMessegeServiceIntent);
					}
						
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Being in finally, this releases the receiver's wake lock even when parsing throws.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}

	}
	private void sendNotification(int messageID,String msg,String channelID,String channelName) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		DratevanLogger.info("sendNotification channelID "+channelID);
		// channel id is bound as an argument so message content cannot alter the query
		Cursor cursor = SQLiteDatabaseManager.getInstance(this).newRawQuery("select * from category where data like ?;" , new String[] { "%\"id\":\""+channelID+"\"%" });
		DratevanLogger.info("CURSOR COUNT IS category id "+channelID);
		DratevanLogger.info("CURSOR COUNT IS " + cursor.getCount());
		
		// Only the first matching row is used, and column 1 is read as its JSON data.
		if(cursor.moveToNext()){
			channelData = cursor.getString(1);
			DratevanLogger.info("GcmIntentService channelData "+channelData);
		}
		cursor.close();
	
		
		
			try {
				// If channelData is still "", parsing throws a JSONException, which is caught, and
				// nothing is shown.
				String channelType = new org.json.me.JSONObject(channelData).getString("type");
				if (channelType.equalsIgnoreCase("chat") || channelType.equalsIgnoreCase("static")) {
					SharedPreferences prefs = getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
					
					if (prefs.contains("chatChannelElement")) {
					    prefs.edit().remove("chatChannelElement");
					}
					// The commit here writes the new value, replacing any earlier
					// chatChannelElement.
					prefs.edit().putString("chatChannelElement", channelData).commit();
					
					Intent intent = new Intent(this, ChatGroupMessageFragment.class);
					intent.putExtra("isMessage", true);
					intent.putExtra("channelid", channelID);
					intent.putExtra("chatChannelElement", channelData);
					intent.putExtra("isFromGCM", true); 
					
					// Using messageID as the request code keeps the PendingIntents of different
					// messages apart.
					PendingIntent contentIntent = PendingIntent.getActivity(this, messageID, intent, 0);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.msg_icon_1)
							.setContentTitle("New Broadcast Message")
							.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
							.setContentText(msg);
					mBuilder.setContentIntent(contentIntent);
					Notification notification = mBuilder.build();
					// The notification is dismissed when tapped.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(messageID, notification);	
					
					Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), ring);
					r.play();
					
				}else if(channelType.equalsIgnoreCase("general")){
					
					
					// General channels open BaseActivity directly, with no notification. NEW_TASK
					// is needed because this starts from a service.
					Intent intent=new Intent(this,BaseActivity.class).putExtra("isMessage", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}else{
					Intent intent=new Intent(this,BaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
	private void startSync(){
		
		try {
			
			XMLApplicationConfiguration appConfig = new XMLApplicationConfiguration(getApplicationContext().getAssets().open("config.xml"));
			// Syncing requires gcm-enable to be "true" and neither a background download nor a
			// sync to be running.
			if(appConfig.getValue("gcm-enable").equals("true")){
			
				if(!BackgroundDownloadSyncTask.isDownloading){
					if(!Constants.isSyncRunning){
						
						SyncUtils.triggerRefresh();
						
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * Sends an upstream message to the GCM server; performs network I/O, so call it off the main thread.
	 */
	public static void sendMessage(GoogleCloudMessaging gcm,Intent intent) {
		try {

			String msg = "Hello";
			String action = "com.dratevan.android.broadcast.inscape.ECHO";

			Bundle data = new Bundle();
			data.putString("action", action);
			data.putString("message", msg);

			// Every call uses the same message id, "2".
			String msgId = Integer.toString(0x2);
			
			gcm.send(GCMRegisterAndSendToServer.SENDER_ID + "@gcm.googleapis.com", msgId, data);
		} catch (IOException ex) {
			// Only an IOException is caught and logged. Other exceptions reach the caller.
			Log.e("grokkingandroid", "Error while sending a message", ex);
		}
	}
}
