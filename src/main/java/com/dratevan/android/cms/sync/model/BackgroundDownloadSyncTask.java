/*
 * Runs one background pass that downloads the content files listed in the local "Content" table,
 * then category thumbnails, then broadcast message attachments. Each file is streamed over
 * HttpURLConnection into an app-private or external-cache folder named by id. While content
 * streams, the task pushes a percent value to two screens whose views are stored in static fields
 * through setAll and setSyncFragmentView, so every instance reports to the same screens. Each
 * content file that finishes or fails records a CONTENT_DOWNLOAD event. When the pass ends,
 * onPostExecute deletes content rows and files whose expiry time has passed.
 */
package com.dratevan.android.cms.sync.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.ListItemAdapter;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.component.config.XMLApplicationConfiguration;
import com.dratevan.component.json.parser.JSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;
import org.json.me.JSONException;

public class BackgroundDownloadSyncTask extends AsyncTask<Void, Integer, Void> {

	/**
	 * Set only by the single-argument constructor; doInBackground and the helpers use it for
	 * directories, assets, the persistence service and notifications.
	 */
	Context context;
	/**
	 * Set only by the two-argument constructor, which builds the database manager and services
	 * from it instead.
	 */
	Context context1;
	/**
	 * Row currently being processed; read later by UI runnables and by getContentDownlodaEvent,
	 * and overwritten by notifyManualContent with the same row's JSON.
	 */
	private ContentDetails contents;
	String Url;
	private ISyncPersistenceService persistenceService;
	/**
	 * Static, so each constructor replaces the manager seen by every instance.
	 */
	private static SQLiteDatabaseManager dataBaseManager;
	/**
	 * Kept as a field so the sync-screen runnable can show the current row number from the cursor
	 * position.
	 */
	Cursor cursor;
	/**
	 * Static flag; true from the start of doInBackground until its finally block and again cleared
	 * in onPostExecute.
	 */
	public static boolean isDownloading = false;

	/**
	 * These three are filled by setAll for the content display screen.
	 */
	static View contentDisplayFragmentView;
	static Context contentDisplayFragmentContext;
	static ProgressBar progressBar, syncFragmentProgressBar;
	private RegisterEvents registerEvents;
	/**
	 * Shared object handed out by getInstance and replaced by reset.
	 */
	private static BackgroundDownloadSyncTask instance;
	/**
	 * Id of the row being downloaded; compared with contentId to decide whether the display
	 * screen's bar moves.
	 */
	static String contentID = "";
	private File dir_cms;
	/**
	 * Last percent computed in the read loop, shared with the runnables that run on the UI thread.
	 */
	static int progressCount = 0;
	/**
	 * Id the content display screen registered through setAll.
	 */
	static String contentId = "";
	/**
	 * Becomes true in setAll; nothing in this class sets it back to false.
	 */
	static boolean flag = false;
	/**
	 * Either "success" or "failure"; copied into the event map as DOWNLOAD_STATUS.
	 */
	String downlaodStatus;
	/**
	 * Epoch milliseconds as a string, taken when a content stream starts.
	 */
	String startTime;
	/**
	 * Full file path of the current row, used to delete a partial file when the row fails.
	 */
	String contentPath;
	/**
	 * These sync-screen references are all filled by setSyncFragmentView.
	 */
	static Context syncFragmentContextMain;
	static View syncFragmentViewMain;
	static TextView textViewPercentage,customProgressDialog_textViewPercentage;
	static TextView textViewSyncMsg,customProgressDialog_textViewSyncMsg;
	static TextView syncFragmentTextView;
	static LinearLayout linearLayout;
	

	/**
	 * Returns the shared download task instance, creating it when needed.
	 * 
	 * @return
	 */
	public static BackgroundDownloadSyncTask getInstance(Context context) {

		// Created lazily on the first call; later calls return the same object whatever context
		// they pass.
		if (instance == null) {
			instance = new BackgroundDownloadSyncTask(context);
		}
		return instance;
	}

	public boolean isDownloading() {
		return isDownloading;
	}
 
	/**
	 * An AsyncTask can execute only once, so a fresh object is built here with this object's
	 * context for the next pass.
	 */
	public void reset() {
		instance = null;
		instance = new BackgroundDownloadSyncTask(this.context);
	}

	/**
	 * Stores context, which the download methods read, and refreshes the shared database manager
	 * and the services.
	 */
	public BackgroundDownloadSyncTask(Context context) {
		this.context = context;
		dataBaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(this.context);
		persistenceService = DefaultSyncPersistenceService.getPersistenceService(this.context);
		this.registerEvents = RegisterEvents.getInstance(context);
	}

	/**
	 * Stores context1 and Url and builds the database manager and services from context1.
	 */
	public BackgroundDownloadSyncTask(Context context1, String Url) {
		this.context1 = context1;
		this.Url = Url;
		dataBaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(context1);
		persistenceService = DefaultSyncPersistenceService.getPersistenceService(context1);
		this.registerEvents = RegisterEvents.getInstance(context1);
	}

	/**
	 * Walks every Content row; for each row it resolves a folder, checks the path, and streams the
	 * file when it is not recorded as downloaded or is missing on disk. It then fetches thumbnails
	 * and attachments.
	 */
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			DratevanLogger.debug("backGorundDownloadSyn TaskRunning.....");

			isDownloading = true;

			cursor = null;
			cursor = dataBaseManager.search("Content", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					while (cursor.moveToNext()) {

						// Cleared for each row, so a row that fails before its own path is set
						// neither deletes nor reports the row before it.
						contentPath = null;
						try {
							String content = cursor.getString(cursor
									.getColumnIndex("data"));
							// The row's "data" column holds the content JSON that ContentDetails
							// parses.
							contents = new ContentDetails(content);
							contentID = contents.getID();

							File dir_content = null;
							// Depending upon the type of the content it will store at
							// different location
							if (contents.getType().equals("image")
									|| contents.getType().equals("gif")
									|| contents.getType().equals("video")
									|| contents.getType().equals("audio")
									|| contents.getType().equals("pdf")
									|| contents.getType().equals("ebook")
									|| contents.getType().equals("html5")
									|| contents.getType().equals("survey")
									|| contents.getType().equals("quiz")) {
								//image, gif, video, audio, pdf, ebook, html5, survey, quiz
								dir_cms = context.getDir("CMS", Context.MODE_PRIVATE);

							} else {
								// Types outside the nine listed above, such as word or excel, are
								// stored under the external cache folder.
								dir_cms = new File(context.getExternalCacheDir()
										+ "/CMS");

							}

							// mkdirs leaves an existing folder as it is.
							dir_cms.mkdirs();
							// folders will be named as id of content
							dir_content = new File(dir_cms + "/" + contents.getID());
							File contentFile = new File(dir_content + "/"
									+ contents.getContentItemTitle());
							// Rejects an id or title that resolves outside its folder; for a title
							// "../x", CMS/42/../x resolves to CMS/x, which does not start with
							// CMS/42/, so the row is skipped.
							if (!isInside(dir_cms, dir_content)
									|| !isInside(dir_content, contentFile)) {
								DratevanLogger.warn("DwnLoadSyncTask skipping content with invalid path " + contents.getID());
								// A skipped row creates no file and records no event.
								continue;
							}
							dir_content.mkdirs();
							// file name is the content item title
							contentPath = dir_content + "/"
									+ contents.getContentItemTitle();
							DratevanLogger.debug("DwnLoadSyncTask " + contentPath);

							DratevanLogger.info("size " + contents.getFileSize()
									+ "----" + new File(contentPath).length());
							// check if the content is downloaded or not
							persistenceService = DefaultSyncPersistenceService
									.getPersistenceService(context);
							// Downloads when the database has no download record or the file is
							// gone, so a recorded file deleted from disk is fetched again.
							if (!persistenceService.checkContentDownloadstatus(contents
									.getID()) || !new File(contentPath).exists()) {

								String contentUrl = contents.getURL();
								URL url = new URL(contentUrl);
								HttpURLConnection urlConnection;
								urlConnection = (HttpURLConnection) url
										.openConnection();
								urlConnection.setDoInput(true);
								// Connect timeout of ten seconds; no read timeout is set here.
								urlConnection.setConnectTimeout(1000 * 10);
								urlConnection.connect();

								// The streams are fields so the outer finally block can close
								// whichever one an escaping exception left open.
								inputStream = urlConnection.getInputStream();
								fileOutputStream = new FileOutputStream(contentPath);

								int readStream = 0;
								byte[] buffer = new byte[4096];
								long total = 0;
								// The size comes from the row's metadata, not the HTTP response; a
								// non-numeric value throws here and the row is handled as a
								// failure.
								long contentSize = Long.parseLong(contents.getFileSize());
								
								startTime="" + new Date().getTime();
								
								while ((readStream = inputStream.read(buffer)) != -1) {
									total += readStream;
									fileOutputStream.write(buffer, 0, readStream);
									// Multiplies before dividing to keep integer precision; 2048
									// bytes of 8192 gives 204800 / 8192 = 25. A size of zero
									// throws ArithmeticException on the first chunk, and the row
									// then fails.
									progressCount = (int) ((total * 100) / contentSize);

									// UI update errors are swallowed here so they never stop the
									// stream.
									try {
										updateContentDisplayFragmentProgressBar();
										updateSyncFragmentProgressBar();

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								inputStream.close();
								fileOutputStream.close();
								
								// show notification in case manual content downloaded
								try {
									// If the notification step throws, the download entry and
									// success event below are skipped, but the file stays on disk.
									showManualContentNotification(content);
									DratevanLogger.debug(contents.getContentTitle() + " readStream: "+ total);
									
									/*
									 * Register Event of content download complete
									 */
									downlaodStatus="success";
									// Records the download before the event, so the next pass
									// treats this row as done.
									insertDownloadedContentEntry();
									registerDownloadCompleteEvent();
											
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}

							try {
								// Runs for downloaded and already-present rows alike, so the
								// counts refresh once per row.
								refreshCountOnSyncFragment();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							/*
							 * Delete the half downloaded file
							 */
							downlaodStatus="failure";
							DratevanLogger.warn("half file download delete " + contentPath);
							e.printStackTrace();
							if (contentPath != null) {
								deleteHalfDownloadedFile();
							}
							// Hides the sync panel after each failure; the next chunk of a later
							// row shows it again.
							hideProgressbar();
							if (contentPath != null) {
								registerDownloadCompleteEvent();
							}
						}

					}
				}

				// Closed only when search returned a cursor.
				cursor.close();
			}
			
			
			// Thumbnails and attachments run after the content loop, even when the Content table
			// gave no cursor.
			downloadThumbnailIcon();
			downloadMessageAttachment();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clears the downloading flag and hides the panel whether or not the pass threw.
			try {
				if (inputStream != null)
					inputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
				isDownloading = false;
				hideProgressbar();
			

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}


	/**
	 * Downloads every category's thumbnail_url into CMS/thambnails/<id> on each pass, replacing
	 * any file already there.
	 */
	private void downloadThumbnailIcon() {
		try {
			File dir_content = null;
			dir_content = context.getDir("CMS", Context.MODE_PRIVATE);
			dir_content = new File(dir_content + "/thambnails");
			dir_content.mkdirs();
			
			
			Cursor cursor = dataBaseManager.search("category", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String content = cursor.getString(cursor.getColumnIndex("data"));
						JSONObject message = new JSONObject(content);
						// A row without "id" throws outside the per-row try, which ends the whole
						// loop through the outer catch.
						String serializeId = message.getString("id");
						File whichFile = new File(dir_content + "/" + serializeId);
						if (!isInside(dir_content, whichFile)) {
							continue;
						}
						// Per-row try, so a bad URL or a missing thumbnail_url only skips that
						// category.
						try {
							String Url = message.getString("thumbnail_url");
							
							String path = whichFile.getAbsolutePath();

							URL url = new URL(Url);

							HttpURLConnection urlConnection;
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.setDoInput(true);
							urlConnection.setConnectTimeout(1000 * 10);
							urlConnection.connect();

							inputStream = urlConnection.getInputStream();
							fileOutputStream = new FileOutputStream(path);
							int readStream = 0;
							byte[] buffer = new byte[4096];
							long total = 0;
							while ((readStream = inputStream.read(buffer)) != -1) {
								total += readStream;
								fileOutputStream.write(buffer, 0, readStream);
							}
							inputStream.close();
							fileOutputStream.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				cursor.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Removes the partial file at contentPath; the boolean result of delete is not checked.
	 */
	private void deleteHalfDownloadedFile() {
		File file=new File(contentPath);
		file.delete();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * makes the base itself and sibling prefixes fail, e.g. /a/CMS2/x does not start with /a/CMS/.
	 * An IOException counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			return file.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * This method will register event of Content Downloaded successfully.
	 * @throws JSONException 
	 */
	private void registerDownloadCompleteEvent() throws JSONException {

		RegisterEvents registerEvents= RegisterEvents.getInstance(context);
		
		// START_TIME in the event is whatever startTime holds; on a failure before streaming
		// began, that is the earlier download's value, or null if none ran.
		String triggerTime = "" + new Date().getTime();
		registerEvents.registerEvent(triggerTime,"CONTENT_DOWNLOAD",getContentDownlodaEvent());
		
	}

	/**
	 * Acts only when a sync screen is registered; its context is cast to Activity to reach the UI
	 * thread.
	 */
	private void hideProgressbar() {
		if (syncFragmentContextMain != null && syncFragmentViewMain != null) {
			((Activity) syncFragmentContextMain).runOnUiThread(new Runnable() {
				public void run() {
					// linearLayout is the progress panel found by setSyncFragmentView.
					linearLayout.setVisibility(View.INVISIBLE);
				}
			});
		}
	
	}

	/**
	 * Refreshes the status list on the sync fragment
	 */
	private void refreshCountOnSyncFragment() {
		// Rebuilds the status list on the UI thread with the registered sync view and context.
		if (syncFragmentContextMain != null && syncFragmentViewMain != null) {
			((Activity) syncFragmentContextMain).runOnUiThread(new Runnable() {
				public void run() {
					generateStatusList(syncFragmentViewMain,
							syncFragmentContextMain);
				}
			});
		}
		
	}

	/**
	 * Insert the entry of downloaded content
	 */
	private void insertDownloadedContentEntry() {
		System.out.println("inserting into contentDownload");
		// Uses the static contentID of the row just written.
		persistenceService.createAndInsertContentDownload("contentDownload", contentID);
		
	}

	/**
	 * See {@link #notifyManualContent(String)}
	 * @param content
	 * @throws IOException
	 */
	private void showManualContentNotification(String content)
			throws IOException {
		// Reads config.xml from the app assets on every call; the flag must equal "true" exactly.
		XMLApplicationConfiguration appConfig  = new XMLApplicationConfiguration(context.getAssets().open("config.xml"));
		if(appConfig.getValue("manual-notifications-enable").equals("true")){
			DratevanLogger.warn(" contents.toString()"+ contents.toString());
			DratevanLogger.warn("contents.getID()"+ contents.getID());
			notifyManualContent(content);
		}
		
	}

	/**
	 * This code update the progress on the sync fragment
	 */
	private void updateSyncFragmentProgressBar() {
		// Called once per buffer read; each runnable reads progressCount, cursor and contents when
		// it runs, which may be after further chunks have arrived.
		if (syncFragmentContextMain != null && syncFragmentViewMain != null) {
			((Activity) syncFragmentContextMain).runOnUiThread(new Runnable() {
				public void run() {
					
					syncFragmentTextView
					.setText("We are Currently Downloading Data from Server.");
					
					linearLayout.setVisibility(View.VISIBLE);
					syncFragmentProgressBar.setProgress(progressCount);	
					textViewPercentage.setText("  Downloading Content: ");
					// Shows the one-based row number; the third row has position 2 and displays "
					// 3".
					customProgressDialog_textViewPercentage.setText(" "+(cursor.getPosition()+1));												
					textViewSyncMsg.setText("  Content Name:- ");
					customProgressDialog_textViewSyncMsg.setText(""+contents.getContentTitle());

				}
			});
		}
		
	}

	/**
	 * This code will update the progress bar of the content displays fragment
	 */
	private void updateContentDisplayFragmentProgressBar() {
		// Moves the bar only when the display screen registered this very content id through
		// setAll.
		if (contentID.equals(contentId) && flag) {
			progressBar.setIndeterminate(false);

			((Activity) contentDisplayFragmentContext).runOnUiThread(new Runnable() {

				public void run() {
					progressBar.setProgress(progressCount);
					// Hides the bar once the computed percent reaches exactly 100.
					if (progressCount == 100) {
						progressBar
								.setVisibility(View.INVISIBLE);
					}

				}
			});

		}
	}

	/**
	 * to get the instance of Context and View of fragment for getting
	 * ProgressBar Dialog
	 * 
	 * @param context
	 * @param fileId
	 * @param view
	 */
	public static void setAll(Context context, String fileId, View view) {

		// Must run before downloads so the progress bar and context exist when
		// updateContentDisplayFragmentProgressBar reads them.
		contentDisplayFragmentContext = context;
		contentId = fileId;
		contentDisplayFragmentView = view;
		progressBar = (ProgressBar) contentDisplayFragmentView
				.findViewById(R.id.progressBar);
		flag = true;
	}

	/**
	 * @param context
	 * @param syncFragmentView
	 */
	public static void setSyncFragmentView(Context context, View syncFragmentView) {

		// Looks up all sync-screen views at once and shows the panel right away; the runnables in
		// this class use these fields.
		syncFragmentContextMain = context;
		syncFragmentViewMain = syncFragmentView;
		syncFragmentProgressBar = (ProgressBar) syncFragmentViewMain
				.findViewById(R.id.customProgressDialog_progressBarSync);
		syncFragmentTextView = (TextView) syncFragmentViewMain
				.findViewById(R.id.customProgressDialog_textViewSyncSubMsg);	
		
		textViewPercentage = (TextView) syncFragmentViewMain
				.findViewById(R.id.textViewPercentage);	
		
		customProgressDialog_textViewPercentage = (TextView) syncFragmentViewMain
				.findViewById(R.id.customProgressDialog_textViewPercentage);	
		
		textViewSyncMsg = (TextView) syncFragmentViewMain
				.findViewById(R.id.textViewSyncMsg);	
		
		customProgressDialog_textViewSyncMsg = (TextView) syncFragmentViewMain
				.findViewById(R.id.customProgressDialog_textViewSyncMsg);

	
		linearLayout= (LinearLayout) syncFragmentViewMain
		.findViewById(R.id.linearLayout3);	
		linearLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread after doInBackground, so expired content is removed once per
		// pass.
		isDownloading = false;
		deleteExpiredContent();
	
	}

	FileOutputStream fileOutputStream = null;
	InputStream inputStream = null;

	/**
	 * this method will delete all the expired contents
	 */
	public void deleteExpiredContent() {
		try {

			DratevanLogger.warn("in deleteExpiredContent");

			// One shared parser; setJson replaces its document for each item, and
			// deleteContentFile sets it again.
			JSONParser pJsonParser = JSONParser.getInstance();
			ArrayList<String> contentList;
			// One timestamp for the whole sweep.
			long CurrentTime = new Date().getTime();
			long contentExpiryTime;
			contentList = persistenceService
					.getContentsFromDB(null);
			for (int i = 0; i < contentList.size(); i++) {
				pJsonParser.setJson(contentList.get(i));

				// expiry_date must be epoch milliseconds; a value that does not parse ends the
				// sweep through the outer catch.
				contentExpiryTime = Long.parseLong(pJsonParser
						.getValue("expiry_date"));

				DratevanLogger.warn("CurrentTime " + CurrentTime
						+ "-contentExpiryTime " + contentExpiryTime);
				// Expiry equal to now counts as expired; expiry 1000 with now 2000 is deleted.
				if (contentExpiryTime <= CurrentTime) {
					DratevanLogger.warn("deleteExpiredContent true");

					// The row is removed first, then its file, using the same JSON string.
					persistenceService.delete("content",
							contentList.get(i));
					deleteContentFile(contentList.get(i), pJsonParser);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param contentString
	 * @param pJsonParser
	 */
	private void deleteContentFile(String contentString,
			JSONParser pJsonParser) {
		// Picks the folder with the same type rule used when downloading and deletes only children
		// whose name equals the content's "name"; the id folder itself is kept.
		pJsonParser.setJson(contentString);
		String name = pJsonParser.getValue("name");
		String id = pJsonParser.getValue("id");
		String content_type = pJsonParser.getValue("content_type");	
		DratevanLogger.debug("deleteContentFile " + name + "--"+ id + "--" + content_type);
		String id_Path = null;
		if (content_type.equals("image")
				|| content_type.equals("gif")
				|| content_type.equals("video")
				|| content_type.equals("audio")
				|| content_type.equals("pdf")
				|| content_type.equals("ebook")
				|| content_type.equals("html5")
				|| content_type.equals("survey")
				|| content_type.equals("quiz")) {
			//image, gif, video, audio, pdf, ebook, html5, survey, quiz
			id_Path = context.getDir("CMS", Context.MODE_PRIVATE).getPath();
		
		} else {
			id_Path = context.getExternalCacheDir() + "/CMS";
		}	
		File dir_content = null;
		dir_content = new File(id_Path + "/" + id);
		if (!isInside(new File(id_Path), dir_content)) {
			return;
		}
		// A missing folder is not a directory, so nothing is deleted.
		if (dir_content.isDirectory()) {
			File[] children = dir_content.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (children[i].getName().equals(name)) {
					children[i].delete();
				}
			}
		}		
	}

	

	/**
	 * Posts a notification only when the play type found is MANUAL. whichPlayType keeps the last
	 * category that has play_type, but category_id_object ends as the last category of all. With a
	 * first category marked MANUAL and a second without play_type, the intent carries the second
	 * one's id.
	 */
	public void notifyManualContent(String syncResponse) {
		String whichPlayType = "";
		org.json.me.JSONObject category_id_object = null;
		JSONParser jsonParser = JSONParser.getInstance();
		try {
			jsonParser.setJson(syncResponse);
			Vector<String> categorList = jsonParser
					.getArray("category_id_list");

			for (int index = 0; index < categorList.size(); index++) {

				category_id_object = new org.json.me.JSONObject(
						categorList.get(index));

				if (category_id_object.has("play_type"))
					whichPlayType = category_id_object.get("play_type")
							.toString();

			}

			// Reparses the same JSON so the icon and title below come from this content.
			contents = new ContentDetails(syncResponse);

			if (whichPlayType.equalsIgnoreCase("MANUAL")) {
				// Picks a small icon by content type, ignoring case; unknown types get the
				// launcher icon.
				int imageResId = 0;

				if (contents.getType().equalsIgnoreCase("powerpoint")) {
					imageResId = R.drawable.ppt;
				} else if (contents.getType().equalsIgnoreCase("pdf")) {
					imageResId = R.drawable.pdf;
				} else if (contents.getType().equalsIgnoreCase("image")) {
					imageResId = R.drawable.image;
				} else if (contents.getType().equalsIgnoreCase("gif")) {
					imageResId = R.drawable.gif;
				} else if (contents.getType().equalsIgnoreCase("video")) {
					imageResId = R.drawable.video;
				} else if (contents.getType().equalsIgnoreCase("audio")) {
					imageResId = R.drawable.audio;
				} else if (contents.getType().equalsIgnoreCase("ebook")) {
					imageResId = R.drawable.ebook;
				} else if (contents.getType().equalsIgnoreCase("word")) {
					imageResId = R.drawable.text;
				} else if (contents.getType().equalsIgnoreCase("excel")) {
					imageResId = R.drawable.excel;
				} else if (contents.getType().equalsIgnoreCase("quiz")) {
					imageResId = R.drawable.quiz;
				} else if (contents.getType().equalsIgnoreCase("html5")) {
					imageResId = R.drawable.html;
				} else if (contents.getType().equalsIgnoreCase("survey")) {
					imageResId = R.drawable.survey;
				} else if (contents.getType().equalsIgnoreCase("text")) {
					imageResId = R.drawable.text;
				} else {
					imageResId = R.drawable.launcher;
				}
				Intent intent = new Intent(context, BaseActivity.class);
				intent.putExtra("content", syncResponse);
				intent.putExtra("category_id", category_id_object
						.getValue("category_id").toString());
				intent.putExtra("categorytest", category_id_object
						.getValue("category_id").toString());
				intent.putExtra("isManualContent", true);
				DratevanLogger.debug("alarm receiver category_id:"
						+ category_id_object.getValue("category_id"));
				DratevanLogger
						.debug("alarm receiver content:" + syncResponse);

				// Request code joins id and category id as text before parsing, so "12" and "7"
				// give 127. A result too large for int throws and no notification is shown.
				PendingIntent pIntent = PendingIntent.getActivity(context,
						Integer.parseInt(contents.getID()
								+ category_id_object.getValue("category_id")),
						intent, 0);
				// Starts at once, then vibrates 300 ms and pauses 1000 ms, four times.
				long pattern[] = { 0, 300, 1000, 300, 1000, 300, 1000, 300,
						1000 };
				Uri notificationSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Notification n = new NotificationCompat.Builder(
						context)
						.setTicker("New Broadcast Content Downloaded")
						.setContentTitle(contents.getContentTitle())
						.setContentText(contents.getContentTitle() + ", "
								+ "Click To See !!!")
						.setSmallIcon(imageResId).setContentIntent(pIntent)
						.setSound(notificationSound).setVibrate(pattern)
						.build();

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(context.NOTIFICATION_SERVICE);
				// Removes the notification when the user taps it.
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				// Keyed by content id, so a later notification for the same content replaces this
				// one.
				notificationManager.notify(Integer.parseInt(contents.getID()),
						n);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * @return
	 */
	public HashMap<String, String> getContentDownlodaEvent() {
		// Built from the current contents, startTime and downlaodStatus; END_TIME is the moment
		// this map is made.
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("CONTENT_ID", contents.getID());
		eventHashMap.put("CONTENT_NAME", contents.getContentTitle());
		eventHashMap.put("CONTENT_TYPE", contents.getType());
		eventHashMap.put("START_TIME", startTime );
		eventHashMap.put("END_TIME", "" + new Date().getTime());
		eventHashMap.put("DOWNLOAD_STATUS", downlaodStatus);
		return eventHashMap;
	}
	
	
	/**
	 * @param view
	 * @param context
	 */
	public void generateStatusList(View view, Context context) {
		try {
			ListView lvExp = (ListView) view.findViewById(R.id.lvExp);
			
			DratevanLogger.warn("inside generateStatusList");
			 ArrayList<String> countNameList = new ArrayList<String>();
			 ArrayList<String> countRowContentList = new ArrayList<String>();
			 ArrayList<String> countRowContentList1 = new ArrayList<String>();
			
			 persistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
			 
				// Day, month and year separated by spaces, then 24-hour time.
				Format formatter = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
			
			countNameList.add("Channels");
			countRowContentList.add(persistenceService.getChannelList().size()+"");
			// The last sync date is stored as an epoch-millisecond string.
			Date channelDate = new Date(Long.parseLong(persistenceService.getLastSyncDate("category")));
			countRowContentList1.add(formatter.format(channelDate).toString());
				
			countNameList.add("Total Contents");
			countRowContentList.add(persistenceService.getContentsFromDB(null).size()+"");
			Date totalContentDate = new Date(Long.parseLong(persistenceService.getLastSyncDate("Content")));	
			countRowContentList1.add(formatter.format(totalContentDate).toString());
			
			
			countNameList.add("Downloaded Contents");
			countRowContentList.add(persistenceService.getDownloadedVisibleContent()+"");
			
			// Empty text keeps the three lists the same length for the adapter.
			countRowContentList1.add("");

		lvExp.setAdapter(new ListItemAdapter(context,
				countNameList, countRowContentList,countRowContentList1));
		} catch (Exception e) {
			e.printStackTrace();
			
		}


	}
	
	
	/**
	 * Saves each broadcast message attachment that has a "url" to message_content/<id>/<nm>,
	 * skipping files already present and messages with an empty URL.
	 */
	private void downloadMessageAttachment() {
		try {
			File dir_content = null;
			dir_content = context.getDir("message_content", Context.MODE_PRIVATE);
			String path = dir_content.getAbsolutePath();

			// Selects only messages whose cl column is not the empty JSON array.
			Cursor cursor = dataBaseManager.newRawQuery("select * from broadcast_message where cl <> '[]' ;", null);
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex("data"));

				JSONObject message = new JSONObject(content);
				if (message.has("url")) {

					System.out.println("****************************************************");
					File file = new File(path + "/" + message.getString("id"));
					String folderPath = file.getAbsolutePath();

					File file1 = new File(folderPath + "/" + message.getString("nm"));
					// Same folder check as for content: both the id folder and the file name must
					// stay inside their parents.
					if (!isInside(dir_content, file) || !isInside(file, file1)) {
						continue;
					}
					// mkdir makes a single level; its parent already exists because getDir created
					// it.
					new File(folderPath).mkdir();

					System.out.println("file.exists() " + file1.exists());

					// An existing file is left untouched, so each attachment is fetched once.
					if (!file1.exists()) {

						String Url = message.getString("url");
						System.out.println("attachment URL = " + Url);

						try {
							if (!Url.equals("")) {
								URL url = new URL(Url);

								HttpURLConnection urlConnection;
								urlConnection = (HttpURLConnection) url.openConnection();
								urlConnection.setDoInput(true);
								urlConnection.setConnectTimeout(1000 * 10);
								urlConnection.connect();

								inputStream = urlConnection.getInputStream();
								fileOutputStream = new FileOutputStream(folderPath + "/" + message.getString("nm"));
								int readStream = 0;
								byte[] buffer = new byte[4096];
								while ((readStream = inputStream.read(buffer)) != -1) {
									fileOutputStream.write(buffer, 0, readStream);
								}
								inputStream.close();
								fileOutputStream.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
