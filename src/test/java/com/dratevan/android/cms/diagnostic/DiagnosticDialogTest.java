package com.dratevan.android.cms.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.StandIn;
import com.dratevan.android.cms.commons.view.BaseActivity;

import cmsserver.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticDialogTest {

	private static int icon(Dialog dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsInternetFailedAndServerReachable() throws Exception {
		StandIn.resetSingletons();
		CmsServer server = StandIn.startServer();
		try {
			StandIn.storeUser(RuntimeEnvironment.getApplication(), "demo", "demo123");
			Robolectric.buildActivity(BaseActivity.class).setup().get().showDiagnosticDialog();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.textViewInternetAccess).performClick();
			StandIn.awaitSync();
			assertEquals(R.drawable.radio_select, icon(dialog, R.id.imageViewInternet));
			dialog.findViewById(R.id.imageViewServer).performClick();
			StandIn.awaitSync();
			assertEquals(R.drawable.radio_button_green, icon(dialog, R.id.imageViewServer));
			assertEquals(R.drawable.radio_select, icon(dialog, R.id.imageViewInternet));
		} finally {
			server.stop();
		}
	}
}
