package com.dratevan.android.cms;

import android.content.Context;

import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;

import org.json.JSONObject;

/** Test support: demo logged in and one sync run through the app's own sync classes. */
public final class SyncedDemo {

	private SyncedDemo() {
	}

	public static void sync(Context ctx) throws Exception {
		String user = new JSONObject().put("login", "demo").put("password", "demo123")
				.put("version", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName)
				.put("client", "android").put("checkVersion", Constants.versionCheck).toString();
		new AllSyncState(DefaultSyncPersistenceService.getPersistenceService(ctx),
				DefaultSyncCommunicationService.getDefaultSyncCommunicationService(ctx),
				DefaultSyncRequestBuilder.getInstance(user, 1000)).sync();
	}

	public static void login(Context ctx) throws Exception {
		StandIn.storeUser(ctx, "demo", "demo123");
		sync(ctx);
	}
}
