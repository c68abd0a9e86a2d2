package com.dratevan.android.cms.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Receives GCM pushes and hands them to GcmIntentService, holding a wake lock until the service
 * completes the intent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DratevanLogger.debug("GcmBroadcastReceiver received " + intent.getExtras());
		// The explicit component makes the intent reach only this app's GcmIntentService.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// RESULT_OK marks the push as handled for the ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
