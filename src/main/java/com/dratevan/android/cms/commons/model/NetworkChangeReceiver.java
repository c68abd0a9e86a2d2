package com.dratevan.android.cms.commons.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dratevan.android.cms.account_sync.SyncUtils;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Receives connectivity changes and, when the network is back after a sync failed for want of it,
 * starts the sync again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	/** Set by SyncTaskWrapper when a sync fails without a message (no network). */
	public static boolean FLAG = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Null when there is no active network at all.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		DratevanLogger.debug("NetworkChangeReceiver connected " + isConnected + " FLAG " + FLAG);

		if (isConnected && FLAG) {
			// Cleared first, so one reconnect gives at most one refresh, even when a sync is
			// already running.
			FLAG = false;
			// No refresh while a download or a sync is under way.
			if (!BackgroundDownloadSyncTask.isDownloading && !Constants.isSyncRunning) {
				SyncUtils.triggerRefresh();
			}
		}
	}
}
