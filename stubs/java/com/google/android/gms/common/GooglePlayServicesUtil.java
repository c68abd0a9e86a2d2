/* Stand-in for Google Play services' availability check: the GCM stand-in is always there. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/**
	 * Always SUCCESS, unlike Play services, which checks the device.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
