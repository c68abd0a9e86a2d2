package com.dratevan.android.cms;

import android.content.Context;

import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the contents tests: demo's sync and the download after it, through the app's classes. */
public final class SyncedContents {

	private SyncedContents() {
	}

	/**
	 * Forgets the app's singletons (the application made them on the previous test's database
	 * before any @Before ran) and makes the tables again as the application does.
	 */
	public static void freshApp() throws Exception {
		StandIn.resetSingletons();
		for (Class<?> singleton : new Class<?>[] { RegisterEvents.class, AutoScheduleContent.class }) {
			Field field = singleton.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		RuntimeEnvironment.getApplication().onCreate();
	}

	public static void sync(Context context) throws Exception {
		new AllSyncState(DefaultSyncPersistenceService.getPersistenceService(context),
				DefaultSyncCommunicationService.getDefaultSyncCommunicationService(context),
				DefaultSyncRequestBuilder.getInstance("{\"login\":\"demo\",\"password\":\"demo123\",\"version\":\"1.0\","
						+ "\"client\":\"android\",\"checkVersion\":\"false\"}", 1000)).sync();
	}

	/** Runs the download task as SyncTaskWrapper starts it after a successful sync. */
	public static void download(Context context) throws Exception {
		BackgroundDownloadSyncTask task = BackgroundDownloadSyncTask.getInstance(context);
		task.reset();
		task.execute().get();
		ShadowLooper.idleMainLooper();
	}

	public static void loginSyncAndDownload(Context context) throws Exception {
		StandIn.storeUser(context, "demo", "demo123");
		sync(context);
		download(context);
	}
}
