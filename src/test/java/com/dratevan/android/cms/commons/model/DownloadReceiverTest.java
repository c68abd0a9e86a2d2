/*
 * Follows an upgrade from prompt to installer. With the server reporting versions 2.0, a refresh
 * must raise an "Upgrade Major" dialog. Confirming it must queue a DownloadManager request for the
 * update file and finish the activity. A completed-download broadcast for that request id must
 * then start an installer view of the downloaded package.
 */
package com.dratevan.android.cms.commons.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

public class DownloadReceiverTest extends StandInTestCase {

	@Test
	public void finishedUpgradeDownloadOpensInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandIn.storeUser(app, "demo", "demo123");
		// The dialog title asserted below depends on these versions.
		server.setVersions("2.0", "2.0");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		activity.findViewById(R.id.textView_Refresh).performClick();
		StandIn.awaitSync();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Upgrade Major", ((TextView) dialog.findViewById(R.id.commonDialogTitle)).getText().toString());
		dialog.findViewById(R.id.yesButtonOk).performClick();

		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDm = shadowOf(dm);
		// The receiver keeps the id of the download it queued in a static field, and both the
		// request lookup and the broadcast below are keyed by it.
		long id = DownloadReceiver.downloadReference;
		DownloadManager.Request request = shadowDm.getRequest(id);
		assertEquals(server.url() + "/files/inscape-update.apk", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/inscape-update.apk"));
		assertTrue(activity.isFinishing());

		// Marks the request done, so a status query for this id reports success when the broadcast
		// arrives.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The broadcast is delivered on the main looper, so it is drained before started
		// activities are read.
		ShadowLooper.idleMainLooper();
		Intent installer = shadowOf(app).getNextStartedActivity();
		// Other started activities are skipped until the one with ACTION_VIEW.
		while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction())) {
			installer = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("content://downloads/all_downloads/" + id, installer.getData().toString());
		// The read grant lets the installer open the downloads content URI.
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
