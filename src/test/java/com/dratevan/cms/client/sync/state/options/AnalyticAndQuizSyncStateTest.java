/*
 * Checks that queued submissions are sent at the next sync and stay queued while the server
 * refuses them. The submissions are a channel event, a quiz report, a rating and an offline
 * broadcast reply. queued sums the three submit tables. Four entries are queued after a first
 * sync, and a sync against a refusing server leaves all four. A third sync empties the queue, and
 * each item reaches its own server entity.
 */
package com.dratevan.cms.client.sync.state.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AnalyticAndQuizSyncStateTest extends StandInTestCase {

	/**
	 * Totals the pending rows of the analytics, quiz_report and rating submit tables.
	 */
	private static int queued(ISyncPersistenceService db) {
		return db.getSubmitData("analytics").size() + db.getSubmitData("quiz_report").size() + db.getSubmitData("rating").size();
	}

	@Test
	public void queuedEventsReachServerAndLeaveQueueOnlyWhenAccepted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandIn.loginAndSync(app);
		ISyncPersistenceService db = DefaultSyncPersistenceService.getPersistenceService(app);
		HashMap<String, String> channel = new HashMap<String, String>();
		channel.put("CHANNEL_NAME", "Product News");
		channel.put("CHANNEL_ID", "1");
		RegisterEvents.getInstance(app).registerEvent("1700000000000", "CHANNEL_VIEWED", channel);
		db.addSubmitDataToDB("quiz_report", "{\"quizId\":\"1\",\"result\":[],\"marks_obtained\":\"2\"}");
		db.addEntryToContentReviewStatus("11", "1", "{\"contentId\":\"11\",\"categoryId\":\"0\",\"rating\":\"4.0\",\"comment\":\"Good\"}");
		db.addSubmitDataToDB("analytics", "{\"me\":\"Sent offline\",\"cl\":[\"4\"],\"mt\":\"t\",\"t\":\"bm\",\"rs\":\"read\",\"co\":\"1700000000001\"}");

		// While the server refuses, nothing leaves the queue and neither analytics nor
		// broadcast_message receives anything.
		server.setRefusing(true);
		StandIn.loginAndSync(app);
		assertEquals(4, queued(db));
		assertTrue(server.received("analytics").isEmpty() && server.received("broadcast_message").isEmpty());

		server.setRefusing(false);
		StandIn.loginAndSync(app);
		assertEquals(0, queued(db));
		List<JSONObject> events = server.received("analytics");
		// Only CHANNEL_VIEWED arrives as analytics, with the logged-in user's code and its two
		// parameters; the "t":"bm" entry arrives on broadcast_message instead.
		assertEquals(1, events.size());
		assertEquals("CHANNEL_VIEWED", events.get(0).getString("code"));
		assertEquals("demo", events.get(0).getString("user_code"));
		assertEquals(2, events.get(0).getJSONArray("event_parameters").length());
		assertEquals("2", server.received("quiz_report").get(0).getString("marks_obtained"));
		assertEquals("11", server.received("rating").get(0).getString("contentId"));
		assertEquals("Sent offline", server.received("broadcast_message").get(0).getString("me"));
	}
}
