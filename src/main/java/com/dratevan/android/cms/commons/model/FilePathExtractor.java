/*
 * Picks the CMS storage folder by content format: image, gif, video, audio and pdf go to the app's
 * private "CMS" directory, and any other format goes to a "CMS" folder under the external cache
 * directory.
 */
package com.dratevan.android.cms.commons.model;

import android.content.Context;

import java.io.File;

public class FilePathExtractor {

	private FilePathExtractor() {

	}

	public static String getFilePath(Context context, String contentFormat) {

		return !(contentFormat.equals("image") || contentFormat.equals("gif") || contentFormat.equals("video") || contentFormat.equals("audio") || contentFormat.equals("pdf")) ? new File(context.getExternalCacheDir() + "/CMS").getAbsolutePath() : context
				.getDir("CMS", Context.MODE_PRIVATE).getAbsolutePath();

	}
}
