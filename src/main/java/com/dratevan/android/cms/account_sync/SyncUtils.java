/*
 * Registers the app's sync account with the platform account manager and asks for syncs on the
 * content authority, either on a timer or on demand.
 */
package com.dratevan.android.cms.account_sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.component.config.XMLApplicationConfiguration;

import java.io.IOException;

public class SyncUtils {

	private static final String CONTENT_AUTHORITY = "com.dratevan.cms.client.syncAccount";
	private static final String PREF_SETUP_COMPLETE = "setup_complete";

	public static void createSyncAccount(Context context) {

		try {
			DratevanLogger.debug("inside createSyncAccount");
			boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SETUP_COMPLETE, false);
			Account account = AccountService.getAccount(); // Create an account.
			// Get an instance of the Android account manager
			AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
			// addAccountExplicitly returns true only when the account is newly added, so this
			// setup runs once per account. If the config.xml asset cannot be opened, the
			// IOException skips addPeriodicSync and leaves the account syncable and auto-syncing
			// but without a timer.
			if (accountManager.addAccountExplicitly(account, null, null)) {
				ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
				ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
				XMLApplicationConfiguration xmlApplicationConfiguration = new XMLApplicationConfiguration(context.getAssets().open("config.xml"));
				// addPeriodicSync takes seconds, so 12000 asks for a sync about every 200 minutes.
				ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, new Bundle(), 12000);
			}

		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	/*
	 * Manual trigger of sync
	 */
	public static void triggerRefresh() {
		DratevanLogger.debug("inside trigger_refresh");
		Bundle b = new Bundle();
		// MANUAL makes the request ignore backoff and the user's sync settings; EXPEDITED places
		// it ahead of queued syncs.
		b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(AccountService.getAccount(), CONTENT_AUTHORITY, b);

	}
}
