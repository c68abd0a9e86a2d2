/*
 * Robolectric test of the content upload form. It walks through each refusal in turn: missing
 * name, missing play date, a file over 5 MB and a wrong type. Then an upload fails with the server
 * down, and a camera photo is uploaded successfully. Finally it checks the fields the server
 * received, the copy of the file kept on the device, and that the new content leads the Training
 * channel's list.
 */
package com.dratevan.android.broadcast.upload_content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UploadContentFragmentTest extends StandInTestCase {

	/**
	 * Main activity built in setUp and used by the helpers and the test.
	 */
	private BaseActivity base;
	/**
	 * Navigation drawer; group 1 is expanded in setUp so that its channel rows can be clicked.
	 */
	private ExpandableListView drawer;

	@Before
	public void setUp() throws Exception {
		// as on a device, Spinner.setSelection calls no listener at once (ContentListFragment's filter
		// spinner resets itself from onItemSelected while it has no child yet)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		base = Robolectric.buildActivity(BaseActivity.class).setup().get();
		drawer = (ExpandableListView) base.findViewById(R.id.left_drawer);
		drawer.expandGroup(1);
	}

	@After
	public void tearDown() {
		// Without this the property would carry into later tests in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Opens a channel (drawer row 2 or 3: Product News, Training) and returns its content list. */
	private ListView openChannel(int row) {
		// Idling before the click lets pending work from earlier steps finish; idling after it
		// lets the channel screen load.
		ShadowLooper.idleMainLooper();
		drawer.performItemClick(null, row, 0);
		ShadowLooper.idleMainLooper();
		return (ListView) base.findViewById(R.id.channelContentList);
	}

	/** The file picker's or the camera's answer to a tap on button. */
	private void choose(View form, int button, File file) {
		form.findViewById(button).performClick();
		// Answers the activity the tap started for a result with RESULT_OK, as if the user had
		// picked file.
		shadowOf(base).receiveResult(shadowOf(base).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void emptyNameIsRefusedAndAValidUploadIsStoredInTheChannel() throws Exception {
		openChannel(2);
		// After this tap, the fragment in content_home is the form used below.
		base.findViewById(R.id.content_home).findViewById(R.id.img_Btn_Back).performClick();
		ShadowLooper.idleMainLooper();
		View form = base.getSupportFragmentManager().findFragmentById(R.id.content_home).getView();
		// Nothing is filled in yet, so the name check fails first.
		form.findViewById(R.id.uploadButton).performClick();
		assertEquals("Please enter Content Name.", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.nameEditText)).setText("Window Photo");
		((EditText) form.findViewById(R.id.tagEditText)).setText("shop");
		((EditText) form.findViewById(R.id.descriptionEditText)).setText("The new window");
		form.findViewById(R.id.assignSpinner).performClick();
		ListView channels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Product News,Training", channels.getItemAtPosition(0) + "," + channels.getItemAtPosition(1));
		// Item 1 selects Training.
		shadowOf(channels).performItemClick(1);
		File big = new File(base.getExternalFilesDir(null), "big.png");
		// 5 * 1024 * 1024 + 1 = 5242881 bytes, one byte over the 5 MB limit.
		Files.write(big.toPath(), new byte[5 * 1024 * 1024 + 1]);
		choose(form, R.id.chooseFileButton, big);
		form.findViewById(R.id.automaticRadioButton).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.playDateRelativeLayout).getVisibility());
		form.findViewById(R.id.uploadButton).performClick();
		// The play date is checked before the file size, so the oversize file has not been refused
		// yet.
		assertEquals("Please select play date.", ShadowToast.getTextOfLatestToast());
		// today (the picker's default) at 0:00, a play time already past, so the list shows it
		form.findViewById(R.id.playDateSelectButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		form.findViewById(R.id.playTimeSelectButton).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		form.findViewById(R.id.uploadButton).performClick();
		// With the date and time set, the oversize file is the next refusal.
		assertEquals("Content size can not be greater than 5MB.", ShadowToast.getTextOfLatestToast());
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		// Registers an activity for the capture intent; the test then expects the camera button to
		// be shown.
		shadowOf(base.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		assertEquals(View.VISIBLE, form.findViewById(R.id.openCameraButton).getVisibility());
		// the camera writes the photo to the file it is given and returns no uri
		form.findViewById(R.id.openCameraButton).performClick();
		Intent capture = shadowOf(base).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File("stubs/cms-server/data/files/content/poster.png").toPath(), photo.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The data is null, so the form must read the photo from the path it passed in
		// EXTRA_OUTPUT.
		shadowOf(base).receiveResult(capture, Activity.RESULT_OK, null);
		Spinner type = (Spinner) form.findViewById(R.id.typeSpinner);
		type.setSelection(1);
		form.findViewById(R.id.uploadButton).performClick();
		// Type 1 is audio, and a PNG photo fails that check.
		assertEquals("Not valid Audio File.", ShadowToast.getTextOfLatestToast());
		type.setSelection(0);
		// Every refusal so far happened on the device; nothing reached the server.
		assertTrue(server.received("content").isEmpty());

		// with the server down the progress dialog still goes and the form stays for another try
		server.stop();
		form.findViewById(R.id.uploadButton).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog closing shows that the failed upload has finished; the form remains for the
		// retry below.
		StandIn.waitFor(200, () -> !progress.isShowing());
		assertFalse(progress.isShowing());
		// A new server on a fresh copy of the data replaces the stopped one, and startServer
		// points the app's upload URLs at it.
		server = StandIn.startServer();

		// a past expiry date is refused, and the upload takes the seven day default
		form.findViewById(R.id.expiryDateSelectButton).performClick();
		DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so 15 January 2020 lies in the past.
		expiry.updateDate(2020, 0, 15);
		expiry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Please select proper date ", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.uploadButton).performClick();
		// Waits up to 10 s (200 × 50 ms) for the success toast.
		StandIn.waitFor(200, () -> "File Uploaded Successfully.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = server.received("content").get(0);
		// 6 days are 518,400,000 ms; an expiry beyond now plus that shows the 7-day default was
		// used instead of the refused date.
		assertTrue(Long.parseLong(sent.getString("expiry_date")) > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
		// Play time 0:0:00 comes from the 0:00 picked earlier, and category 2 from the channel
		// chosen in the assign dialog.
		assertEquals("Window Photo|image|jpg|Automatic|0:0:00|2|demo", String.join("|", sent.getString("name"),
				sent.getString("content_type"), sent.getString("file_extension"), sent.getString("play_type"),
				sent.getString("play_time"), sent.getString("category_id_list"), sent.getString("loginName")));
		// The photo is copied byte for byte into the app's CMS folder, under the content id 25
		// that the server assigned.
		assertEquals(Arrays.toString(Files.readAllBytes(photo.toPath())), Arrays.toString(Files.readAllBytes(
				new File(base.getDir("CMS", Context.MODE_PRIVATE), "25/" + photo.getName()).toPath())));
		// Content 25 counts as downloaded, since its file is already on the device.
		assertTrue(DefaultSyncPersistenceService.getPersistenceService(base).checkContentDownloadstatus("25"));

		ListView training = openChannel(3);
		JSONObject first = new JSONObject((String) training.getItemAtPosition(0));
		// Items are JSON strings; the new upload comes first in the Training list.
		assertEquals("25 Window Photo", first.getString("id") + " " + first.getString("name"));
	}
}
