/*
 * Every public method passes a fixed priority and a tag, either the given tag or DEFAULT_TAG, to
 * log. log prints only while enabled is set and the priority is at least minLevel. enableLogging
 * and disableLogging change these static fields for the whole process, so each call affects every
 * later message.
 */
package com.dratevan.android.component.logging;

import android.util.Log;

/**
 * Application wide logger over android.util.Log, with an on/off switch and a
 * minimum priority.
 */
public final class DratevanLogger {

	private static final String DEFAULT_TAG = "Dratevan";

	private static boolean enabled = true;

	/**
	 * This is compared with the android.util.Log priority constants; for example, Log.WARN
	 * suppresses verbose, debug and info messages.
	 */
	private static int minLevel = Log.VERBOSE;

	private DratevanLogger() {
	}

	/**
	 * Enables logging for messages of the given android.util.Log priority and above.
	 */
	public static void enableLogging(int level) {
		minLevel = level;
		enabled = true;
	}

	public static void disableLogging() {
		enabled = false;
	}

	private static void log(int level, String tag, String msg) {
		if (enabled && level >= minLevel) {
			// String.valueOf prints a null message as the text "null" instead of failing.
			Log.println(level, tag, String.valueOf(msg));
		}
	}

	public static void verbose(String msg) {
		log(Log.VERBOSE, DEFAULT_TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void debug(String msg) {
		log(Log.DEBUG, DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void info(String msg) {
		log(Log.INFO, DEFAULT_TAG, msg);
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void warn(String msg) {
		log(Log.WARN, DEFAULT_TAG, msg);
	}

	public static void error(String msg) {
		log(Log.ERROR, DEFAULT_TAG, msg);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}
}
