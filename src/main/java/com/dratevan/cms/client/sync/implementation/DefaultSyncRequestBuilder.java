/*
 * getInstance parses the user details JSON once into a new builder and wraps a parse failure in
 * IllegalArgumentException. Init, page and completion requests all go through pageRequest. They
 * differ only in the action and page count passed to SyncPageRequestBuilder together with the
 * shared user JSON and page size. Analytics and recommended-sales requests use their own builders
 * with the same user JSON. Checked failures from any builder come back as RuntimeException, so
 * callers get either a string or an unchecked exception.
 */
package com.dratevan.cms.client.sync.implementation;

import com.dratevan.cms.client.AnalyticsRequestBuilder;
import com.dratevan.cms.client.SyncRequestBuilder;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;

import org.json.me.JSONObject;

/**
 * Builds the sync requests of the logged in user. Each getInstance call makes
 * a builder with the user details it is handed; none is kept between calls.
 */
public class DefaultSyncRequestBuilder implements ISyncRequestBuilder {

	public static final String INIT = "init";
	public static final String COMPLETION = "completion";

	private final JSONObject userJson;
	private final Integer pageSize;

	private DefaultSyncRequestBuilder(String userJson, int pageSize) throws Exception {
		this.userJson = new JSONObject(userJson);
		this.pageSize = Integer.valueOf(pageSize);
	}

	public static ISyncRequestBuilder getInstance(String userJson, int pageSize) {
		try {
			return new DefaultSyncRequestBuilder(userJson, pageSize);
		} catch (Exception e) {
			// Because this is unchecked, bad user details fail at creation instead of on the first
			// request.
			throw new IllegalArgumentException("Invalid user details: " + userJson, e);
		}
	}

	/** Called by a reset; no builder is kept, so there is nothing to forget. */
	public static void ResetDefaultSyncRequestBuilderInstance() {
	}

	private String pageRequest(String entity, String action, int pageCount, String lastSyncDate) {
		try {
			return new SyncPageRequestBuilder(entity, action, pageCount, lastSyncDate, userJson, pageSize).build().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String createSyncInitRequest(String entity, String lastSyncDate) {
		// Init and completion requests always ask for page 0; only page requests carry the
		// caller's count and type.
		return pageRequest(entity, INIT, 0, lastSyncDate);
	}

	@Override
	public String createSyncPageRequest(String entity, String type, int pageCount, String lastSyncDate) {
		return pageRequest(entity, type, pageCount, lastSyncDate);
	}

	@Override
	public String createSyncCompletionRequest(String entity, String lastSyncDate) {
		return pageRequest(entity, COMPLETION, 0, lastSyncDate);
	}

	@Override
	public String createSyncAnalyticsRequest(String entity, String data) {
		try {
			return new AnalyticsRequestBuilder(entity, userJson, data).build().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String createRecommendedSalesSyncRequest(String entity, String type, String circleCode, String lastSyncDate) {
		try {
			SyncRequestBuilder builder = new SyncRequestBuilder(entity, type, userJson);
			// This request adds the circle code and the last sync date itself and passes no page
			// size.
			builder.put(CIRCLE_CODE, circleCode);
			builder.put(SyncPageRequestBuilder.LAST_SYNC_DATE, lastSyncDate);
			return builder.build().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
