/*
 * Covers the alarms set for automatic content. Each test starts with the server told to give a
 * play time one hour ahead and with a logged-in, synced app. One test schedules alarms from the
 * stored content, fires an alarm's PendingIntent and follows its notification into BaseActivity.
 * Another checks that each automatic category of a content gets its own alarm. A third checks that
 * a boot broadcast starts ScheduleContentService, which sets the alarm again. The
 * ShadowAlarmManager fetched in setUp is what every test reads.
 */
package com.dratevan.android.cms.commons.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.service.ScheduleContentService;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

public class AlarmReceiverTest extends StandInTestCase {

	private Application app;
	private ShadowAlarmManager alarms;
	private long playTime;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Kept so the tests can compare alarm and notification times with it.
		playTime = System.currentTimeMillis() + 3600000;
		StandIn.playLater(server, playTime);
		// Runs after playLater, so the synced content already carries that play time.
		StandIn.loginAndSync(app);
	}

	@Test
	public void automaticContentGetsAlarmWhoseNotificationOpensIt() throws Exception {
		AutoScheduleContent.getInstance(app).scheduleAutomatiContents();
		// The synced data must yield exactly one automatic content, hence one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(playTime, alarm.getTriggerAtMs());
		// Sending the PendingIntent does what the alarm going off would; idling the main looper
		// then delivers the broadcast.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the alarm's request code, which the test expects to
		// be the notification id.
		Notification n = shadowOf(notifications).getNotification(shadowOf(alarm.operation).getRequestCode());
		assertEquals(R.drawable.video_icon, n.getSmallIcon().getResId());
		assertEquals(playTime, n.when);
		// The notification's content intent is replayed into a fresh BaseActivity, which must
		// forward to the video player with the clip path.
		BaseActivity base = Robolectric.buildActivity(BaseActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		Intent viewer = shadowOf(base).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getStringExtra("Path").endsWith("/13/clip.mp4"));

		// a text content opened the same way goes to another app with its own type
		JSONArray contents = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/cms-server/data/content.json"))));
		// Only the content extra of the same saved intent is replaced, so nothing but the content
		// differs from the video case.
		Intent text = shadowOf(n.contentIntent).getSavedIntent().putExtra("content", contents.getJSONObject(4).toString()); // id 15
		base = Robolectric.buildActivity(BaseActivity.class, text).setup().get();
		assertEquals("text/plain", shadowOf(base).getNextStartedActivity().getType());

		// an alarm with a missing or malformed content extra shows nothing
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		// The JSON is cut off after the key, so parsing it fails.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("content", "{\"id\":"));
		// Still one, the notification from the first alarm.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void aContentInTwoAutomaticCategoriesGetsAnAlarmForEach() throws Exception {
		JSONArray contents = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/cms-server/data/content.json"))));
		// Its category list is replaced by two automatic entries a minute apart.
		JSONObject content = contents.getJSONObject(2); // id 13
		content.put("category_id_list", new JSONArray()
				.put(new JSONObject().put("category_id", "1").put("play_type", "automatic").put("play_time", "" + playTime))
				.put(new JSONObject().put("category_id", "2").put("play_type", "automatic").put("play_time", "" + (playTime + 60000))));
		// The changed record is put on the server and reaches the app only through the sync that
		// follows.
		server.putRecord("content", content);
		StandIn.sync(app);
		AutoScheduleContent.getInstance(app).scheduleAutomatiContents();
		List<String> categories = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			categories.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("category_id"));
		}
		// One alarm per category, each carrying its category_id extra.
		assertEquals(List.of("1", "2"), categories);
	}

	@Test
	public void rebootSetsTheAlarmsAgain() throws Exception {
		// setUp only syncs, so no alarm exists until something schedules one.
		assertNull(alarms.getNextScheduledAlarm());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// The started service is only recorded, not run, so the test builds and starts it by hand.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ScheduleContentService.class.getName(), service.getComponent().getClassName());
		// startCommand with flags 0 and start id 1 runs onStartCommand, which must set the alarm
		// from the stored content.
		Robolectric.buildService(ScheduleContentService.class, service).create().startCommand(0, 1);
		assertEquals(playTime, alarms.getNextScheduledAlarm().getTriggerAtMs());
	}
}
