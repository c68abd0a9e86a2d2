package com.dratevan.android.cms.utility;

import android.os.Build;

import java.io.File;

/**
 * Checks on the device the app runs on.
 */
public class DeviceUtility {

	/**
	 * Usual install locations of su; an existing file at any of them counts as rooted.
	 */
	private static final String[] SU_PATHS = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
			"/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su" };

	/** True when the build is signed with test keys or an su binary is present. */
	public static boolean isDeviceRooted() {
		String tags = Build.TAGS;
		// A null TAGS counts as not signed with test keys.
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** True on the SDK emulators and Genymotion, judged from the build properties. */
	public static boolean isEmulator() {
		// Each test is a plain string match on build values; any one match returns true.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT)
				|| Build.PRODUCT.contains("sdk")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu");
	}
}
