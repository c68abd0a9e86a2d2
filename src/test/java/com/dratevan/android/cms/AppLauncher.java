/*
 * Runs the app under Robolectric from the splash activity through up to five screens, saving each
 * one as a PNG. After each screen it lets three seconds of main-looper time pass so timed work can
 * run. It then follows the next explicitly started activity, while implicit intents meant for
 * other apps are only printed.
 */
package com.dratevan.android.cms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dratevan.android.cms.splash_screen_activity.SplashScreenActivity;

import cmsserver.CmsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host would: the stand-in server, then the launcher
 * activity, following each activity it starts; every screen is printed and
 * saved under target/screens. Run by the README's start command, not by the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// startServer also points the app's URLs at this server, so it must run before the first
		// activity is built.
		CmsServer server = StandIn.startServer();
		System.out.println("CMS server: " + server.url());
		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The cap of five screens stops activities that keep starting each other from looping
		// forever.
		for (int screen = 1; activity != null && screen <= 5; screen++) {
			show(activity, screen);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next;
			// An intent without a component names no class to build, so it is logged and the next
			// one is tried.
			while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
				System.out.println("Asks another app for: " + next.getAction());
			}
			// The next activity gets the same intent it was started with, so its extras reach it.
			activity = next == null ? null
					: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
							.setup().get();
		}
		server.stop();
	}

	private static void show(Activity activity, int screen) throws Exception {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View root = activity.getWindow().getDecorView().getRootView();
		// Before layout the root can be 0 wide or high, and createBitmap rejects a zero size,
		// hence the minimum of 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " -> " + file);
	}
}
