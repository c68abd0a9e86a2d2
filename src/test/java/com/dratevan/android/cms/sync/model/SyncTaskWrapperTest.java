/*
 * Drives full syncs through the app as a user would, against the inherited test server. It checks
 * the stored tables, the SyncFragment status list, toasts, dialogs and notification-subscription
 * requests. screen finds the fragment in content_home, and statusRows turns each list row into
 * "label|count|date" text. db and channel query the sync persistence store. The tests cover a
 * first sync, an incremental second sync, a stopped server, a changed password and the two upgrade
 * answers.
 */
package com.dratevan.android.cms.sync.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.SyncFragment;
import com.dratevan.android.cms.gcm.GCMRegisterAndSendToServer;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SyncTaskWrapperTest extends StandInTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// versionCheck is a static that the upgrade test leaves at "false", so it is restored here
		// for the tests that follow.
		Constants.versionCheck = "true";
	}

	private static Fragment screen(BaseActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
	}

	/**
	 * Builds each row through the adapter with no recycled view and joins three TextViews with
	 * "|", trimming the middle one; a missing view shows up as "null" in the text.
	 */
	private static List<String> statusRows(BaseActivity activity) {
		ListView list = (ListView) screen(activity).getView().findViewById(R.id.lvExp);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.textView1) + "|" + text(row, R.id.textView2).trim() + "|" + text(row, R.id.textView3));
		}
		return rows;
	}

	private static String text(View parent, int id) {
		TextView view = (TextView) parent.findViewById(id);
		// Returns null when the row lacks that view.
		return view == null ? null : view.getText().toString();
	}

	private ISyncPersistenceService db() {
		return DefaultSyncPersistenceService.getPersistenceService(app);
	}

	/**
	 * Scans the stored channel JSON strings for the given id and returns that channel's name, or
	 * null when no channel has the id.
	 */
	private String channel(String id) throws Exception {
		for (String c : db().getChannelList()) {
			if (new JSONObject(c).getString("id").equals(id)) {
				return new JSONObject(c).getString("name");
			}
		}
		return null;
	}

	@Test
	public void firstSyncAfterLoginFillsTablesAndStatusList() throws Exception {
		// Registering first stores registration_id, which the subscribe request sent during the
		// sync must carry.
		new GCMRegisterAndSendToServer(app).register(); // as the login screen does when it opens
		SharedPreferences prefs = app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		StandIn.waitFor(100, () -> prefs.contains("registration_id"));
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		assertTrue(screen(activity) instanceof SyncFragment);
		assertEquals(4, db().getChannelList().size());
		int contents = db().getContentsFromDB(null).size();
		assertTrue(contents > 10);
		assertTrue(db().getRowCount("user_rights") > 0 && db().getRowCount("app_config") > 0
				&& db().getRowCount("user_personal_details") > 0 && db().getRowCount("broadcast_message") > 0);
		List<String> rows = statusRows(activity);
		// Row 0 must read "Channels|4|" followed by a date of two digits, two digits and four
		// digits.
		assertTrue(rows.get(0), rows.get(0).matches("Channels\\|4\\|\\d\\d \\d\\d \\d{4} .*"));
		assertTrue(rows.get(1), rows.get(1).matches("Total Contents\\|" + contents + "\\|\\d\\d .*"));
		assertEquals("Sync Completed Successfully", ShadowToast.getTextOfLatestToast());
		// No log message may contain the password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("demo123"));
		}
		// The subscribe request goes out asynchronously, so the test waits for it before reading
		// it.
		StandIn.waitFor(100, () -> !server.received("notification").isEmpty());
		JSONObject subscribe = server.received("notification").get(0);
		assertEquals("subscribe", subscribe.getString("action"));
		assertEquals(prefs.getString("registration_id", null), subscribe.getString("deviceId"));
	}

	@Test
	public void aSubscribeBeforeAnyRegistrationGoesOnceRegistered() throws Exception {
		StandIn.storeUser(app, "demo", "demo123");
		// No registration_id exists yet, so the test passes only once some request carries the id
		// that registration stores later.
		new GCMRegisterAndSendToServer(app).subscribeForNotifications(); // as a sync's start does
		SharedPreferences prefs = app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		BooleanSupplier subscribed = () -> server.received("notification").stream()
				.anyMatch(n -> n.optString("deviceId").equals(prefs.getString("registration_id", null)));
		StandIn.waitFor(100, subscribed);
		assertTrue(subscribed.getAsBoolean());
	}

	@Test
	public void secondSyncBringsOnlyTheChange() throws Exception {
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		// This bracket writes straight into the category table, renaming channel 3 locally only.
		db().setTableConfig("category");
		db().update("CATEGORY", "{\"id\":\"3\",\"name\":\"Local only\",\"type\":\"Static\"}");
		db().resetTableConfig();
		// The server renames channel 1 and deletes channel 2. The refresh must apply just those
		// two changes while keeping the local name of 3 and leaving 4 untouched, so the channel
		// count drops to 3.
		server.putRecord("category", new JSONObject("{\"id\":\"1\",\"name\":\"Product News 2\",\"type\":\"general\"}"));
		server.deleteRecord("category", "2");
		screen(activity).getView().findViewById(R.id.textView_Refresh).performClick();
		StandIn.awaitSync();
		assertEquals("Product News 2", channel("1"));
		assertEquals(null, channel("2"));
		assertEquals("Local only", channel("3"));
		assertEquals("Sam Sample", channel("4"));
		assertTrue(statusRows(activity).get(0).startsWith("Channels|3|"));
	}

	@Test
	public void failedSyncShowsSyncFailed() throws Exception {
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		// With the server stopped the refresh fails, and the checks show that a failed sync clears
		// isSyncRunning and keeps all four stored channels.
		server.stop();
		screen(activity).getView().findViewById(R.id.textView_Refresh).performClick();
		StandIn.awaitSync();
		assertEquals("Sync Failed", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.commonDialogTitle));
		assertFalse(Constants.isSyncRunning);
		assertEquals(4, db().getChannelList().size());
	}

	@Test
	public void authenticationFailureClearsCredentialsAndReturnsToLogin() throws Exception {
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		// The server now expects demo456, so the stored demo123 fails authentication and both
		// stored credentials become empty strings.
		server.setPassword("demo", "demo456");
		screen(activity).getView().findViewById(R.id.textView_Refresh).performClick();
		StandIn.awaitSync();
		SharedPreferences prefs = app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		assertEquals("", prefs.getString("USER_NAME", null));
		assertEquals("", prefs.getString("PASSWORD", null));
		Intent next;
		// Skips started intents without a component until the first explicit one, which must be
		// LoginActivity.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The password-changed notification is posted with id 100.
		assertEquals("Your Password Has Been Changed.", shadowOf(notifications).getNotification(100).extras.getString("android.title"));

		// the next login's sync sends the new password
		StandIn.syncAs(app, "demo", "demo456");
		assertEquals("demo456", prefs.getString("PASSWORD", null));
	}

	@Test
	public void upgradeAnswersShowTheirDialogs() throws Exception {
		// With versions "1.0" and "2.0" the sync answers with a minor upgrade, and choosing No in
		// that dialog sets versionCheck to "false".
		server.setVersions("1.0", "2.0");
		new GCMRegisterAndSendToServer(app).register(); // as the login screen does, so no late subscribe shows its dialog last
		StandIn.waitFor(100, () -> app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).contains("registration_id"));
		StandIn.syncAs(app, "demo", "demo123");
		assertEquals("Upgrade Minor", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.commonDialogTitle));
		ShadowDialog.getLatestDialog().findViewById(R.id.noButton).performClick();
		assertEquals("false", Constants.versionCheck);
		// Singletons are reset and versionCheck is set back to "true" so the second sync checks
		// again; with "2.0" and "2.0" it is a major upgrade, whose dialog hides the No button.
		StandIn.resetSingletons();
		Constants.versionCheck = "true";
		server.setVersions("2.0", "2.0");
		StandIn.syncAs(app, "demo", "demo123");
		assertEquals("Upgrade Major", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.commonDialogTitle));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.noButton).getVisibility());
	}
}
