package com.dratevan.android.cms;

import android.content.Context;

import com.dratevan.android.cms.utils.Constants;

import org.robolectric.RuntimeEnvironment;

import cmsserver.CmsServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test and launcher support: starts the stand-in CMS server on a copy of its data,
 * points the app at it, and forgets the app's singletons between tests (Robolectric
 * gives every test a new application and data folder).
 */
public final class StandIn {

	private static final String[][] SINGLETONS = {
			{ "com.dratevan.android.db.component.DataBaseAdapter", "instance" },
			{ "com.dratevan.android.db.component.SQLiteDatabaseManager", "uniqueInstance" },
			{ "com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService", "instance" },
			{ "com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService", "instance" },
			{ "com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask", "instance" },
			{ "com.dratevan.android.cms.commons.model.ContentReadUnreadStatus", "instance" },
			{ "com.dratevan.android.cms.commons.model.RegisterEvents", "instance" },
			{ "com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder", "instance" },
			{ "com.dratevan.cms.client.Parser", "previousInstance" } };

	private StandIn() {
	}

	public static CmsServer startServer() throws IOException {
		Path data = Files.createTempDirectory("cms-data");
		Path source = new File("stubs/cms-server/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, data.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		CmsServer server = CmsServer.start(0, data.toFile());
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
		// the application was created before the reset, on the previous test's database: create the tables again
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Stores the credentials as a successful login does. */
	public static void storeUser(Context context, String userName, String password) {
		context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).edit()
				.putString("USER_NAME", userName).putString("PASSWORD", password).commit();
	}
}
