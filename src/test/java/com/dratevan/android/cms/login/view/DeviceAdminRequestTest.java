/*
 * Checks two things: that DeviceAdminDemo is declared as the app's device admin receiver, and that
 * each new LoginActivity asks for its activation until DevicePolicyManager reports it active. It
 * uses the plain Robolectric runner, so no user or sync is set up.
 */
package com.dratevan.android.cms.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dratevan.android.cms.commons.model.DeviceAdminDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminRequestTest {

	@Test
	public void loginAsksToActivateDeviceAdminUntilActive() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName admin = new ComponentName(app, DeviceAdminDemo.class);
		// Finds the package's receiver for ACTION_DEVICE_ADMIN_ENABLED together with its
		// meta-data. DeviceAdminInfo parses that meta-data and throws if the admin declaration is
		// missing, and its component must be DeviceAdminDemo.
		ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
				.setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
		assertEquals(admin, new DeviceAdminInfo(app, receiver).getComponent());

		// The first login screen must start the ADD_DEVICE_ADMIN request for result, naming that
		// component.
		Intent ask = shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// Once the admin is active, a fresh LoginActivity starts nothing for result.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		assertNull(shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivityForResult());
	}
}
