/*
 * Robolectric test of the broadcast message screen. After a login and sync, it composes a message,
 * checks the validation toasts and what the server received, sees the message listed, and deletes
 * it again. Meanwhile StrictMode watches for SQLite cursors that are finalized without being
 * closed, and the test checks that none of them involves the messages, channels or rights tables.
 */
package com.dratevan.android.broadcast.messeges.view;

import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.db.component.SQLiteDatabaseManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessageViewFragmentTest extends StandInTestCase {

	@Before
	public void setUp() throws Exception {
		// Every test starts from a logged-in, synced user.
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
	}

	private static String toastAfter(View button) throws InterruptedException {
		// Clearing first keeps a toast from an earlier click from being taken as this click's
		// answer; the wait then polls up to 200 times, 50 ms apart.
		ShadowToast.reset();
		button.performClick();
		StandIn.waitFor(200, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// For the delete button the column holds its visibility as "true" or "false"; for
			// other ids it holds the view's text.
			texts.add(id == R.id.deleteImageButton ? String.valueOf(row.findViewById(id).getVisibility() == View.VISIBLE)
					: ((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static ListView messages(BaseActivity activity) throws InterruptedException {
		// The list and its adapter appear only once loading is done, so both are awaited.
		BooleanSupplier loaded = () -> activity.findViewById(R.id.msgListView) != null
				&& ((ListView) activity.findViewById(R.id.msgListView)).getAdapter() != null;
		StandIn.waitFor(200, loaded);
		return (ListView) activity.findViewById(R.id.msgListView);
	}

	private void pickExpiry(BaseActivity activity, int yearsAhead) {
		activity.findViewById(R.id.expiryDateEditView).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so the chosen date is January 15 of the current year plus
		// yearsAhead.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the date listener, such as a toast or a
		// field update, happen before returning.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aBroadcastMessageIsComposedListedAndDeleted() throws Exception {
		// a cursor finalized while still open is reported here
		List<String> leaks = new CopyOnWriteArrayList<>();
		// Runnable::run calls the listener on whatever thread detects the leak, which may not be
		// the test thread, hence the CopyOnWriteArrayList.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> leaks.add(v.getMessage())).build());
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("isMessage", true)).setup().get();
		ListView list = messages(activity);
		// Three rows from one channel and two from Announcements; only the last two show a delete
		// button.
		assertEquals(List.of("Sam Sample", "Sam Sample", "Sam Sample", "Announcements", "Announcements"),
				column(list, R.id.channelNameTextView));
		assertEquals(List.of("false", "false", "false", "true", "true"), column(list, R.id.deleteImageButton));

		activity.findViewById(R.id.composeImageButton).performClick();
		ShadowLooper.idleMainLooper();
		View send = activity.findViewById(R.id.sendImageButton);
		// With no channel chosen, sending is refused before anything else is checked.
		assertEquals("please select atleast one channel ", toastAfter(send));
		MultiSelectionSpinner channels = (MultiSelectionSpinner) activity.findViewById(R.id.channelNameSpinner);
		channels.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Product News", channels.getSelectedItem());
		ShadowToast.reset();
		// A date one year back is refused with a toast.
		pickExpiry(activity, -1);
		assertEquals("please select appropriate date ", ShadowToast.getTextOfLatestToast());
		pickExpiry(activity, 1);
		((EditText) activity.findViewById(R.id.messageEditText)).setText("Sale starts Monday");
		assertEquals("Message sent successfully ", toastAfter(send));
		JSONObject sent = server.received("broadcast_message").get(0);
		// January is sent as month 1, so next year's 15 January becomes the year, then "-1-15",
		// then a trailing space.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-1-15 ", sent.getString("expiry_date"));
		// cl lists the ids of the chosen channels; picking item 0 sent id 1.
		assertEquals("[\"1\"]", sent.get("cl").toString());

		list = messages(activity);
		// The new message comes first and, unlike the synced ones, shows a delete button.
		assertEquals("Product News", column(list, R.id.channelNameTextView).get(0));
		assertEquals("Sale starts Monday", column(list, R.id.messageTextView).get(0));
		assertEquals("true", column(list, R.id.deleteImageButton).get(0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteImageButton).performClick();
		// The delete button opens a confirmation dialog, and its yes button does the delete.
		assertEquals("Message deleted successfully", toastAfter(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton)));
		// Back to the five synced rows.
		assertEquals(5, list.getAdapter().getCount());
		// listing and deleting close every cursor they open on messages, channels and rights
		System.gc();
		// Collecting garbage and running finalizers makes any unclosed cursor report itself before
		// the policy is relaxed.
		System.runFinalization();
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		String db = activity.getDatabasePath("DRATEVAN.db").getPath();
		// Only leaks on this test's database file that name one of the three tables count; all
		// others are ignored.
		assertEquals(List.of(), leaks.stream().filter(leak -> leak.contains(db)
				&& leak.matches("(?s).*(broadcast_message|category|user_channel_rights).*")).collect(Collectors.toList()));
		// The deleted message is gone from the table itself, not just from the list.
		assertTrue(!SQLiteDatabaseManager.getInstance(activity)
				.newRawQuery("select * from broadcast_message where me = 'Sale starts Monday'", null).moveToFirst());
	}
}
