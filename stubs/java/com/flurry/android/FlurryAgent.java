/* Stand-in for Flurry analytics: logs what it is given to android.util.Log. */
package com.flurry.android;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * Opens no session and sends nothing, unlike the Flurry SDK.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + context + " key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session " + context);
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "user " + userId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}
}
