/*
 * Exercises the download step that runs after a sync, against the files the test server serves
 * from the stubs/cms-server data folder. setUp logs in, syncs and downloads once, so each test
 * starts with the Content table filled and the files on disk. rows reads the data column of a
 * query, and assertSameFile compares a downloaded file byte for byte with the served copy. The
 * tests check where files land and which contents raise notifications. They also check how a later
 * download handles content that is expired, deleted on the server, unreachable or not parsable.
 */
package com.dratevan.android.cms.sync.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BackgroundDownloadSyncTaskTest extends StandInTestCase {

	/**
	 * Root of the served files, relative to the working directory; assertSameFile appends the
	 * served path to it.
	 */
	private static final String FILES = "stubs/cms-server/data/files/";
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The sync must run before the download, because the download works from the Content rows
		// the sync stored.
		StandIn.loginAndSync(context);
		StandIn.download(context);
	}

	/**
	 * Collects the "data" column of every returned row in cursor order, giving an empty list when
	 * nothing matches, and closes the cursor before returning.
	 */
	private List<String> rows(String sql) {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = SQLiteDatabaseManager.getInstance(context).newRawQuery(sql, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(cursor.getColumnIndex("data")));
		}
		cursor.close();
		return rows;
	}

	/**
	 * The local path is the assertion message, so a mismatch names the file that differs.
	 */
	private static void assertSameFile(String served, File local) throws Exception {
		assertArrayEquals(local.toString(), Files.readAllBytes(new File(FILES + served).toPath()), Files.readAllBytes(local.toPath()));
	}

	@Test
	public void downloadsFilesThumbnailsAndAttachmentsAndNotifiesManualContent() throws Exception {
		List<String> contents = rows("select * from Content");
		assertEquals(14, contents.size());
		for (String row : contents) {
			ContentDetails content = new ContentDetails(row);
			String type = content.getType();
			// Word, powerpoint, excel and text types go under the external cache "CMS" folder and
			// every other type under the private "CMS" dir, each in a subfolder named by the
			// content id, e.g. CMS/11/poster.png for content 11.
			File dir = type.matches("word|powerpoint|excel|text") ? new File(context.getExternalCacheDir(), "CMS") : context.getDir("CMS", 0);
			assertSameFile("content/" + content.getContentItemTitle(), new File(dir, content.getID() + "/" + content.getContentItemTitle()));
		}
		// One contentDownload row is expected for each of the 14 Content rows.
		assertEquals(14, rows("select * from contentDownload").size());
		for (int channel = 1; channel <= 4; channel++) {
			// Thumbnails are stored as "thambnails/<channel>" with no extension, one for each of
			// channels 1 to 4.
			assertSameFile("thumbs/channel" + channel + ".png", new File(context.getDir("CMS", 0), "thambnails/" + channel));
		}
		// Message attachments go to the private "message_content" dir, here in a folder named 5.
		assertSameFile("attachments/photo.png", new File(context.getDir("message_content", 0), "5/photo.png"));

		// every content but the automatic video is manual: one notification each, opening it in BaseActivity
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 13 of the 14 contents notify and none has notification id 13; notification 11 is content
		// 11's poster, as the viewer path below shows.
		assertEquals(13, shadowOf(notifications).size());
		assertEquals(null, shadowOf(notifications).getNotification(13));
		Notification poster = shadowOf(notifications).getNotification(11);
		assertEquals("Spring Poster", shadowOf(poster).getContentTitle().toString());
		Intent tap = shadowOf(poster.contentIntent).getSavedIntent();
		assertEquals(BaseActivity.class.getName(), tap.getComponent().getClassName());
		BaseActivity main = Robolectric.buildActivity(BaseActivity.class, tap).setup().get();
		Intent viewer = null;
		// Drains every activity BaseActivity started and keeps the first one aimed at
		// ImageViewActivity, skipping intents that have no component.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			viewer = viewer == null && next.getComponent() != null
					&& ImageViewActivity.class.getName().equals(next.getComponent().getClassName()) ? next : viewer;
		}
		assertEquals(context.getDir("CMS", 0) + "/11/poster.png", viewer.getStringExtra("Path"));
		// Checked after the poster has been opened from its notification.
		assertEquals("5", ContentReadUnreadStatus.getInstance(context).getUnreadContentCount("1"));
	}

	@Test
	public void contentExpiredOrDeletedOnTheServerGoesWithItsFileAndAFailedDownloadLeavesNone() throws Exception {
		// These three files must disappear: content 15's notes.txt in the external cache, and the
		// poster and gif in private storage.
		File notes = new File(context.getExternalCacheDir(), "CMS/15/notes.txt");
		File poster = new File(context.getDir("CMS", 0), "11/poster.png");
		File gif = new File(context.getDir("CMS", 0), "12/blink.gif");
		assertTrue(notes.exists() && poster.exists() && gif.exists());
		JSONArray seed = new JSONArray(Files.readString(Path.of("stubs/cms-server/data/content.json")));
		// The test relies on index 4 of the seed array being content 15, and this assertion guards
		// that ordering.
		JSONObject expiring = seed.getJSONObject(4);
		assertEquals("15", expiring.getString("id"));
		// An expiry one minute before now marks content 15 as expired, and the next line expires
		// the first seed record the same way.
		server.putRecord("content", expiring.put("expiry_date", "" + (System.currentTimeMillis() - 60000)));
		server.putRecord("content", seed.getJSONObject(0).put("expiry_date", "" + (System.currentTimeMillis() - 60000)));
		// Deleting content 12 on the server must also remove blink.gif.
		server.deleteRecord("content", "12");
		// Content 25 copies 15 with its own id and expiry_date, and the next line points its item
		// at a file the server lacks, so its download fails.
		JSONObject missing = new JSONObject(expiring.toString()).put("id", "25").put("expiry_date", "4102444800000");
		missing.getJSONArray("content_items").getJSONObject(0).put("content_url", "{base}/files/content/missing.txt");
		server.putRecord("content", missing);

		StandIn.sync(context);
		// Right after the sync, content 15 is still stored; only the download step drops expired
		// content.
		assertEquals(1, rows("select * from Content where data like '%\"id\":\"15\"%'").size());
		StandIn.download(context);

		assertEquals(0, rows("select * from Content where data like '%\"id\":\"15\"%'").size());
		assertFalse(notes.exists() || poster.exists() || gif.exists());
		assertEquals(1, rows("select * from Content where data like '%\"id\":\"25\"%'").size());
		assertFalse(new File(context.getExternalCacheDir(), "CMS/25/notes.txt").exists());
		// The failed download writes no contentDownload row, but it records one CONTENT_DOWNLOAD
		// failure event in analytics naming 25.
		assertEquals(0, rows("select * from contentDownload where data = '25'").size());
		assertEquals(1, rows("select * from analytics where data like '%CONTENT_DOWNLOAD%' and data like '%\"25\"%'"
				+ " and data like '%failure%'").size());
	}

	@Test
	public void aRowThatDoesNotParseLeavesTheFileOfTheRowBeforeIt() throws Exception {
		// The last Content row is the one just before the unparsable row added below, and its file
		// must survive.
		List<String> contents = rows("select * from Content");
		ContentDetails last = new ContentDetails(contents.get(contents.size() - 1));
		File dir = last.getType().matches("word|powerpoint|excel|text") ? new File(context.getExternalCacheDir(), "CMS") : context.getDir("CMS", 0);
		File file = new File(dir, last.getID() + "/" + last.getContentItemTitle());
		assertTrue(file.exists());
		// Appends a row whose data is not JSON; the download must skip it without deleting the
		// previous row's file or logging a failure.
		SQLiteDatabaseManager.getInstance(context).add("Content", "data", "not a content");

		StandIn.download(context);
		assertTrue(file.exists());
		assertEquals(0, rows("select * from analytics where data like '%CONTENT_DOWNLOAD%' and data like '%failure%'").size());
	}
}
