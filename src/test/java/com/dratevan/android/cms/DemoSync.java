package com.dratevan.android.cms;

import android.content.Context;

import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;

import cmsserver.CmsServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

/** Logs in as demo and runs one sync through the app's own sync classes. */
public final class DemoSync {

	private DemoSync() {
	}

	/** Makes content 13 (video, channel 1) play automatically at playTime. */
	public static void playLater(CmsServer server, long playTime) throws Exception {
		JSONArray contents = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/cms-server/data/content.json"))));
		for (int i = 0; i < contents.length(); i++) {
			JSONObject c = contents.getJSONObject(i);
			if ("13".equals(c.getString("id"))) {
				c.getJSONArray("category_id_list").getJSONObject(0).put("play_time", String.valueOf(playTime));
				server.putRecord("content", c);
			}
		}
	}

	public static void run(Context context) throws Exception {
		StandIn.storeUser(context, "demo", "demo123");
		JSONObject user = new JSONObject().put("login", "demo").put("password", "demo123")
				.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
				.put("client", "android").put("checkVersion", Constants.versionCheck);
		new AllSyncState(DefaultSyncPersistenceService.getPersistenceService(context),
				DefaultSyncCommunicationService.getDefaultSyncCommunicationService(context),
				DefaultSyncRequestBuilder.getInstance(user.toString(), 1000)).sync();
	}
}
