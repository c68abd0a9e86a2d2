/*
 * Drives the main activity's search, content details and image viewer under Robolectric, using
 * data that StandIn syncs, and checks three things: what the views show, what lands in the local
 * SQLite tables, and what the server receives at the next sync. Each test submits queries through
 * the action bar SearchView and reads the adapter of the result ListView. It then clicks into the
 * details fragment that replaces the search in R.id.content_home. The helpers idle, search,
 * results and count are shared by all three tests. Any click that posts work to the main looper
 * must be followed by idle before its effect is asserted.
 */
package com.dratevan.android.cms.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.new_quiz.QuizSurveyFragment;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ContentDisplayFragmentTest extends StandInTestCase {

	private Context context;
	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		// The user is stored and a sync is run before the activity is built, so the activity's
		// setup already runs with a stored user and synced records.
		context = RuntimeEnvironment.getApplication();
		StandIn.storeUser(context, "demo", "demo123");
		StandIn.sync(context);
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Advances the main looper's clock by 500 ms and runs everything due in that window, so work
	 * posted with a shorter delay runs and anything delayed longer stays queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Submits a query in the action bar's SearchView. */
	private SearchFragmentAsianPaints search(String query) {
		// The SearchView is reachable only because setup() has created the options menu. The
		// visibility check makes sure the search item is shown before a query is typed.
		SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
		assertEquals(View.VISIBLE, searchView.getVisibility());
		// Passing true submits the query as well as setting it. After idling, whatever fragment
		// sits in content_home is cast to the search fragment, so any other fragment there fails
		// with a ClassCastException.
		searchView.setQuery(query, true);
		idle();
		return (SearchFragmentAsianPaints) activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
	}

	private static ListView results(SearchFragmentAsianPaints fragment) {
		return (ListView) fragment.getView().findViewById(R.id.allchannelContentList);
	}

	/**
	 * Runs the SQL as given against the app's database singleton and returns only the row count,
	 * closing the cursor first.
	 */
	private int count(String sql) {
		Cursor cursor = SQLiteDatabaseManager.getInstance(context).newRawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void searchFindsAContentByTitleAndAMessageByText() throws Exception {
		// The download runs before record 30 is added, so the existing content's poster is on disk
		// when its result row is rendered.
		StandIn.download(context);
		// a content the details cannot read (it has no content_items) is left out, not the whole search
		server.putRecord("content", new JSONObject().put("id", "30").put("name", "Spring Notice").put("play_time", "1704067200000")
				.put("created_on", "1704200000000").put("category_id_list", new JSONArray().put(new JSONObject().put("category_id", "1"))));
		StandIn.sync(context);
		// Exactly one hit is expected: record 30 also has "spring" in its name, but having no
		// content_items it is dropped from the results instead of failing the search.
		SearchFragmentAsianPaints spring = search("spring");
		assertEquals(1, results(spring).getAdapter().getCount());
		View poster = results(spring).getAdapter().getView(0, null, results(spring));
		Drawable icon = ((ImageView) poster.findViewById(R.id.imageView_Content_Icon)).getDrawable();
		assertEquals(16, ((BitmapDrawable) icon).getBitmap().getWidth()); // the downloaded poster, not the generic icon, sampled down
		// After the contentSearch click, the rebuilt row carries its icon in
		// imageView_Content_Icon_1, and that icon is again the 16-pixel-wide sampled poster.
		spring.getView().findViewById(R.id.contentSearch).performClick();
		poster = results(spring).getAdapter().getView(0, null, results(spring));
		icon = ((ImageView) poster.findViewById(R.id.imageView_Content_Icon_1)).getDrawable();
		assertEquals(16, ((BitmapDrawable) icon).getBitmap().getWidth());

		SearchFragmentAsianPaints found = search("welcome");
		assertEquals(1, results(found).getAdapter().getCount());
		// Content results hold their records as JSON strings, so the item is parsed to read its
		// name.
		assertEquals("Welcome Letter", new JSONObject((String) results(found).getAdapter().getItem(0)).getString("name"));

		found.getView().findViewById(R.id.messageSearch).performClick();
		// The message list fills asynchronously, so this loop sleeps 50 ms and idles, up to 100
		// times (about 5 s), until the adapter becomes SearchedMessageListAdapter. If it never
		// does, the count check below fails against the old adapter.
		for (int i = 0; i < 100 && results(found).getAdapter() instanceof SearchFragmentAsianPaints.SearchedMessageListAdapter == false; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(1, results(found).getAdapter().getCount());
		View row = results(found).getAdapter().getView(0, null, results(found));
		assertEquals("Welcome to the Announcements channel.", ((TextView) row.findViewById(R.id.messageTextView)).getText().toString());
		assertEquals("Announcements", ((TextView) row.findViewById(R.id.channelNameTextView)).getText().toString());
		// Clicking the message row, even with a null view, must leave the same search fragment in
		// content_home.
		results(found).performItemClick(null, 0, 0); // a message row opens nothing
		idle();
		assertSame(found, activity.getSupportFragmentManager().findFragmentById(R.id.content_home));
	}

	@Test
	public void aQuizOpenedFromItsDetailsClosesOnBack() throws Exception {
		// Opens the first "safety" result and taps its image. Robolectric only records the quiz
		// intent, so the quiz activity is built from it by hand after the caller is paused, then
		// Back down and up must finish it.
		results(search("safety")).performItemClick(null, 0, 0);
		idle();
		activity.getSupportFragmentManager().findFragmentById(R.id.content_home).getView().findViewById(R.id.contentImageView).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		controller.pause();
		QuizSurveyFragment quiz = Robolectric.buildActivity(QuizSurveyFragment.class, started.intent).setup().get();
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void detailsFollowTheDownloadAndTheRatingReachesTheServerAtTheNextSync() throws Exception {
		SearchFragmentAsianPaints found = search("poster");
		results(found).performItemClick(null, 0, 0);
		idle();
		ContentDisplayFragment details = (ContentDisplayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
		View view = details.getView();
		// The details fragment renders the title with a trailing comma.
		assertEquals("Spring Poster,", ((TextView) view.findViewById(R.id.txtViewContentTitle)).getText().toString());
		assertEquals("Poster for the spring offers", ((TextView) view.findViewById(R.id.txtView_Desc)).getText().toString());
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Until the file is downloaded, the progress bar shows as indeterminate.
		assertTrue(progress.isIndeterminate());

		StandIn.download(context);
		idle();
		// Once the download completes and the looper idles, progress reaches 100 and the bar is
		// hidden but keeps its layout space.
		assertEquals(100, progress.getProgress());
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// opening the preview marks it read and starts the viewer; coming back records CONTENT_VIEWED
		view.findViewById(R.id.contentImageView).performClick();
		// The read-status row for content 11 is written synchronously by the click, before the
		// viewer runs.
		assertEquals(1, count("select * from content_read_status where content_id = '11'"));
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageViewActivity.class.getName(), started.intent.getComponent().getClassName());
		// The viewer path is built from the app's private CMS directory, the content id and the
		// file name.
		assertEquals(activity.getDir("CMS", 0) + "/11/poster.png", started.intent.getStringExtra("Path"));
		controller.pause();
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started.intent).setup().get();
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
		// The viewer's result is handed back to the activity before it resumes. After idling, the
		// same details fragment must still be shown and exactly one CONTENT_VIEWED analytics row
		// must exist.
		shadowOf(activity).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		controller.resume();
		idle();
		assertSame(details, activity.getSupportFragmentManager().findFragmentById(R.id.content_home));
		assertEquals(1, count("select * from analytics where data like '%CONTENT_VIEWED%'"));

		RatingBar rating = (RatingBar) view.findViewById(R.id.rating_bar);
		assertEquals(View.VISIBLE, rating.getVisibility());
		// Rating 4 with spinner position 1 is expected to reach the server as rating "4.0" with
		// comment "Good". Submitting hides the rating bar, but nothing is sent before the next
		// sync.
		rating.setRating(4);
		((Spinner) view.findViewById(R.id.rating_spinner)).setSelection(1);
		view.findViewById(R.id.btn_content_submit_Review).performClick();
		assertEquals(View.GONE, rating.getVisibility());
		assertTrue(server.received("rating").isEmpty());

		StandIn.sync(context);
		// After the sync, exactly one rating record is received for content "11", and the local
		// rating table is left empty. Analytics go out in the same sync.
		List<JSONObject> ratings = server.received("rating");
		assertEquals(1, ratings.size());
		assertEquals("11", ratings.get(0).getString("contentId"));
		assertEquals("4.0", ratings.get(0).getString("rating"));
		assertEquals("Good", ratings.get(0).getString("comment"));
		assertEquals(0, count("select * from rating"));
		assertFalse(server.received("analytics").isEmpty());
	}
}
