/*
 * Delivers pushes the way GCM does and checks four outcomes: messages are stored, notified and
 * shown in an open chat; taps are routed by channel type; a "silent" push requests an account
 * sync; and a non-JSON push still releases the wake lock. Robolectric records started services
 * without running them, so push() runs them itself. It sends an ordered broadcast, runs the
 * GcmIntentService the receiver started, then runs each BroadcastMessegeService queued after it.
 * message() builds the JSON payload, and setUp logs in and syncs first.
 */
package com.dratevan.android.cms.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.ListView;

import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.messeges.model.BroadcastMessegeService;
import com.dratevan.android.cms.account_sync.AccountService;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.fragments.ChatGroupMessageFragment;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class GcmIntentServiceTest extends StandInTestCase {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer needs media info registered for a data source before it can be
		// prepared. Registering the default notification URI lets the notification sound play
		// instead of erroring.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new MediaInfo());
	}

	/** Delivers a push as GCM does (ordered broadcast to the declared receiver) and runs the services it starts. */
	private void push(String message) {
		// The category is the app's own package and "from" carries the sender id, as a GCM
		// delivery to the declared receiver would.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("from", GCMRegisterAndSendToServer.SENDER_ID).putExtra("message", message);
		app.sendOrderedBroadcast(gcm, null);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		Intent store;
		// Drains every service started after the intent service, creating each one and giving it a
		// single start command with start id 1.
		while ((store = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(BroadcastMessegeService.class, store).create().startCommand(0, 1);
		}
		ShadowLooper.idleMainLooper();
	}

	private static String message(String id, String channel, String text) throws Exception {
		// The payload's cl array holds the one channel id, and co is the current time in
		// milliseconds as a string.
		return new JSONObject().put("t", "bm").put("id", id).put("me", text).put("cl", new JSONArray().put(channel))
				.put("nm", "Sam Sample").put("co", String.valueOf(System.currentTimeMillis())).put("mt", "t")
				.put("userId", "102").put("userDisplayName", "Sam Sample").toString();
	}

	@Test
	public void aChatPushIsStoredNotifiedAndShownInTheOpenChat() throws Exception {
		ChannelListViewFragmentActivity channels = Robolectric.buildActivity(ChannelListViewFragmentActivity.class).setup().get();
		// Tapping the first channel starts the chat. It is built from the recorded intent so that
		// it is live when the push arrives.
		shadowOf((ListView) channels.findViewById(R.id.listView_channel_name_display)).performItemClick(0);
		ChatGroupMessageFragment chat = Robolectric.buildActivity(ChatGroupMessageFragment.class,
				shadowOf(channels).getNextStartedActivity()).setup().get();

		push(message("7", "4", "Are you in the office?"));
		// The notification id is the message id, 7.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("New Broadcast Message", shadowOf(shown).getContentTitle().toString());
		assertEquals("Are you in the office?", shadowOf(shown).getContentText().toString());
		assertEquals(ChatGroupMessageFragment.class.getName(),
				shadowOf(shadowOf(shown.contentIntent).getSavedIntent()).getIntentClass().getName());
		ListView messages = (ListView) chat.findViewById(R.id.msgListView);
		// The open chat's list must already include the pushed message, four rows in all, with no
		// reopen needed. Its mapping row to channel 4 is also checked.
		assertEquals(4, messages.getAdapter().getCount());
		Cursor mapped = SQLiteDatabaseManager.getInstance(app).newRawQuery(
				"select * from channel_message_mapping where channel_id = '4' and message_id = '7'", null);
		assertEquals(1, mapped.getCount());

		// a push for another channel gets its own tap target; the first keeps its channel
		push(message("10", "3", "New office hours"));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each notification keeps its own channelid extra, "4" for id 7 and "3" for id 10, so the
		// second push does not overwrite the first pending intent's extras.
		assertEquals("4", shadowOf(shadowOf(notes).getNotification(7).contentIntent).getSavedIntent().getStringExtra("channelid"));
		assertEquals("3", shadowOf(shadowOf(notes).getNotification(10).contentIntent).getSavedIntent().getStringExtra("channelid"));
	}

	@Test
	public void aGeneralChannelPushOpensTheMessageListAndASilentPushStartsASync() throws Exception {
		// A push to channel 1 opens BaseActivity with isMessage set to true.
		push(message("8", "1", "Price list updated"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(true, opened.getBooleanExtra("isMessage", false));

		// a channel of any other type opens the main screen
		server.putRecord("category", new JSONObject().put("id", "5").put("name", "Field Team").put("type", "group"));
		// The sync makes category 5, of type "group", known locally before its push arrives.
		StandIn.sync(app);
		push(message("9", "5", "Team meeting moved"));
		assertEquals(BaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		push("silent");
		// The "silent" payload makes exactly one sync request on the account's authority.
		assertEquals(1, ShadowContentResolver.getStatus(AccountService.getAccount(), "com.dratevan.cms.client.syncAccount").syncRequests);

		push("Price list updated"); // not a JSON message: the receiver's wake lock still goes
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
