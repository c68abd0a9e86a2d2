/*
 * All service instances share one SyncAdapter held in a static field. It is created under a lock
 * on the first onCreate, using the application context, and onBind returns that adapter's binder.
 */
package com.dratevan.android.cms.account_sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dratevan.android.component.logging.DratevanLogger;

/**
 * Binds the framework's sync manager to the single SyncAdapter.
 */
public class SyncService extends Service {

	private static final Object syncAdapterLock = new Object();
	private static SyncAdapter syncAdapter = null;

	@Override
	public void onCreate() {
		DratevanLogger.debug("SyncService created");
		// The lock keeps two instances from each creating an adapter.
		synchronized (syncAdapterLock) {
			if (syncAdapter == null) {
				syncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
