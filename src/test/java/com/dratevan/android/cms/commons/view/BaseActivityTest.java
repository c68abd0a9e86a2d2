/*
 * Drives BaseActivity's navigation drawer and its side features. The main test reads the drawer's
 * groups and channel children after a sync. It clicks entries through the same item-click path a
 * tap takes, and checks which fragment, dialog or activity each one opens. It then adds channels
 * on the server to check where the two fixed entries go once there are more than five. Other tests
 * check that Home leaves out a channel with no type, that logout asks first and opens login, and
 * that a camera capture reports its output path.
 */
package com.dratevan.android.cms.commons.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.diagnostic.DiagnosticDialog;
import com.dratevan.android.cms.fragments.ChannelListFragment;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.cms.fragments.SyncFragment;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.userProfile.view.UserProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class BaseActivityTest extends StandInTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Fragment screen(BaseActivity activity) {
		// Returns whatever fragment the main container holds at this moment.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks a group (child < 0) or a child of the drawer as a tap on its row does. */
	static void click(ExpandableListView drawer, int group, int child) throws InterruptedException {
		// Drawer entries are addressed by packed group and child longs; converting to the flat row
		// lets performItemClick go through the list's own click handling, and with child -1 the
		// group row itself is clicked.
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		int flat = drawer.getFlatListPosition(packed);
		drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
		// Waits after every click, so the caller's checks see any sync the click started settle
		// first.
		StandIn.awaitSync();
	}

	private static Intent nextActivity(BaseActivity activity) {
		Intent next;
		// Skips started intents with no component, such as implicit ones, and returns the first
		// explicit one, or null when none remain.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		return next;
	}

	@Test
	public void drawerListsTheSyncedChannelsAndEachEntryOpensItsScreen() throws Exception {
		BaseActivity activity = StandIn.syncAs(app, "demo", "demo123");
		// Opens the drawer from the action bar toggle; advancing the main looper two seconds lets
		// delayed work posted by the toggle run before the drawer is read.
		activity.getActionBar().getCustomView().findViewById(R.id.menuToggle).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		ExpandableListAdapter entries = drawer.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < entries.getGroupCount(); i++) {
			groups.add((String) entries.getGroup(i));
		}
		assertEquals(Arrays.asList("Home", "Contents (4)", "Sync", "Diagnostic"), groups);
		// Synced channels show their content count in brackets; Messages and My profile show none.
		assertEquals(Arrays.asList("Product News (6)", "Training (9)", "Messages", "My profile"), channels(drawer));

		click(drawer, 0, -1);
		assertTrue(screen(activity) instanceof ChannelListFragment);
		GridView grid = (GridView) screen(activity).getView().findViewById(R.id.grid_View);
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			// Name and count are joined with no space, so a tile without a count reads as its bare
			// name.
			tiles.add(text(tile, R.id.channelName_TxtView) + text(tile, R.id.channelCount_TxtView));
		}
		assertEquals(Arrays.asList("Product News(6)", "Training(9)", "Messages", "My profile"), tiles);

		drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		// A child has a flat position only while its group is expanded.
		drawer.expandGroup(1);
		click(drawer, 1, 0);
		assertTrue(screen(activity) instanceof ContentListFragment);
		// The first channel opens its content list with category id 1 in the fragment's arguments.
		assertEquals("1", screen(activity).getArguments().getString("category_id"));
		click(drawer, 2, -1);
		assertTrue(screen(activity) instanceof SyncFragment);
		click(drawer, 3, -1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DiagnosticDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// Children 2 and 3, Messages and My profile, open separate activities instead of
		// fragments.
		click(drawer, 1, 2);
		assertEquals(ChannelListViewFragmentActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
		click(drawer, 1, 3);
		assertEquals(UserProfileActivity.class.getName(), nextActivity(activity).getComponent().getClassName());

		// past five channels the two fixed entries sit at rows 5 and 6, and each row keeps its own count
		for (int id = 6; id <= 9; id++) {
			// Four general channels with ids 6 to 9; unlike the record in
			// homeLeavesOutAChannelWithoutAType, each has a type.
			server.putRecord("category", new JSONObject().put("id", "" + id).put("name", "Extra " + id).put("type", "general")
					.put("thumbnail_url", "").put("tag", " ").put("description", " ").put("parent", "").put("code", "c" + id));
		}
		StandIn.sync(app);
		// A new activity is built so its drawer is filled from the freshly synced data.
		drawer = (ExpandableListView) Robolectric.buildActivity(BaseActivity.class).setup().get().findViewById(R.id.left_drawer);
		// New channels with no contents show (0), and Extra 9 comes after the fixed entries.
		assertEquals(Arrays.asList("Product News (6)", "Training (9)", "Extra 6 (0)", "Extra 7 (0)", "Extra 8 (0)",
				"Messages", "My profile", "Extra 9 (0)"), channels(drawer));
	}

	private static List<String> channels(ExpandableListView drawer) {
		ExpandableListAdapter entries = drawer.getExpandableListAdapter();
		List<String> children = new ArrayList<String>();
		// Group 1 holds the channels; child views are built straight from the adapter, so the
		// group need not be expanded.
		for (int i = 0; i < entries.getChildrenCount(1); i++) {
			children.add(text(entries.getChildView(1, i, false, null, drawer), R.id.channelName_TxtView));
		}
		return children;
	}

	@Test
	public void homeLeavesOutAChannelWithoutAType() throws Exception {
		// The record has no type field at all, and the Home grid must still show only the four
		// earlier tiles.
		server.putRecord("category", new JSONObject().put("id", "6").put("name", "Untyped"));
		StandIn.loginAndSync(app);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		click((ExpandableListView) activity.findViewById(R.id.left_drawer), 0, -1);
		GridView grid = (GridView) screen(activity).getView().findViewById(R.id.grid_View);
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void logoutButtonAsksAndOpensLogin() throws Exception {
		StandIn.storeUser(app, "demo", "demo123");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The logout view's id is looked up by name at run time.
		activity.findViewById(activity.getResources().getIdentifier("logout", "id", activity.getPackageName())).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Do you really want to logout?", text(dialog.getWindow().getDecorView(), R.id.displayedText));
		dialog.findViewById(R.id.yesButton).performClick();
		Intent next = nextActivity(activity);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// CLEAR_TOP is expected, so the screens above login are dropped from the task.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void cameraCaptureHandsItsFileToTheCallback() throws Exception {
		StandIn.storeUser(app, "demo", "demo123");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "camera.Capture";
		// Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the capture request has
		// somewhere to go.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		List<String> paths = new ArrayList<String>();
		activity.captureImageAttachament(paths::add);
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		// a camera given no output extra answers with a thumbnail and no data URI
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, paths.size());
		// The callback must get the path of the EXTRA_OUTPUT file the activity put in its own
		// request, because the empty result carries no URI.
		assertEquals(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), paths.get(0));
	}
}
