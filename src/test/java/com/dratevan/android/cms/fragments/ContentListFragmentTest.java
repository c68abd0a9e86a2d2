package com.dratevan.android.cms.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.android.broadcast.epub_file_reader.EpubFileReaderActivity;
import com.dratevan.android.broadcast.epub_file_reader.HtmlFileReaderActivtity;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.model.VideoProvider;
import com.dratevan.android.cms.commons.view.AudioViewActivity;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.GifViewActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.commons.view.PdfActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.gifanimationdrawable.GifAnimationDrawable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Opens channels from the drawer and checks how each content type is listed, filtered and opened
 * in its viewer. Files are compared with the stub server's copies.
 */
public class ContentListFragmentTest extends StandInTestCase {

	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;

	@Before
	public void setUp() throws Exception {
		// Everything is downloaded before the activity exists, so each open finds its file on
		// disk.
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		StandIn.download(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens a channel from the drawer's Contents group (0 = Product News, 1 = Training). */
	private ContentListFragment openChannel(int child) {
		ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		// Flat positions count on group 0 staying collapsed. Group 0 takes position 0, the
		// Contents header takes 1, and its children start at 2.
		drawer.expandGroup(1);
		drawer.performItemClick(null, 2 + child, 0);
		idle();
		return (ContentListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
	}

	private static ListView list(ContentListFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.channelContentList);
	}

	private static List<String> titles(ContentListFragment fragment) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(fragment).getAdapter().getCount(); i++) {
			// Each adapter item is a JSON string, and only its "name" is read.
			titles.add(new JSONObject((String) list(fragment).getAdapter().getItem(i)).getString("name"));
		}
		return titles;
	}

	private static boolean bold(ContentListFragment fragment, int position) {
		Typeface face = ((TextView) list(fragment).getAdapter().getView(position, null, list(fragment))
				.findViewById(R.id.txtView_Content_Title_1)).getTypeface();
		// Unread rows are bold. A row with no typeface counts as not bold.
		return face != null && face.getStyle() == Typeface.BOLD;
	}

	/** Taps the content with this title and returns the last activity the tap started. */
	private Intent open(ContentListFragment fragment, String title) throws Exception {
		// A title that is not in the list gives index -1.
		list(fragment).performItemClick(null, titles(fragment).indexOf(title), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Drains the other activities this tap started, so the next call does not pick them up.
		// The result is null when the tap started nothing.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		return intent;
	}

	private static void assertServedFile(String name, String path) throws Exception {
		// The path is relative to the working directory, so tests must run from the project root.
		assertArrayEquals(Files.readAllBytes(new File("stubs/cms-server/data/files/content/" + name).toPath()),
				Files.readAllBytes(new File(path).toPath()));
	}

	/**
	 * Sends a whole press, down then up.
	 */
	private static void pressBack(Activity viewer) {
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static WebView firstPage(EpubFileReaderActivity reader) throws InterruptedException {
		WebView page = (WebView) reader.findViewById(R.id.webview1);
		// The reader loads its first page after setup() returns, so this waits until the WebView
		// has a URL.
		StandIn.waitFor(100, () -> shadowOf(page).getLastLoadedUrl() != null);
		return page;
	}

	@Test
	public void listMarksReadAndUnreadAndCountsThemWithTheUploadButtonByRight() throws Exception {
		ContentListFragment channel = openChannel(0);
		assertEquals(6, list(channel).getAdapter().getCount());
		// All six items in the channel are unread before any is opened, and the count comes back
		// as a string.
		assertEquals("6", ContentReadUnreadStatus.getInstance(activity).getUnreadContentCount("1"));
		assertEquals(View.VISIBLE, channel.getView().findViewById(R.id.img_Btn_Back).getVisibility());

		open(channel, "Opening Hours");
		assertEquals("5", ContentReadUnreadStatus.getInstance(activity).getUnreadContentCount("1"));
		int read = titles(channel).indexOf("Opening Hours");
		assertFalse(bold(channel, read));
		// Checks a row other than the read one, which must still be bold.
		assertTrue(bold(channel, read == 0 ? 1 : 0));

		// the drawer, rebuilt when the user comes back, shows the new count; the right taken away hides upload
		server.putRecord("user_channel_rights", new JSONObject().put("id", "1").put("login", "demo")
				.put("rights", new JSONArray().put("CONTENT_UPLOAD")));
		StandIn.sync(activity);
		// The drawer takes its counts and rights when the activity is created, so a new activity
		// is needed to see the changes.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		TextView row = (TextView) drawer.getExpandableListAdapter().getChildView(1, 0, false, null, drawer)
				.findViewById(R.id.channelName_TxtView);
		assertEquals("Product News (5)", row.getText().toString());
		assertEquals(View.INVISIBLE, openChannel(0).getView().findViewById(R.id.img_Btn_Back).getVisibility());
	}

	@Test
	public void typeFilterListsOnlyThatTypeAndOpensFromTheFilteredList() throws Exception {
		ContentListFragment channel = openChannel(1);
		Spinner filter = (Spinner) channel.getView().findViewById(R.id.sony_filter);
		filter.setSelection(6); // Word
		idle();
		assertEquals(List.of("Welcome Letter"), titles(channel));
		filter.setSelection(2); // Pdf
		idle();
		assertEquals(List.of("Price List"), titles(channel));
		Intent pdf = open(channel, "Price List");
		assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
		filter.setSelection(0);
		idle();
		// Index 0 removes the filter, bringing back all nine items of the channel.
		assertEquals(9, titles(channel).size());
	}

	@Test
	public void imageAndGifOpenInTheirViewersOnTheDownloadedFiles() throws Exception {
		ContentListFragment channel = openChannel(0);
		Intent image = open(channel, "Spring Poster");
		// Downloads go to the app's "CMS" directory under the content id.
		assertEquals(activity.getDir("CMS", 0) + "/11/poster.png", image.getStringExtra("Path"));
		assertServedFile("poster.png", image.getStringExtra("Path"));
		controller.pause();
		ImageViewActivity imageViewer = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
		BitmapDrawable poster = (BitmapDrawable) ((ImageView) imageViewer.findViewById(R.id.image)).getDrawable();
		// The viewer shows the poster at its full 64 x 40, while search rows sample it down to 16
		// wide.
		assertEquals(64, poster.getBitmap().getWidth());
		assertEquals(40, poster.getBitmap().getHeight());
		pressBack(imageViewer);
		shadowOf(activity).receiveResult(image, shadowOf(imageViewer).getResultCode(), shadowOf(imageViewer).getResultIntent());
		controller.resume();
		idle();
		assertSame(channel, activity.getSupportFragmentManager().findFragmentById(R.id.content_home));
		// coming back records CONTENT_VIEWED, with the time of the tap as its start
		Cursor viewed = SQLiteDatabaseManager.getInstance(activity).newRawQuery("select data from analytics where data like '%CONTENT_VIEWED%'", null);
		assertTrue(viewed.moveToFirst());
		assertTrue(viewed.getString(0), viewed.getString(0).contains("{\"key\":\"START_TIME\",\"value\":\"1"));
		viewed.close();

		Intent gif = open(channel, "Store Sign Animation");
		assertServedFile("blink.gif", gif.getStringExtra("Path"));
		GifViewActivity gifViewer = Robolectric.buildActivity(GifViewActivity.class, gif).setup().get();
		GifAnimationDrawable frames = (GifAnimationDrawable) ((ImageView) gifViewer.findViewById(R.id.imageview)).getDrawable();
		// The served GIF has exactly 2 frames.
		assertEquals(2, frames.getNumberOfFrames());
	}

	@Test
	public void videoAndAudioPlayTheirFilesThroughTheProvider() throws Exception {
		ContentListFragment channel = openChannel(0);
		Intent video = open(channel, "Product Demo Video");
		assertServedFile("clip.mp4", video.getStringExtra("Path"));
		VideoActivity videoViewer = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
		String videoUri = shadowOf((android.widget.VideoView) videoViewer.findViewById(R.id.video)).getVideoURIString();
		// The VideoView gets a provider content URI with the encoded path appended, not the file
		// path. Reading that URI must give the file's bytes.
		assertEquals(VideoProvider.CONTENT_URI_BASE + Uri.encode(video.getStringExtra("Path")), videoUri);
		try (InputStream served = videoViewer.getContentResolver().openInputStream(Uri.parse(videoUri))) {
			assertArrayEquals(Files.readAllBytes(new File(video.getStringExtra("Path")).toPath()), served.readAllBytes());
		}

		Intent audio = open(channel, "Store Jingle");
		assertServedFile("tone.mp3", audio.getStringExtra("Path"));
		Uri audioUri = Uri.parse(VideoProvider.CONTENT_URI_BASE + Uri.encode(audio.getStringExtra("Path")));
		// The shadow player plays only data sources registered with media info. This one is 60000
		// ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, audioUri), new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects every new player in creation order. Index 0 is the first player, and 1 is the
		// one created when play is pressed again.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<AudioViewActivity> audioViewer = Robolectric.buildActivity(AudioViewActivity.class, audio).setup();
		assertEquals(DataSource.toDataSource(activity, audioUri), players.get(0).getDataSource());
		// plays on opening; play at zero frees the old player and thread; leaving frees the last
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		StandIn.waitFor(20, () -> audioWorkers().size() == 1);
		Thread first = audioWorkers().get(0);
		// Pausing sets the position to zero, so the following play takes the path that replaces
		// the player and the thread.
		audioViewer.get().findViewById(R.id.btn_pause).performClick();
		audioViewer.get().findViewById(R.id.btn_play).performClick();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		StandIn.waitFor(60, () -> !first.isAlive());
		assertFalse(first.isAlive());
		audioViewer.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		StandIn.waitFor(60, () -> audioWorkers().isEmpty());
		assertEquals(0, audioWorkers().size());

		// Only create() runs, on a path that does not exist. The viewer must finish and show its
		// toast there.
		ActivityController<AudioViewActivity> unplayable = Robolectric.buildActivity(AudioViewActivity.class,
				new Intent(audio).putExtra("Path", audio.getStringExtra("Path") + ".gone")).create();
		assertTrue(unplayable.get().isFinishing());
		assertEquals("Unable to play this file", ShadowToast.getTextOfLatestToast());
		unplayable.destroy();
	}

	/**
	 * Finds live threads whose stack holds AudioViewActivity.run. Nested classes have names with
	 * "$", so only a run declared on AudioViewActivity itself matches.
	 */
	private static List<Thread> audioWorkers() {
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> Arrays.stream(thread.getValue()).anyMatch(frame ->
				frame.getClassName().equals(AudioViewActivity.class.getName()) && frame.getMethodName().equals("run")))
				.map(Map.Entry::getKey).collect(Collectors.toList());
	}

	@Test
	public void pdfEbookAndHtmlOpenTheirFiles() throws Exception {
		ContentListFragment channel = openChannel(1);
		Intent pdf = open(channel, "Price List");
		// The PDF intent carries the file as its data URI, not as a "Path" extra.
		assertServedFile("pricelist.pdf", pdf.getData().getPath());
		PdfActivity pdfViewer = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
		View shown = ((ViewGroup) pdfViewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("pricelist.pdf", ((TextView) shown).getText().toString());
		pressBack(pdfViewer);
		assertTrue(pdfViewer.isFinishing());

		// an outside EPUB viewer opens the book alone; without one the app's reader does
		assertEquals(Intent.ACTION_VIEW, open(channel, "Field Handbook").getAction());
		// From here on, an intent no installed activity resolves cannot be started. The app then
		// has to fall back to its own reader.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent ebook = open(channel, "Field Handbook");
		assertEquals(EpubFileReaderActivity.class.getName(), ebook.getComponent().getClassName());
		assertServedFile("handbook.epub", ebook.getStringExtra("Path"));
		EpubFileReaderActivity reader = Robolectric.buildActivity(EpubFileReaderActivity.class, ebook).setup().get();
		WebView page = firstPage(reader);
		// The book is unpacked into temp/OEBPS under content folder 17.
		String folder = "file:///" + activity.getDir("CMS", 0) + "/17/temp/OEBPS/";
		assertEquals(folder + "chapter1.xhtml", shadowOf(page).getLastLoadedUrl());
		reader.findViewById(R.id.nextButton).performClick();
		assertEquals(folder + "chapter2.xhtml", shadowOf(page).getLastLoadedUrl());
		// Next is hidden on the last page.
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.nextButton).getVisibility());
		reader.findViewById(R.id.previousButton).performClick();
		assertEquals(folder + "chapter1.xhtml", shadowOf(page).getLastLoadedUrl());
		// a one-page book shows no Next from the start
		File onePage = new File(activity.getDir("CMS", 0), "30/onepage.epub");
		onePage.getParentFile().mkdirs();
		// Files.copy throws if the target already exists.
		Files.copy(getClass().getResourceAsStream("/onepage.epub"), onePage.toPath());
		reader = Robolectric.buildActivity(EpubFileReaderActivity.class, new Intent(ebook).putExtra("Path", onePage.getPath())).setup().get();
		assertTrue(shadowOf(firstPage(reader)).getLastLoadedUrl().endsWith("/30/temp/OEBPS/chapter1.xhtml"));
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.nextButton).getVisibility());
		// a book not downloaded yet cannot be read: the reader closes with a toast
		EpubFileReaderActivity unread = Robolectric.buildActivity(EpubFileReaderActivity.class,
				new Intent(ebook).putExtra("Path", activity.getDir("CMS", 0) + "/31/missing.epub")).setup().get();
		StandIn.waitFor(100, unread::isFinishing);
		assertEquals("This is not valid EPUB file", ShadowToast.getTextOfLatestToast());

		Intent html = open(channel, "Showroom Tour");
		assertServedFile("showroom.zip", html.getStringExtra("Path"));
		HtmlFileReaderActivtity tour = Robolectric.buildActivity(HtmlFileReaderActivtity.class, html).setup().get();
		// The bundle is unpacked into temp under content folder 18.
		String index = activity.getDir("CMS", 0) + "/18/temp/showroom/index.html";
		assertEquals("file:///" + index, shadowOf((WebView) tour.findViewById(R.id.htmlContentWebView)).getLastLoadedUrl());
		assertTrue(new File(index).exists());
		// a bundle whose name lacks ".zip" gets the toast and the viewer closes
		tour = Robolectric.buildActivity(HtmlFileReaderActivtity.class,
				new Intent(html).putExtra("Path", activity.getDir("CMS", 0) + "/32/tour")).setup().get();
		assertEquals("This is not valid HTML file", ShadowToast.getTextOfLatestToast());
		assertTrue(tour.isFinishing());
	}

	@Test
	public void documentsGoToAnotherAppOrShowTheToast() throws Exception {
		ContentListFragment channel = openChannel(1);
		// Each row gives the title, the path under the external cache's CMS folder and the
		// expected MIME type. Documents go there, not to the app's "CMS" directory.
		for (String[] doc : new String[][] { { "Welcome Letter", "19/letter.doc", "application/msword" },
				{ "Launch Deck", "20/deck.ppt", "application/vnd.ms-powerpoint" },
				{ "Sales Targets", "21/targets.xls", "application/vnd.ms-excel" } }) {
			Intent view = open(channel, doc[0]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(doc[2], view.getType());
			assertEquals(activity.getExternalCacheDir() + "/CMS/" + doc[1], view.getData().getPath());
		}
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		channel = openChannel(0);
		// Once no app can view it, the tap starts nothing, so open() returns null.
		assertNull(open(channel, "Opening Hours"));
		assertEquals("No Application available to view ppt", ShadowToast.getTextOfLatestToast());
	}
}
