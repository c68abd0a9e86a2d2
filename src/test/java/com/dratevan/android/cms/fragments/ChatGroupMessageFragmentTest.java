/*
 * Exercises the chat screens after each test logs in and syncs. Covered are the Messages list and
 * its search, opening a chat as a user does, sending text online and while the server refuses, the
 * length checks, and image attachments from the picker, from content URIs with no file path, and
 * from the camera. Sending is followed through the toast shown, what the server received, and the
 * broadcast_message rows in the local database, which message() finds by their text. The helpers
 * reset ShadowToast before each action and then poll for the next toast, since the result shows up
 * later.
 */
package com.dratevan.android.cms.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ChatGroupMessageFragmentTest extends StandInTestCase {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Logging in and syncing first fills the channels and messages that every test reads.
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		app = RuntimeEnvironment.getApplication();
	}

	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so the texts follow its current data,
			// including any search filter.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Opens the chat from the Messages list as the user does. */
	private ChatGroupMessageFragment openChat(String name) {
		ChannelListViewFragmentActivity channels = Robolectric.buildActivity(ChannelListViewFragmentActivity.class).setup().get();
		ListView list = (ListView) channels.findViewById(R.id.listView_channel_name_display);
		// The row index is found from the displayed channel names.
		shadowOf(list).performItemClick(rows(list, R.id.textView_channel_name).indexOf(name));
		// The list click only records the chat intent; building ChatGroupMessageFragment from that
		// intent opens the chat as the platform would.
		return Robolectric.buildActivity(ChatGroupMessageFragment.class, shadowOf(channels).getNextStartedActivity()).setup().get();
	}

	private String sendText(ChatGroupMessageFragment chat, String text) throws InterruptedException {
		// Cleared so the wait below sees only the toast this send produces.
		ShadowToast.reset();
		((EditText) chat.findViewById(R.id.messageEditText)).setText(text);
		chat.findViewById(R.id.sendImageButton).performClick();
		StandIn.waitFor(200, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private Cursor message(String text) {
		// The me column holds the message text; the text is also the assert message when no row
		// matches.
		Cursor c = SQLiteDatabaseManager.getInstance(app).newRawQuery("select * from broadcast_message where me = ?", new String[] { text });
		assertTrue(text, c.moveToFirst());
		return c;
	}

	@Test
	public void messagesListsChatAndStaticChannelsAndTheChatShowsTheSyncedMessagesAndRefreshesOnSync() throws Exception {
		ChannelListViewFragmentActivity channels = Robolectric.buildActivity(ChannelListViewFragmentActivity.class).setup().get();
		ListView list = (ListView) channels.findViewById(R.id.listView_channel_name_display);
		// One chat channel and one static channel, in this order.
		assertEquals(List.of("Sam Sample", "Announcements"), rows(list, R.id.textView_channel_name));
		SearchView search = (SearchView) shadowOf(channels).getOptionsMenu().findItem(R.id.action_search).getActionView();
		assertEquals(View.VISIBLE, search.getVisibility());
		// An upper-case query still matches, so filtering ignores case.
		search.setQuery("ANN", false);
		assertEquals(List.of("Announcements"), rows(list, R.id.textView_channel_name));
		search.setQuery("", false);

		ChatGroupMessageFragment chat = openChat("Sam Sample");
		assertEquals("Sam Sample", ((TextView) chat.findViewById(R.id.channelTitleName)).getText().toString());
		ListView messages = (ListView) chat.findViewById(R.id.msgListView);
		// Own messages are labelled "me"; the third synced message has no text.
		assertEquals(List.of("me", "Sam Sample", "Sam Sample"), rows(messages, R.id.channelNameTextView));
		assertEquals(List.of("Hi Sam, the new price list is out.", "Thanks Dana, reading it now.", ""),
				rows(messages, R.id.messageTextView));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.sendMessageLayout).getVisibility());

		// A new message for the same channel list, ["4"], that the sent messages use.
		server.putRecord("broadcast_message", new JSONObject("{\"cl\":[\"4\"],\"me\":\"See you at ten.\",\"mt\":\"t\","
				+ "\"rs\":\"un\",\"t\":\"bm\",\"userId\":\"102\",\"userDisplayName\":\"Sam Sample\",\"co\":\"1704200000000\"}"));
		StandIn.sync(app);
		// The refresh reaches the list through the main looper, so the looper is drained before
		// the rows are read.
		ShadowLooper.idleMainLooper();
		// The new message is the fourth row, after the three synced earlier.
		assertEquals("See you at ten.", rows(messages, R.id.messageTextView).get(3));
	}

	@Test
	public void sendingTextStoresTheServersIdAndWhileTheServerIsDownQueuesItForTheNextSync() throws Exception {
		ChatGroupMessageFragment chat = openChat("Sam Sample");
		assertEquals("Message sent successfully ", sendText(chat, "New offer today"));
		JSONObject sent = server.received("broadcast_message").get(0);
		assertEquals("New offer today", sent.getString("me"));
		// cl carries the chat's channel id 4 as a one-element array.
		assertEquals("[\"4\"]", sent.get("cl").toString());
		Cursor row = message("New offer today");
		// The local row takes the id the server gave it, 6.
		assertEquals("6", row.getString(row.getColumnIndex("id")));
		// co is stored as epoch milliseconds and must be later than the fixed time given here.
		assertTrue(Long.parseLong(row.getString(row.getColumnIndex("co"))) > 1704168000000L);
		assertEquals("me", rows((ListView) chat.findViewById(R.id.msgListView), R.id.channelNameTextView).get(3));

		// While the server refuses, the message is shown at once but held back.
		server.setRefusing(true);
		assertEquals("Message will be sent as soon as network will be available.", sendText(chat, "Sent later"));
		ListView messages = (ListView) chat.findViewById(R.id.msgListView);
		assertEquals("me", rows(messages, R.id.channelNameTextView).get(4));
		assertEquals("Sent later", rows(messages, R.id.messageTextView).get(4));
		server.setRefusing(false);
		// The next sync sends the held message, and the row then gets id 7 from the server.
		StandIn.sync(app);
		assertEquals("Sent later", server.received("broadcast_message").get(1).getString("me"));
		Cursor stored = message("Sent later");
		assertEquals("7", stored.getString(stored.getColumnIndex("id")));
	}

	@Test
	public void emptyAndOverLongTextAreRefused() throws Exception {
		ChatGroupMessageFragment chat = openChat("Announcements");
		assertEquals("please type a message ", sendText(chat, ""));
		// 501 characters, one over the limit the toast names.
		assertEquals("message length can not be greater than 500 ", sendText(chat, "x".repeat(501)));
		// Neither refused text may reach the server.
		assertEquals(List.of(), server.received("broadcast_message"));
	}

	@Test
	public void anAttachmentIsUploadedShownAndOpensInTheImageViewer() throws Exception {
		ChatGroupMessageFragment chat = openChat("Sam Sample");
		File photo = new File(app.getFilesDir(), "shot.png");
		// A copy in the app's files directory gives the picker result a file URI with a real path.
		Files.copy(new File("stubs/cms-server/data/files/attachments/photo.png").toPath(), photo.toPath());
		// Opens the attachment choices; the image button then starts the picker for a result.
		chat.findViewById(R.id.attachmentImageButton).performClick();
		chat.findViewById(R.id.imageImageView).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The confirm dialog must be accepted before the upload starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
		StandIn.waitFor(200, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Attachment sent successfully.", ShadowToast.getTextOfLatestToast());

		JSONObject form = server.received("broadcast_message").get(0);
		assertEquals("image", form.getString("content_type"));
		// Unlike text messages, the attachment form sends the channel list as the plain id.
		assertEquals("4", form.getString("category_id_list"));
		// Attachment rows have empty text, and the synced chat already holds one such row, so
		// moveToLast takes the newest.
		Cursor row = message("");
		row.moveToLast();
		assertEquals("6", row.getString(row.getColumnIndex("id")));
		ListView messages = (ListView) chat.findViewById(R.id.msgListView);
		// Position 3 is the fourth row, after the three synced messages.
		View shown = messages.getAdapter().getView(3, null, messages);
		assertEquals("me", ((TextView) shown.findViewById(R.id.channelNameTextView)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.messageImageView).getVisibility());
		shown.findViewById(R.id.messageImageView).performClick();
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		// Only the size is compared, so the viewer's path need not be the picked file's.
		assertEquals(photo.length(), new File(viewer.getStringExtra("Path")).length());
		// Building the viewer from the intent checks that it opens without throwing.
		Robolectric.buildActivity(ImageViewActivity.class, viewer).setup();
	}

	/** Hands a picker or camera result to the chat, confirms the file and returns the toast. */
	private static String attach(ChatGroupMessageFragment chat, Intent request, Intent result) throws InterruptedException {
		ShadowToast.reset();
		shadowOf(chat).receiveResult(request, Activity.RESULT_OK, result);
		// Each result must raise the confirm dialog before anything is uploaded.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
		StandIn.waitFor(200, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aPhotoWithNoFilePathOrFromTheCameraIsSentAndAFailedUploadIsNotShownAsSent() throws Exception {
		byte[] photo = Files.readAllBytes(new File("stubs/cms-server/data/files/attachments/photo.png").toPath());
		// the media store here gives the name but no "_data" path, as document providers do
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// Only DISPLAY_NAME is offered, so a lookup of the "_data" column returns -1.
				MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
				cursor.addRow(new Object[] { "shot.png" });
				return cursor;
			}
			// Every insert answers with item 8, whose bytes are registered below, so a URI created
			// here reads back as the photo.
			public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "8"); }
			public String getType(Uri uri) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		// Both the picked item 7 and the inserted item 8 read back as the photo's bytes.
		for (Uri uri : new Uri[] { picked, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8") }) {
			shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
		}
		ComponentName camera = new ComponentName("camera", "camera.Capture");
		// The camera activity gets a DEFAULT-category filter, so an implicit ACTION_IMAGE_CAPTURE
		// intent resolves to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capturing.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);

		ChatGroupMessageFragment chat = openChat("Sam Sample");
		chat.findViewById(R.id.imageImageView).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals("Attachment sent successfully.", attach(chat, pick, new Intent().setData(picked)));
		chat.findViewById(R.id.captureImageImageView).performClick();
		Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
		// An empty camera result, with no data URI, must still send the photo.
		assertEquals("Attachment sent successfully.", attach(chat, capture, new Intent()));
		assertEquals(2, server.received("broadcast_message").size());
		// The camera upload carries the name taken from the provider's DISPLAY_NAME.
		assertEquals("shot.png", server.received("broadcast_message").get(1).getString("name"));

		// With the server stopped, the next upload must report failure instead of success.
		server.stop();
		chat.findViewById(R.id.imageImageView).performClick();
		pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals("Failure in Uploading.", attach(chat, pick, new Intent().setData(picked)));
	}
}
