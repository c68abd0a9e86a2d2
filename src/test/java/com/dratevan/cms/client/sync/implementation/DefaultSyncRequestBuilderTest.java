/*
 * Checks the JSON requests the sync request builder creates from a user JSON and a page size. Sync
 * requests carry type "sync", the entity, an action (init, modify or completion) and the user.
 * Each also has a one-item data array with lastSyncDate and paging. Analytics requests are of type
 * "transaction" with action "add" and the given record as their data.
 */
package com.dratevan.cms.client.sync.implementation;

import static org.junit.Assert.assertEquals;

import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultSyncRequestBuilderTest {

	private static final String USER = "{\"login\":\"demo\",\"password\":\"pw\",\"version\":\"1.0\",\"client\":\"android\",\"checkVersion\":\"true\"}";

	@Test
	public void buildsInitPageCompletionAndAnalyticsRequests() throws Exception {
		// Page size 1000 appears as pageSize in the init request.
		ISyncRequestBuilder builder = DefaultSyncRequestBuilder.getInstance(USER, 1000);

		JSONObject init = new JSONObject(builder.createSyncInitRequest("category", "0"));
		assertEquals("sync", init.getString("type"));
		assertEquals("category", init.getString("entity"));
		assertEquals("init", init.getString("action"));
		assertEquals("demo", init.getJSONObject("user").getString("login"));
		JSONObject data = init.getJSONArray("data").getJSONObject(0);
		// Comparing with get requires lastSyncDate to be stored as the string "0", not a number.
		assertEquals("0", data.get("lastSyncDate"));
		assertEquals(1000, data.getInt("pageSize"));

		// The page request echoes the action "modify", page 2 and lastSyncDate "1700".
		JSONObject page = new JSONObject(builder.createSyncPageRequest("content", "modify", 2, "1700"));
		assertEquals("modify", page.getString("action"));
		assertEquals(2, page.getJSONArray("data").getJSONObject(0).getInt("pageNumber"));
		assertEquals("1700", page.getJSONArray("data").getJSONObject(0).get("lastSyncDate"));

		assertEquals("completion", new JSONObject(builder.createSyncCompletionRequest("quiz", "5")).getString("action"));

		// The record, passed as a string, becomes the first object of the data array.
		JSONObject analytics = new JSONObject(builder.createSyncAnalyticsRequest("rating", "{\"contentId\":\"3\",\"rating\":\"4.0\"}"));
		assertEquals("transaction", analytics.getString("type"));
		assertEquals("add", analytics.getString("action"));
		assertEquals("3", analytics.getJSONArray("data").getJSONObject(0).getString("contentId"));
	}
}
