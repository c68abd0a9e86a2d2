/*
 * Turns a fired content alarm into a status-bar notification. onReceive reads the content string,
 * category id, play time and alarm id from the broadcast, then parses the content with
 * ContentDetails. It removes that alarm id from AutoScheduleContent, picks an icon from the
 * content type and posts a notification. Tapping the notification opens BaseActivity with the same
 * content and category, flagged as automatic content.
 */
package com.dratevan.android.cms.commons.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.component.logging.DratevanLogger;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {


	/**
	 * Parsed form of the content extra, set again on each onReceive; its type picks the icon and
	 * its title becomes the notification title.
	 */
	private  ContentDetails contentDetails;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		String content = intent.getStringExtra("content");
		String categoryID = intent.getStringExtra("category_id");
		// A missing playTime falls back to now, and setWhen shows it as the notification's time.
		long playTime = intent.getLongExtra("playTime", new Date().getTime());
		// The alarm id is both the PendingIntent request code and the notification id, so a later
		// broadcast with the same id replaces the earlier notification rather than adding a second
		// one.
		int requestCode = intent.getIntExtra("alramID", 0);
		Intent notificationIntent;
		PendingIntent pendingIntent;
		Uri notificationSound;
		notificationIntent = new Intent(context, BaseActivity.class);
		notificationIntent.putExtra("content", content);
		notificationIntent.putExtra("category_id", categoryID);
		notificationIntent.putExtra("categorytest", categoryID);
		notificationIntent.putExtra("isAutoMaticContent", true);
		
		DratevanLogger.debug("alarm receiver category_id:"+categoryID);
		DratevanLogger.debug("alarm receiver content:"+content);
		
		// Android ignores extras when it matches PendingIntents, so the request code is what keeps
		// alarms with different content apart.
		pendingIntent = PendingIntent.getActivity(context, requestCode,
				notificationIntent, 0);
		
		
		try {
			contentDetails = new ContentDetails(content);
		} catch (Exception e) {
			// a missing or malformed content extra has nothing to show
			e.printStackTrace();
			// Returning here also leaves the stored alarm id in place and posts no notification.
			return;
		}
		String id = contentDetails.getID();
		String contentType = contentDetails.getType();

		/* the alarm for this content has fired, so drop its stored alarm id */
		AutoScheduleContent.getInstance(context).deleteAlarmID(requestCode + "");

		int imageIcon;

		// The match ignores case, so "PDF" and "pdf" both give pdf_icon; a type not listed here
		// gets the launcher icon.
		if (contentType.equalsIgnoreCase("powerpoint")) {

			imageIcon = R.drawable.ppt_icon;
		} else if (contentType.equalsIgnoreCase("pdf")) {

			imageIcon = R.drawable.pdf_icon;

		} else if (contentType.equalsIgnoreCase("image")) {

			imageIcon = R.drawable.image_icon;

		} else if (contentType.equalsIgnoreCase("gif")) {

			imageIcon = R.drawable.gif;

		} else if (contentType.equalsIgnoreCase("video")) {

			imageIcon = R.drawable.video_icon;

		} else if (contentType.equalsIgnoreCase("audio")) {

			imageIcon = R.drawable.audio_icon;

		} else if (contentType.equalsIgnoreCase("ebook")) {

			imageIcon = R.drawable.ebook_icon;

		} else if (contentType.equalsIgnoreCase("html5")) {

			imageIcon = R.drawable.html;

		} else if (contentType.equalsIgnoreCase("word")) {

			imageIcon = R.drawable.doc;

		} else if (contentType.equalsIgnoreCase("excel")) {

			imageIcon = R.drawable.excel;

		} else if (contentType.equalsIgnoreCase("quiz")) {

			imageIcon = R.drawable.quiz_icon;

		} else if (contentType.equalsIgnoreCase("survey")) {

			imageIcon = R.drawable.survey;

		} else {

			imageIcon = R.drawable.launcher;

		}
		notificationSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Notification notification = new NotificationCompat.Builder(context)
				.setTicker("new notification")
				.setContentTitle(contentDetails.getContentTitle())
				.setContentText("Click to see the content..!!")
				.setSmallIcon(imageIcon).setContentIntent(pendingIntent)
				.setSound(notificationSound).setVibrate(null)
				.setWhen(playTime).build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		nManager.notify(requestCode, notification);

	}

}
