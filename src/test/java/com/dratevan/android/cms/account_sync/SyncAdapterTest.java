/*
 * Checks the app's account sync from request to result. The test asserts the periodic schedule and
 * that a refresh files one sync request, then does the sync manager's part itself by binding the
 * declared sync adapter service and calling startSync. The first run has no stored user and must
 * leave the channel list empty. The second run follows storing a user and registering the sync
 * screen's view, and must persist four channels and set an alarm at the play time given to the
 * server. runRequestedSync is the shared step and blocks until the adapter reports onFinished.
 */
package com.dratevan.android.cms.account_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.sync.model.SyncTaskWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

public class SyncAdapterTest extends StandInTestCase {

	/**
	 * Must equal the contentAuthority in the adapter's XML, which runRequestedSync asserts, and
	 * the authority the periodic sync is read under.
	 */
	private static final String AUTHORITY = "com.dratevan.cms.client.syncAccount";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	/** Does what the sync manager does with a requested sync: binds the adapter declared for the authority and starts it. */
	private void runRequestedSync(Account account) throws Exception {
		// This is the action the platform uses to find sync adapter services, and the package
		// restriction keeps other packages' adapters out of the query.
		Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
		// GET_META_DATA is needed or metaData would be absent; the first matching service is
		// taken.
		ResolveInfo info = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
		// The meta-data entry holds the resource id of the adapter's XML description.
		XmlResourceParser xml = app.getResources().getXml(info.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
		// Skips the document start and any whitespace events so the parser sits on the root
		// element, whose attributes are read next.
		while (xml.next() != XmlResourceParser.START_TAG) {
		}
		String ns = "http://schemas.android.com/apk/res/android";
		assertEquals(AUTHORITY, xml.getAttributeValue(ns, "contentAuthority"));
		assertEquals(account.type, xml.getAttributeValue(ns, "accountType"));
		// The service class is loaded by the name the manifest gives, so the test runs whatever
		// adapter is declared.
		Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), bind).create().get();
		CountDownLatch finished = new CountDownLatch(1);
		// startSync is answered only for a system caller, so the binder's calling uid is set to
		// the system one first.
		ShadowBinder.setCallingUid(Process.SYSTEM_UID);
		// The context stub counts the latch down when the adapter reports it is done; heartbeats
		// are ignored.
		ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(new ISyncContext.Stub() {
			@Override
			public void sendHeartbeat() {
			}

			@Override
			public void onFinished(SyncResult result) {
				finished.countDown();
			}
		}, AUTHORITY, account, new Bundle());
		// Waits at most ten seconds, so a sync that never reports back fails here instead of
		// hanging.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void requestedSyncRunsOnPerformSyncWhichSyncsOnlyWithStoredUser() throws Exception {
		Account account = AccountService.getAccount();
		// Period is in seconds for the periodic sync registered on this account and authority.
		assertEquals(12000, ContentResolver.getPeriodicSyncs(account, AUTHORITY).get(0).period);
		SyncUtils.triggerRefresh();
		// The shadow only records the request, which is why runRequestedSync then runs the adapter
		// by hand.
		assertEquals(1, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
		runRequestedSync(account);
		assertTrue(DefaultSyncPersistenceService.getPersistenceService(app).getChannelList().isEmpty());

		// One hour ahead in milliseconds, so the content's play time lies in the future and an
		// alarm is expected for it.
		long playTime = System.currentTimeMillis() + 3600000;
		StandIn.playLater(server, playTime);
		StandIn.storeUser(app, "demo", "demo123");
		// the sync screen was opened earlier in this process
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The instance is dropped; only the static state left by the constructor and setView is
		// read later, through SyncTaskWrapper.syncTask.
		new SyncTaskWrapper(activity);
		SyncTaskWrapper.setView(LayoutInflater.from(activity).inflate(R.layout.sync_fragment, null), activity);
		runRequestedSync(account);
		// The sync's work ends on an AsyncTask, so the asserts below wait for that task to reach
		// FINISHED.
		StandIn.waitFor(400, () -> SyncTaskWrapper.syncTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(4, DefaultSyncPersistenceService.getPersistenceService(app).getChannelList().size());
		assertEquals(playTime, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
		// Lets a background download run out, for up to 400 pauses of 50 ms (20 seconds), before
		// the test ends and the server is stopped.
		for (int i = 0; i < 400 && BackgroundDownloadSyncTask.isDownloading; i++) {
			Thread.sleep(50);
		}
	}
}
