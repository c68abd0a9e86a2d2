/*
 * Shows a title-less alert dialog built from one layout, with a title, a message, up to two
 * buttons and one of several preset icons. Callers set the title and message first, can pick an
 * icon with changeIcon, then call displayDialog, which fills in the text, wires the button
 * arrangement and shows the dialog. Each button click goes to the registered
 * OnCustomAlertDialogClickListener, if one is set, and then dismisses the dialog.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;

public class CustomAlertForDownloadCheck extends Dialog {

	private static final String TAG = "CustomAlertDialog";

	private ImageView icon;
	private ImageView successIcon;
	private ImageView errorIcon;
	private ImageView warningIcon;
	private ImageView logoutIcon;
	/**
	 * Handed to the listener on every click; the single-button path also casts it to Activity when
	 * Constants.isRootedDevie is set, so callers on that path pass an Activity.
	 */
	private Context context;
	/**
	 * Title and message are read only inside displayDialog, so they must be set before it runs to
	 * appear.
	 */
	private String title;
	private String message;
	private OnCustomAlertDialogClickListener interfaceObject;

	/**
	 * Only stores the text; it reaches the title view the next time displayDialog runs.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Caches the five icon views so changeIcon can reveal one; unlike the other constructor it
	 * adds no key listener, and cancelability is left at its default until displayDialog turns it
	 * off.
	 */
	public CustomAlertForDownloadCheck(Context context, OnCustomAlertDialogClickListener interfaceObject) {
		super(context);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.interfaceObject = interfaceObject;
		this.context = context;
		this.setContentView(R.layout.custom_alert_dialog);
		icon = (ImageView) findViewById(R.id.icon);
		successIcon = (ImageView) findViewById(R.id.successicon);
		errorIcon = (ImageView) findViewById(R.id.erroricon);
		warningIcon = (ImageView) findViewById(R.id.warningicon);
		logoutIcon = (ImageView) findViewById(R.id.logoutIcon);
	}

	public CustomAlertForDownloadCheck(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.setContentView(R.layout.custom_alert_dialog);
		// Back and outside touches cannot close the dialog, and the key listener consumes MENU by
		// returning true while every other key returns false and gets default handling.
		this.setCancelable(false);
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					DratevanLogger.info("SyncTask", "** MENU Pressed progressDialog ");
					result = true;

				}
				return result;
			}
		});
		icon = (ImageView) findViewById(R.id.icon);
		successIcon = (ImageView) findViewById(R.id.successicon);
		errorIcon = (ImageView) findViewById(R.id.erroricon);
		warningIcon = (ImageView) findViewById(R.id.warningicon);
		logoutIcon = (ImageView) findViewById(R.id.logoutIcon);
	}

	public void setOnDialogClickListener(OnCustomAlertDialogClickListener interfaceObject) {
		this.interfaceObject = interfaceObject;
	}

	/**
	 * Picks one of two button layouts: positive only uses the yesButtonOk view, and positive plus
	 * negative uses yesButton and noButton; any other flag pair makes no button visible here.
	 * Example: (true, "OK", false, null) shows only yesButtonOk labelled OK.
	 */
	public void displayDialog(boolean isPositiveButton, String positiveButtonText, boolean isNegativeButton, String negativeButtonText) {
		this.setCancelable(false);
		TextView displayText = (TextView) findViewById(R.id.displayedText);
		TextView titleText = (TextView) findViewById(R.id.commonDialogTitle);
		Button positiveButton = (Button) findViewById(R.id.yesButton);
		Button negativeButton = (Button) findViewById(R.id.noButton);
		Button positiveButtonOk = (Button) findViewById(R.id.yesButtonOk);

		titleText.setText(title);
		displayText.setText(message);

		if (isPositiveButton && !isNegativeButton) {
			positiveButtonOk.setVisibility(View.VISIBLE);
			positiveButtonOk.setText(positiveButtonText);
			positiveButtonOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener the click only dismisses; with one, and when
					// Constants.isRootedDevie is set, the host activity is finished and the system
					// uninstall screen for the app package is opened before dismiss runs.
					if (interfaceObject != null) {
						interfaceObject.positiveButtonOnClick(context);
						if (Constants.isRootedDevie) {
							((Activity) context).finish();
							uninstallApp();
						}
					}
					dismiss();
				}

				// Any exception from building or starting the ACTION_DELETE intent is caught and
				// printed, so dismiss still runs after it.
				private void uninstallApp() {
					Intent intent;
					try {
						intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(Uri.parse("package:com.dratevan.android.broadcast.inscape"));
						((Activity) context).startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		if (isPositiveButton && isNegativeButton) {
			if (isPositiveButton) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveButtonText);
				// Each of the two buttons forwards to the matching listener method and then
				// dismisses, so the listener sees the dialog still open.
				positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (interfaceObject != null) {
							interfaceObject.positiveButtonOnClick(context);

						}

						dismiss();
					}
				});
			}
			if (isNegativeButton) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (interfaceObject != null) {
							interfaceObject.negativeButtonOnClick(context);
						}
						dismiss();
					}
				});
			}
		}
		// Runs last so the dialog appears with its text and buttons already in place.
		this.show();
	}

	/**
	 * Compares a drawable resource id against five known icons and makes the matching cached view
	 * visible; any other id does nothing. It never hides a view, so two calls with different ids
	 * leave both icons showing.
	 */
	public void changeIcon(int icon) {
		switch (icon) {
		case R.drawable.success:
			successIcon.setVisibility(View.VISIBLE);
			break;
		case R.drawable.error:
			DratevanLogger.debug(TAG, "Entered in icon == R.drawable.error " + errorIcon);
			errorIcon.setVisibility(View.VISIBLE);
			break;
		case R.drawable.warning:
			warningIcon.setVisibility(View.VISIBLE);
			break;
		case R.drawable.icon:
			this.icon.setVisibility(View.VISIBLE);
			break;
		case R.drawable.logout:
			logoutIcon.setVisibility(View.VISIBLE);
			break;
		}
	}
}
