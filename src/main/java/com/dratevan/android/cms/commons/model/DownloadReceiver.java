package com.dratevan.android.cms.commons.model;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Receives the download-complete broadcast and, for the enqueued apk download, starts its installation.
 */
public class DownloadReceiver extends BroadcastReceiver {
	/**
	 * Written by ApplicationAsk.downloadAndInstall. It is kept only in memory, so a new process
	 * starts with 0.
	 */
	public static long downloadReference;

	@SuppressLint ("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// check if the broadcast message is for our enqueued download
		DratevanLogger.warn("New Version App Download Complete");
		// Below Honeycomb the broadcast is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// Becomes -1 when the broadcast carries no download id.
			long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			DratevanLogger.warn("" + downloadReference + "--" + referenceId + "");
			if (downloadReference == referenceId) {

				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent intentByOpen = new Intent(Intent.ACTION_VIEW);
				DratevanLogger.warn("" + downloadManager.getUriForDownloadedFile(downloadReference) + "");
				// FLAG_ACTIVITY_NEW_TASK in the flags is required because a receiver's context is
				// not an Activity.
				intentByOpen.setDataAndType(downloadManager.getUriForDownloadedFile(downloadReference), "application/vnd.android.package-archive");
				// the installer reads the package through the download's content URI, so it gets read access
				intentByOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intentByOpen);
			}
		}

	}   

}
