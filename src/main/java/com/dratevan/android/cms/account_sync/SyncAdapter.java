/*
 * Runs when the platform schedules a sync for the app's account. It starts the app's own sync only
 * when a user name is stored in private preferences and no sync or background download is already
 * running. A RuntimeException during the start clears the shared running flag, so later syncs are
 * not blocked.
 */
package com.dratevan.android.cms.account_sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;

import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.SyncTaskWrapper;
import com.dratevan.android.cms.utils.Constants;

import org.json.me.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

	Context context;

	public SyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		this.context = context;
	}

	@Override
	public void onPerformSync(Account account, Bundle extras,
			String authority, ContentProviderClient provider,
			SyncResult syncResult) {

		// if user is not logged in skip sync
		SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms",Context.MODE_PRIVATE);
		JSONObject user = new JSONObject();

		try {

			// An empty or absent USER_NAME counts as logged out; user is then set to null, and
			// that alone skips the sync below.
			if (!"".equals(prefs.getString("USER_NAME", ""))) {
				user.put("login", prefs.getString("USER_NAME", ""));
				user.put("password", prefs.getString("PASSWORD", ""));

			} else {
				user = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			if (user != null && !Constants.isSyncRunning && !BackgroundDownloadSyncTask.isDownloading) {
				SyncTaskWrapper syncTaskWrapper = new SyncTaskWrapper(context);
				syncTaskWrapper.startSync();
			}

		} catch (RuntimeException e) {
			Constants.isSyncRunning = false;
		}

	}
}
