package com.dratevan.android.cms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;

import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;

import cmsserver.CmsServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test and launcher support: starts the stand-in CMS server on a copy of its data,
 * points the app at it, and forgets the app's singletons between tests (Robolectric
 * gives every test a new application and data folder).
 */
public final class StandIn {

	/**
	 * Each pair is a class and its static instance field; clearing it makes the next getInstance
	 * build a new object for the new application.
	 */
	private static final String[][] SINGLETONS = {
			{ "com.dratevan.android.db.component.DataBaseAdapter", "instance" },
			{ "com.dratevan.android.db.component.SQLiteDatabaseManager", "uniqueInstance" },
			{ "com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService", "instance" },
			{ "com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService", "instance" },
			{ "com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask", "instance" },
			{ "com.dratevan.android.cms.commons.model.ContentReadUnreadStatus", "instance" },
			{ "com.dratevan.android.cms.commons.model.RegisterEvents", "instance" },
			{ "com.dratevan.android.cms.commons.model.AutoScheduleContent", "instance" },
			{ "com.dratevan.cms.client.Parser", "previousInstance" } };

	private StandIn() {
	}

	public static CmsServer startServer() throws IOException {
		// A fresh copy per server, so one test's writes reach neither the stub files nor other
		// tests.
		Path data = Files.createTempDirectory("cms-data");
		Path source = new File("stubs/cms-server/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// walk lists a folder before its files, so folders are made before anything is
				// copied into them.
				Files.copy(p, data.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		CmsServer server = CmsServer.start(0, data.toFile());
		// The app reads its server addresses from these fields, so they must be set before any
		// request.
		Constants.LOGIN_URL = server.url() + "/cms-server/api/";
		Constants.CONTENT_UPLOAD = server.url() + "/cms-server/ContentUpload";
		Constants.MESSAGE_ATTACHMENT = server.url() + "/cms-server/MessageAttachmentUploadService";
		Constants.IMAGE_DOWNLOAD_URL = server.url();
		return server;
	}

	public static void resetSingletons() throws Exception {
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		RuntimeEnvironment.getApplication().onCreate(); // its tables, made before this reset, go to this test's database
	}

	/** Logs demo in as the login screen stores it and runs one sync on the calling thread. */
	public static void loginAndSync(Context context) throws Exception {
		storeUser(context, "demo", "demo123");
		// The user id as a successful login stores it.
		context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).edit().putString("userId", "101").commit();
		sync(context);
	}

	/** One full sync on the calling thread, with the stored user as SyncTaskWrapper sends it. */
	public static void sync(Context context) throws Exception {
		SharedPreferences prefs = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		// Missing credentials are sent as empty strings.
		JSONObject user = new JSONObject().put("login", prefs.getString("USER_NAME", ""))
				.put("password", prefs.getString("PASSWORD", ""))
				.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
				.put("client", "android").put("checkVersion", Constants.versionCheck);
		new AllSyncState(DefaultSyncPersistenceService.getPersistenceService(context),
				DefaultSyncCommunicationService.getDefaultSyncCommunicationService(context),
				DefaultSyncRequestBuilder.getInstance(user.toString(), 1000)).sync();
	}

	/** Runs the download task as SyncTaskWrapper starts it after a successful sync. */
	public static void download(Context context) throws Exception {
		BackgroundDownloadSyncTask task = BackgroundDownloadSyncTask.getInstance(context);
		task.reset();
		// get blocks until the background work ends; idling then runs its main thread callbacks.
		task.execute().get();
		ShadowLooper.idleMainLooper();
	}

	/** Makes content 13 (video, channel 1) play automatically at playTime on the server. */
	public static void playLater(CmsServer server, long playTime) throws Exception {
		// Read from the stub files, so earlier server changes to content 13 are replaced.
		JSONArray contents = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/cms-server/data/content.json"))));
		for (int i = 0; i < contents.length(); i++) {
			JSONObject c = contents.getJSONObject(i);
			if ("13".equals(c.getString("id"))) {
				// Only the first channel of content 13 gets the play time.
				c.getJSONArray("category_id_list").getJSONObject(0).put("play_time", String.valueOf(playTime));
				server.putRecord("content", c);
			}
		}
	}

	/** Stores the credentials as a successful login does. */
	public static void storeUser(Context context, String userName, String password) {
		context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", userName).putString("PASSWORD", password).commit();
	}

	/** Logs in as a login does, opens the main screen as login does and waits for the first sync. */
	public static BaseActivity syncAs(Context context, String userName, String password) throws InterruptedException {
		storeUser(context, userName, password);
		// The extra is the string "true", not a boolean.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
				new Intent(context, BaseActivity.class).putExtra("isFromLogin", "true")).setup().get();
		awaitSync();
		return activity;
	}

	/** Waits, idling the main looper, until done holds or tries checks 50 ms apart have passed. */
	public static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
		// It returns quietly when the tries run out, so callers must assert afterwards.
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits (bounded) until the AsyncTasks (the sync, the download it starts, ...) are done, idling the main looper. */
	public static void awaitSync() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Two quiet checks in a row are needed, so a task queued as another ends is still seen; at
		// most 1200 tries, about a minute.
		for (int i = 0, quiet = 0; i < 1200 && quiet < 2; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
		}
	}
}
