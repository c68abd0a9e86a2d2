package com.dratevan.android.cms;

import cmsserver.CmsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test against the stand-in server, with the app's singletons forgotten first. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

	/**
	 * Runs before each test so that singletons built by an earlier test in the same process are
	 * not reused against this test's server.
	 */
	protected CmsServer server;

	@Before
	public void startStandIn() throws Exception {
		StandIn.resetSingletons();
		server = StandIn.startServer();
	}

	@After
	public void stopStandIn() {
		server.stop();
	}
}
