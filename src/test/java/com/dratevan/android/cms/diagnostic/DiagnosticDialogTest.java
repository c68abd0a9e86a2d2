/*
 * Opens the diagnostic dialog from BaseActivity and runs both of its checks by clicking them. The
 * internet check must show the radio_select icon, and the server check, run against the test's own
 * server, the green one. The internet icon must stay unchanged after the server check. icon()
 * reports which drawable resource an ImageView shows, so the waits can poll until the checks
 * update the views.
 */
package com.dratevan.android.cms.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.StandInTestCase;
import com.dratevan.android.cms.commons.view.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DiagnosticDialogTest extends StandInTestCase {

	private static int icon(Dialog dialog, int id) {
		Drawable drawable = ((ImageView) dialog.findViewById(id)).getDrawable();
		// Resource ids are never 0, so a view with no drawable keeps the wait polling.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void showsInternetFailedAndServerReachable() throws Exception {
		StandIn.storeUser(RuntimeEnvironment.getApplication(), "demo", "demo123");
		Robolectric.buildActivity(BaseActivity.class).setup().get().showDiagnosticDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.textViewInternetAccess).performClick();
		StandIn.waitFor(200, () -> icon(dialog, R.id.imageViewInternet) == R.drawable.radio_select);
		assertEquals(R.drawable.radio_select, icon(dialog, R.id.imageViewInternet));
		dialog.findViewById(R.id.imageViewServer).performClick();
		StandIn.waitFor(200, () -> icon(dialog, R.id.imageViewServer) == R.drawable.radio_button_green);
		assertEquals(R.drawable.radio_button_green, icon(dialog, R.id.imageViewServer));
		assertEquals(R.drawable.radio_select, icon(dialog, R.id.imageViewInternet));
	}
}
