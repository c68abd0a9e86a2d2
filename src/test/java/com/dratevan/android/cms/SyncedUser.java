package com.dratevan.android.cms;

import android.app.Application;
import android.content.Context;

import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;

import cmsserver.CmsServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test support: a user logged in as the login screen stores it, and a sync run through the app's own sync classes. */
public final class SyncedUser {

	private SyncedUser() {
	}

	/**
	 * Forgets the singletons, creates the app's tables again (the application was created with the
	 * previous test's singletons), starts the server, logs demo in as the login screen stores it
	 * and runs a first sync.
	 */
	public static CmsServer demo() throws Exception {
		StandIn.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		app.onCreate();
		CmsServer server = StandIn.startServer();
		StandIn.storeUser(app, "demo", "demo123");
		app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).edit().putString("userId", "101").commit();
		sync(app);
		return server;
	}

	/** One full sync on the calling thread, with the user JSON as SyncTaskWrapper builds it. */
	public static void sync(Context context) throws Exception {
		android.content.SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		JSONObject user = new JSONObject().put("login", prefs.getString("USER_NAME", ""))
				.put("password", prefs.getString("PASSWORD", ""))
				.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
				.put("client", "android").put("checkVersion", Constants.versionCheck);
		new AllSyncState(DefaultSyncPersistenceService.getPersistenceService(context),
				DefaultSyncCommunicationService.getDefaultSyncCommunicationService(context),
				DefaultSyncRequestBuilder.getInstance(user.toString(), 1000)).sync();
	}
}
