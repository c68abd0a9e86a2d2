/*
 * Opens the profile screen the way a user does, through the BaseActivity drawer. It checks what
 * the screen shows before any sync, after a sync, and after the server drops part of the user's
 * details. openProfile starts a new BaseActivity each time and passes the intent it started to
 * UserProfileActivity, so each call shows what is stored at that moment.
 */
package com.dratevan.android.cms.userProfile.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class UserProfileActivityTest extends StandInTestCase {

	/** Opens "My profile" from the drawer's channel group as a user does. */
	private static UserProfileActivity openProfile() {
		BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ExpandableListView drawer = (ExpandableListView) base.findViewById(R.id.left_drawer);
		// Group 1 must be expanded and the main looper idled before its children count toward
		// drawer.getCount(); the profile entry is then the third item from the end.
		drawer.expandGroup(1);
		ShadowLooper.idleMainLooper();
		drawer.performItemClick(null, drawer.getCount() - 3, 0);
		Intent intent = shadowOf(base).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
	}

	@Test
	public void profileShowsTheSyncedDetailsOrSaysThereAreNone() throws Exception {
		openProfile();
		// Before any sync there are no personal details, so the screen shows only a toast.
		assertEquals("No Data Found For Profile.", ShadowToast.getTextOfLatestToast());

		StandIn.loginAndSync(RuntimeEnvironment.getApplication());
		ListView list = (ListView) openProfile().findViewById(R.id.listView_user_display_display);
		// populateItems makes the ListView create its child rows so that getChildAt can return
		// them.
		shadowOf(list).populateItems();
		// The profile list has 19 rows, and row 3 holds the employee name.
		assertEquals(19, list.getCount());
		TextView key = (TextView) list.getChildAt(3).findViewById(R.id.userProfileKey);
		TextView value = (TextView) list.getChildAt(3).findViewById(R.id.userProfileValue);
		assertEquals("EmpName = Dana Demo", key.getText() + " = " + value.getText());

		// no return flight: its rows stay, empty
		server.putRecord("user_personal_details", new JSONObject().put("id", "101").put("login", "demo")
				.put("itineraryInfo", new JSONObject().put("empCode", "E101").put("empName", "Dana Demo")));
		// The synced record now holds only itineraryInfo's empCode and empName, yet the list keeps
		// all 19 rows and row 14 shows an empty value.
		StandIn.sync(RuntimeEnvironment.getApplication());
		list = (ListView) openProfile().findViewById(R.id.listView_user_display_display);
		shadowOf(list).populateItems();
		assertEquals(19, list.getCount());
		assertEquals("Dana Demo", ((TextView) list.getChildAt(3).findViewById(R.id.userProfileValue)).getText().toString());
		assertEquals("", ((TextView) list.getChildAt(14).findViewById(R.id.userProfileValue)).getText().toString());
	}
}
