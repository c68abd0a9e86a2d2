/*
 * Checks the reset dialog opened from textView_Reset after a sync. A wrong password is refused and
 * the dialog stays open. The right password wipes the database tables, the cached and private
 * files and the shared preferences, sends an unsubscribe and returns to LoginActivity. Both steps
 * run in one test, in order, because the refused attempt must leave the data intact for the second
 * attempt to wipe.
 */
package com.dratevan.android.cms.sync.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ResetDialogTest extends StandInTestCase {

	@Test
	public void wrongPasswordIsRefusedAndRightOneWipesTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		ISyncPersistenceService db = DefaultSyncPersistenceService.getPersistenceService(app);
		// This file is placed in the external cache CMS folder by hand, so the test shows the
		// reset clears that folder as well as the files the download wrote.
		File cached = new File(app.getExternalCacheDir() + "/CMS/19/letter.doc");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		assertTrue(cached.exists());
		File internal = app.getDir("CMS", Context.MODE_PRIVATE);
		assertTrue(internal.list().length > 0);

		activity.findViewById(R.id.textView_Reset).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ResetDialog);
		EditText password = (EditText) dialog.findViewById(R.id.editTxtResetPWD);
		// "demo" is not the login password demo123, so OK shows a toast, clears the field, and
		// leaves the dialog and all four channels in place.
		password.setText("demo");
		dialog.findViewById(R.id.button_OK).performClick();
		assertEquals("Plese Enter correct password", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", password.getText().toString());
		assertEquals(4, db.getChannelList().size());

		password.setText("demo123");
		dialog.findViewById(R.id.button_OK).performClick();
		// awaitSync lets the background wipe finish before the checks run.
		StandIn.awaitSync();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(0, db.getChannelList().size());
		assertEquals(0, db.getContentsFromDB(null).size());
		// Summing the counts checks with one assertion that all five tables are empty.
		assertEquals(0, db.getRowCount("user_rights") + db.getRowCount("SYNC") + db.getRowCount("contentDownload")
				+ db.getRowCount("user_channel_rights") + db.getRowCount("channel_message_mapping"));
		assertFalse(cached.exists());
		assertEquals(0, internal.list().length);
		assertTrue(app.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getAll().isEmpty());
		// The last notification request sent must be the unsubscribe.
		JSONObject last = server.received("notification").get(server.received("notification").size() - 1);
		assertEquals("unsubscribe", last.getString("action"));
	}
}
