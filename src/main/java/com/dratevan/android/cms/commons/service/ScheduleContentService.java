/*
 * Rebuilds the content alarms when started, which DeviceRebootReceiver does after a reboot. If the
 * schedule_content_list table exists, it is emptied first and AutoScheduleContent then schedules
 * the automatic contents again. scheduleOnReboot is called afterwards whether or not the table
 * exists.
 */
package com.dratevan.android.cms.commons.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import org.json.me.JSONException;

public class ScheduleContentService extends Service {
	private SQLiteDatabaseManager dataBaseManager;
	private AutoScheduleContent autoScheduleContent;

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		DratevanLogger.debug("ScheduleContentService called");

		dataBaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager
				.getInstance(this);
		
		// Clearing and rescheduling happen only when the table is present, and the clear comes
		// before the new scheduling.
		if(dataBaseManager.isTableExists("schedule_content_list")){
			
			dataBaseManager.clearTable("schedule_content_list");
			
			/*call to AutoScheduleContent*/
			autoScheduleContent=AutoScheduleContent.getInstance(this);

			/* Schedule all the Automatic content again */

			try {
				autoScheduleContent.scheduleAutomatiContents();
			} catch (JSONException e) {

				e.printStackTrace();
			}
			
		}
		
		/*call to scheduleOnReboot*/

		try {
			autoScheduleContent.scheduleOnReboot();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}
}
