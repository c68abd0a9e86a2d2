/*
 * Runs an ApplicationService's execute() off the main thread behind a progress dialog that cannot
 * be cancelled, then decides on the main thread what to show. That choice uses two inputs: the
 * task's own success flag and the status of the parser's last response. doInBackground records any
 * thrown message. onPostExecute dismisses the progress dialog and calls parserResponse, which may
 * show an upgrade or login-failure dialog and returns whether normal handling should go on; only
 * then does a successful run call postExecute() and a failed one show an error dialog. For a major
 * upgrade, downloadAndInstall queues the new package and passes its download reference to
 * DownloadReceiver through a static field.
 */
package com.dratevan.android.cms.commons.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;

public class ApplicationAsk extends AsyncTask<Integer, Object, Boolean> {

	private static final String FIELD_VERSION_CHECK = "versionCheck";
	
	/**
	 * Although typed as Context, downloadAndInstall casts this to Activity so it can finish it, so
	 * the upgrade flow needs an Activity here.
	 */
	private Context activity;
	/**
	 * Reset to true at the start of every parserResponse call and set to false when an upgrade or
	 * login-failure dialog is shown; it is static, so one value is shared by all task instances.
	 */
	public static boolean isShowServerMsg = true;

	public ApplicationService getApplicationService() {
		return applicationService;
	}

	public void setApplicationService(ApplicationService applicationService) {
		this.applicationService = applicationService;
	}

	DownloadManager downloadManager;
	long downloadReference;

	/**
	 * Return value of parserResponse; it starts true and is set false only in the major-upgrade
	 * and failure branches, so the minor-upgrade branch returns whatever value it already holds.
	 */
	protected boolean flag = true;

	public CustomAlertDialog customAlertDialog;
	public String error;
	protected ApplicationService applicationService;
	private String message;
	/**
	 * Static copy of the parser's previous instance; resetParserInstance clears both this field
	 * and the parser's stored instance so the same status is not handled again.
	 */
	private static IParser parserInstance;
	public CustomProgressDialog customProgressDialog;

	public ApplicationAsk(Context context) {

		activity = context;
	}

	/**
	 * Use this constructor, or call setApplicationService, before executing, because
	 * doInBackground and onPostExecute call applicationService without a null check.
	 */
	public ApplicationAsk(Context activity, ApplicationService applicationService) {

		this.activity = activity;
		this.applicationService = applicationService;
	}

	protected ProgressDialog progressDialog;

	protected void onPreExecute() {

		super.onPreExecute();
		customProgressDialog = new CustomProgressDialog(activity, "Please Wait", "Loading...", 0);
		// Consumes the MENU key while loading; every other key returns false and gets default
		// handling.
		customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				boolean consumed = false;

				switch (keyCode) {

					case KeyEvent.KEYCODE_MENU:
						DratevanLogger.verbose("SyncTask", "** MENU Pressed progressDialog ");
						consumed = true;
						break;
					default:
						break;
				}
				return consumed;
			}
		});
		// Back cannot dismiss the dialog, so it stays on screen until onPostExecute dismisses it.
		customProgressDialog.setCancelable(false);
		customProgressDialog.show();

	}

	@Override
	protected void onProgressUpdate(Object... progress) {

		super.onProgressUpdate(progress);

	}

	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);
		try {
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
			}
			// parserResponse runs before the result is checked, so a major upgrade or login
			// failure takes over even when execute() succeeded.
			if (parserResponse()) {
				if (result) {
					DratevanLogger.verbose("in application ask on post execute", "in if condition");
					applicationService.postExecute();

				} else {
					// message holds the exception text saved in doInBackground; an exception with
					// no message leaves it null, and this falls back to the default text.
					if (message == null || message.equals("")) {
						message = "Please try after some time";
					}
					showErrorDialog(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Boolean doInBackground(Integer... params) {

		try {
			// Catching Throwable, errors included, means the task always returns a Boolean and the
			// failure reaches onPostExecute.
			applicationService.execute();
		} catch (Throwable exception) {
			DratevanLogger.error("ApplicationAsk", "catch from applicationAsk layer");
			DratevanLogger.error("doInBackground", exception.getMessage() + " return " + false);
			message = exception.getMessage();
			exception.printStackTrace();
			return false;
		}

		return true;

	}

	/**
	 * Pressing the positive button only cancels this dialog; no further action follows.
	 */
	public void showErrorDialog(String message) {

		customAlertDialog = new CustomAlertDialog(activity, new OnCustomAlertDialogClickListener() {

			@Override
			public void positiveButtonOnClick(Context context) {

				customAlertDialog.cancel();

			}

			@Override
			public void negativeButtonOnClick(Context context) {

			}
		});
		customAlertDialog.setTitle("Error Occured");
		customAlertDialog.setCancelable(true);
		customAlertDialog.setMessage(message);
		customAlertDialog.changeIcon(R.drawable.error);
		customAlertDialog.displayDialog(true, "Ok", false, null);
		customAlertDialog.show();

	}

	private boolean parserResponse() {

		try {
			DratevanLogger.debug("Inside", "Parseresponse");
			parserInstance = Parser.getPreviousInstance();
			isShowServerMsg = true;
			// Matching is a case-insensitive substring search, and 'M' + "INOR" concatenates to
			// "MINOR". MINOR is tested first, so a status such as "minor_major" counts as a minor
			// upgrade. A null parser falls to the last branch, which clears the stored instance. A
			// null status throws here, is caught, and sets flag to true.
			if (parserInstance != null && parserInstance.getResponseStatus().toUpperCase().indexOf('M' + "INOR") != -1) {
				// A minor upgrade leaves the flag and the parser instance untouched
			} else if (parserInstance != null && parserInstance.getResponseStatus().toUpperCase().indexOf('M' + "AJOR") != -1) {

				flag = false;
				isShowServerMsg = false;
				customAlertDialog = new CustomAlertDialog(activity, new OnCustomAlertDialogClickListener() {

					@Override
					public void positiveButtonOnClick(Context context) {

						customAlertDialog.cancel();
						// The response data is used as the download URL of the new package, and
						// the stored parser instance is cleared only after the download has been
						// started.
						downloadAndInstall(parserInstance.getResponse().getData().toString());
						resetParserInstance();
					}

					@Override
					public void negativeButtonOnClick(Context context) {

					}
				});
				customAlertDialog.setTitle("Upgrade Major");
				customAlertDialog.setCancelable(true);
				customAlertDialog.setMessage(parserInstance.getResponse().getMessage());
				customAlertDialog.changeIcon(R.drawable.error);
				customAlertDialog.displayDialog(true, "Ok", false, null);
				customAlertDialog.show();
			} else if (parserInstance != null && parserInstance.getResponseStatus().toLowerCase().indexOf("failure") != -1) {

				flag = false;
				isShowServerMsg = false;
				customAlertDialog = new CustomAlertDialog(activity, new OnCustomAlertDialogClickListener() {

					@Override
					public void positiveButtonOnClick(Context context) {

						customAlertDialog.cancel();
						resetParserInstance();
						// Pressing Ok still calls postExecute(), so after the login-failure
						// message is read, control goes back to the service.
						applicationService.postExecute();
					}

					@Override
					public void negativeButtonOnClick(Context context) {

					}
				});
				customAlertDialog.setTitle("Login failed");
				customAlertDialog.setCancelable(true);
				customAlertDialog.setMessage(parserInstance.getResponse().getMessage());
				customAlertDialog.changeIcon(R.drawable.error);
				customAlertDialog.displayDialog(true, "Ok", false, null);
				customAlertDialog.show();
			} else {
				resetParserInstance();
			}
		} catch (Exception e) {
			// If reading the response fails for any reason, normal handling of the result
			// continues.
			flag = true;
			e.printStackTrace();
		}

		return flag;
	}

	private void resetParserInstance() {

		parserInstance = null;
		Parser.setPreviousInstance(parserInstance);
	}

	/**
	 * Fills an AlertDialog builder the same way as the major-upgrade dialog: the server message
	 * becomes the text, and the positive button dismisses, downloads from the response data URL
	 * and clears the stored instance. parserInstance must be set both when this runs and when the
	 * button is pressed.
	 */
	private void setPositiveButton(String positiveButton, AlertDialog.Builder submitCompleteDialog) {

		submitCompleteDialog.setMessage(parserInstance.getResponse().getMessage());
		submitCompleteDialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				dialogInterface.dismiss();
				downloadAndInstall(parserInstance.getResponse().getData().toString());
				resetParserInstance();
			}
		});

	}

	public void downloadAndInstall(String downloadUrl) {

		try {
			downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			// The last path segment of this URI becomes the file name in the app's external
			// Downloads directory; for example, a URL ending in /app.apk is saved as app.apk.
			Uri Download_Uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

			// Restrict the types of networks over which this download may proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

			// Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);

			// Set the local destination for the downloaded file.
			request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, Download_Uri.getLastPathSegment());

			// Enqueue a new download and save the referenceId
			downloadReference = downloadManager.enqueue(request);
			// DownloadReceiver compares this reference with the ID of each completed download
			// before starting the installer; enqueue returns before the download finishes.
			DownloadReceiver.downloadReference = downloadReference;
			((Activity) activity).finish();

		} catch (Exception e) {
			// Shown for any exception in this method, including a failed system-service lookup or
			// request setup.
			Toast.makeText(activity, "Please enable your Download Manager", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

}
