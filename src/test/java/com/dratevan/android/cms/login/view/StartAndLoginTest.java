/*
 * Covers the splash screen's routing and the login form: empty fields, a wrong password with the
 * server's message, and a correct password that stores the user in preferences and opens
 * BaseActivity. After a correct login, no log line may contain the password. login() fills the
 * form, clicks Login and waits for the sync it triggers, and dialogText() reads the latest dialog.
 */
package com.dratevan.android.cms.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.splash_screen_activity.SplashScreenActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class StartAndLoginTest extends StandInTestCase {

	/**
	 * Idles the main looper for 2 s so the splash's delayed routing runs, then returns the first
	 * activity it started.
	 */
	private static Intent splashRoute() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashRoutesToLoginWithoutUserAndToMainScreenWithOne() {
		assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
		// Storing a user is all it takes to switch the route from login to the main screen.
		StandIn.storeUser(RuntimeEnvironment.getApplication(), "demo", "demo123");
		assertEquals(BaseActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	private LoginActivity login(String user, String password) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTxt_UsrName)).setText(user);
		((EditText) activity.findViewById(R.id.editTxt_PWD)).setText(password);
		activity.findViewById(R.id.btn_Login).performClick();
		StandIn.awaitSync();
		return activity;
	}

	/**
	 * Returns null when there is no dialog, no such view or empty text, so a failed assertion
	 * shows null against the expected text.
	 */
	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
		return view == null || view.getText().length() == 0 ? null : view.getText().toString();
	}

	@Test
	public void emptyFieldShowsLoginFailed() throws Exception {
		login("demo", "");
		assertEquals("Login failed", dialogText(R.id.commonDialogTitle));
		assertEquals("Please Enter Username or Password", dialogText(R.id.displayedText));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("demo", "wrong");
		assertEquals("Login failed", dialogText(R.id.commonDialogTitle));
		assertEquals("Invalid username or password", dialogText(R.id.displayedText));
	}

	@Test
	public void rightPasswordStoresUserAndOpensMainScreen() throws Exception {
		LoginActivity activity = login("demo", "demo123");
		Intent next;
		// Skips started intents that have no component until an explicit one appears. If none
		// appears, next is null and the assertion fails with a NullPointerException.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		// The flag is sent as the string "true", not as a boolean.
		assertEquals("true", next.getStringExtra("isFromLogin"));
		SharedPreferences prefs = activity.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
		assertEquals("demo", prefs.getString("USER_NAME", ""));
		assertEquals("101", prefs.getString("userId", ""));
		assertTrue(prefs.getString("email", "").contains("@"));
		// Each captured log message is checked, and a failure message names the offending line.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("demo123"));
		}
	}
}
