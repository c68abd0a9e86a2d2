package com.dratevan.component.util;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Logger of the core (platform independent) classes; hands on to DratevanLogger.
 */
public class CoreDratevanLogger {

	public static void log(String msg) {
		// Every message goes out at debug level, whatever it reports.
		DratevanLogger.debug(msg);
	}
}
