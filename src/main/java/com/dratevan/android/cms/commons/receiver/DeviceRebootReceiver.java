package com.dratevan.android.cms.commons.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.cms.commons.service.ScheduleContentService;
import com.dratevan.android.component.logging.DratevanLogger;

/**
 * 
 * This class will receive the device reboot event and schedule the all the
 * alarms that are present in the database which we got from the server.
 * 
 * 
 */
public class DeviceRebootReceiver extends BroadcastReceiver {

	/**
	 * Runs on boot and only starts the service, which rebuilds the schedule; no alarm is set here
	 * directly.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		DratevanLogger.debug("devicerebootReceiver called");

		// start ScheduleContentService
		Intent schReceiverIntent = new Intent(context,
				ScheduleContentService.class);
		// Handing the work to a service keeps the receiver's onReceive short.
		context.startService(schReceiverIntent);

	}
}
