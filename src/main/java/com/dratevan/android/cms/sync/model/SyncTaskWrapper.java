/*
 * Runs one background content sync through a shared task and acts on how it ended. The constructor
 * builds a login JSON from saved preferences, but only when a user name is stored; only then does
 * it create the request builder, the communication and persistence services and the task. The
 * task's execute step runs an AllSyncState with the registered observers and stores a result
 * string. Its postExecute step reads that string and then refreshes the status list, starts
 * background downloads, sends the user back to login, or shows a failure or upgrade dialog. Static
 * fields share the context, the view, the progress layout and the task, and setView supplies the
 * view parts that postExecute updates.
 */
package com.dratevan.android.cms.sync.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.model.AutoScheduleContent;
import com.dratevan.android.cms.commons.model.DownloadReceiver;
import com.dratevan.android.cms.commons.model.NetworkChangeReceiver;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.ListItemAdapter;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.gcm.GCMRegisterAndSendToServer;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.implementation.DefaultSyncRequestBuilder;
import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncObserver;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.options.AllSyncState;
import com.dratevan.component.json.parser.JSONParser;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class SyncTaskWrapper {
	/**
	 * Outcome of the latest run. It is "" while running and "true" on success; otherwise it holds
	 * the exception message, or "SYNC FAILED" when the exception had no message. postExecute
	 * branches on this value.
	 */
	String result;
	SharedPreferences prefs;
	CustomAlertDialog syncCompletion;
	JSONParser jsonParser;
	DownloadManager downloadManager;
	long downloadReference;
	/**
	 * Static, so every instance shares it, and setView replaces it; later callbacks and dialogs
	 * use whichever context was set last.
	 */
	static Context appContext;
	protected JSONParser parserInstance;
	/**
	 * Set by setView; postExecute refreshes the status list only when this is non-null and the
	 * context is an Activity.
	 */
	private static View  syncFragmentView;

	private ISyncRequestBuilder requestBuilder;
	private ISyncCommunicationService communicationService;
	private ISyncPersistenceService persistenceService;
	
	/**
	 * Raw Vector that is expected to hold ISyncObserver objects; each one is attached to the fresh
	 * AllSyncState made on every execute, and syncTaskDeclare adds the task itself.
	 */
	protected Vector observers = new Vector();
	public SyncTaskWrapper(Context context){
		appContext= context;
		try {
			prefs=context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
			JSONObject user=new JSONObject();
			// An empty stored user name means no saved login: user becomes null, so this instance
			// builds no services and no task.
			if(!"".equals(prefs.getString("USER_NAME", ""))) {
				user.put("login", prefs.getString("USER_NAME", ""));
				user.put("password", prefs.getString("PASSWORD",""));
				
				// Version details sit in their own try so that a failed package lookup still
				// leaves login and password in the request JSON.
				try {
					user.put("version", appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
					user.put("client", "android");
					user.put("checkVersion", Constants.versionCheck);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			else {
				user= null;
			}
			
			if(user!=null) {
				requestBuilder = DefaultSyncRequestBuilder.getInstance(user.toString(), 1000);
				communicationService = DefaultSyncCommunicationService.getDefaultSyncCommunicationService(context);
				persistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
				syncTaskDeclare();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Static and replaced on each construction that finds a saved user; the static setView,
	 * removeView and startSync act on the latest one.
	 */
	public static SyncTask syncTask;
	static LinearLayout linearLayout;
	String startTime;
	/**
	 * Builds the task around an ApplicationService, whose execute performs the sync and whose
	 * postExecute handles the result. It then adds the task to observers so it is attached to
	 * every AllSyncState run.
	 */
	public void syncTaskDeclare() {

		syncTask = new SyncTask(appContext,
				new ApplicationService() {
					@Override
					public void postExecute() {
						
						 AutoScheduleContent autoScheduleContent = AutoScheduleContent.getInstance(appContext);
							try {
								// generateStatusList touches views, so it is posted to the UI
								// thread; without an Activity or a registered view the list is
								// left as it is.
								if (appContext instanceof Activity && syncFragmentView != null ) {
									
									((Activity)appContext).runOnUiThread(new Runnable() {
									   
										@Override
									   public void run() 
									   {
										   generateStatusList(syncFragmentView,appContext);
									   }
									});

								}

								DratevanLogger.debug("inside autoschedule");
								autoScheduleContent.scheduleAutomatiContents();
							} catch (Exception e) {
								e.printStackTrace();

							}
						  JSONParser parserInstance = JSONParser.getInstance();

					
						// Three outcomes come from execute: "true", the exact exception message
						// "Authentication Failed", and anything else, which is parsed as a JSON
						// server reply.
						if(result.equals("true"))
						{

							Toast.makeText(appContext,
									"Sync Completed Successfully",
									Toast.LENGTH_SHORT).show();
							
							//start download
							Handler handler = new Handler(Looper.getMainLooper());
							// Posted to the main looper. The shared download task starts only when
							// it is not already downloading, and reset is called before each new
							// run.
							handler.post(new Runnable() {

							   @SuppressLint("NewApi")
							   public void run() {
							       DratevanLogger.debug("#############RUN##########");
							       BackgroundDownloadSyncTask downloadSyncTask = BackgroundDownloadSyncTask.getInstance(appContext);
							       DratevanLogger.debug("isRunning: " + downloadSyncTask.isDownloading());
							       if(!downloadSyncTask.isDownloading()){
							          downloadSyncTask.reset();
							          // On Honeycomb and later, executeOnExecutor uses the thread
							          // pool so the download does not wait behind other AsyncTasks
							          // on the default serial executor.
							          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							             downloadSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							          }else{
							             downloadSyncTask.execute();
							          }
							       }
							   }
							});
							//end download
							
							
							   try {
									// Wrapped in try because linearLayout stays null until setView
									// has run.
									linearLayout.setVisibility(View.INVISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					
						else if (result.equals("Authentication Failed")) {

							// Clearing USER_NAME means later constructions build no task until
							// login stores credentials again.
							prefs.edit().putString("USER_NAME", "").commit();
							prefs.edit().putString("PASSWORD","").commit();
							throwToLoginScreen();
							showPasswordChangeNotification();
						} else {
							jsonParser = JSONParser.getInstance();
							jsonParser.setJson(result);
							String status = jsonParser.getValue("status");
							// Read now: the parser is shared, and another reply (the subscribe request's)
							// may be parsed before the user answers the upgrade dialog.
							final String upgradeUrl = jsonParser.getValue("data");
							// A missing or empty status is reported as a connection failure; Ok
							// clears the running flag, hides the progress layout and empties
							// result.
							if(status==null||status.equals(""))
							{
								CustomAlertDialog syncCompletion = new CustomAlertDialog(appContext, new OnCustomAlertDialogClickListener() 
								{


									@Override
									public void positiveButtonOnClick(Context context) 
									{
									Constants.isSyncRunning = false;
									linearLayout.setVisibility(View.GONE);
										result = "";
									}

									@Override
									public void negativeButtonOnClick(Context context) 
									{

									}
								});

								syncCompletion.setTitle("Sync Failed");
								syncCompletion.setMessage("Please check your internet/server connection then retry. .");
								syncCompletion.changeIcon(R.drawable.error);
								syncCompletion.displayDialog(true, "Ok", false, null);
								
								
							}
							else 
							if(status.toLowerCase().equals("upgrade_minor")){
								// Minor upgrade: offer the update, the user may skip it

								syncCompletion = new CustomAlertDialog(appContext, new OnCustomAlertDialogClickListener() {
									
									@Override
									public void positiveButtonOnClick(Context context) {
										
										syncCompletion.dismiss();
										openBrowser(upgradeUrl.toString());
									}
									
									@Override
									public void negativeButtonOnClick(Context context) {
										// Choosing No sets versionCheck to "false", which later
										// constructions send as checkVersion in the login JSON.
										Constants.versionCheck = "false";
										
									}
								});
								syncCompletion.setTitle("Upgrade Minor");
								// The reply is parsed again because the shared parser may now hold
								// another reply; message is then read from it.
								parserInstance.setJson(result);
								syncCompletion.setMessage(parserInstance.getValue("message"));
								syncCompletion.changeIcon(R.drawable.success);
								syncCompletion.displayDialog(true, "Yes", true, "No");
							}

							else if (status.toLowerCase().equals("upgrade_major")){
								// Major upgrade: only the update option is offered
								syncCompletion = new CustomAlertDialog(appContext, new OnCustomAlertDialogClickListener() {

									@Override
									public void positiveButtonOnClick(Context context) {
										syncCompletion.dismiss();
										openBrowser(upgradeUrl.toString());

									}

									@Override
									public void negativeButtonOnClick(Context context) {

									}
								});
								syncCompletion.setTitle("Upgrade Major");
								parserInstance.setJson(result);
								syncCompletion.setMessage(parserInstance.getValue("message"));
								syncCompletion.changeIcon(R.drawable.warning);
								// Only a Yes button is shown, so the major upgrade cannot be
								// skipped from this dialog.
								syncCompletion.displayDialog(true, "Yes", false, null);
							}
						}
					}
					// Posts notification id 100 with auto-cancel. Its one-shot pending intent,
					// request code 101, opens LoginActivity on top of its parent back stack, and
					// the default notification sound is played.
					private void showPasswordChangeNotification() {

						NotificationCompat.Builder mBuilder =
								new NotificationCompat.Builder(appContext);
						mBuilder.setSmallIcon(R.drawable.launcher);
						mBuilder.setContentTitle("Your Password Has Been Changed.");
						mBuilder.setContentText("Please Enter New Password.");
						Intent resultIntent = new Intent(appContext, LoginActivity.class);
						resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

						TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
						// Adds the back stack for the Intent (but not the Intent itself)
						stackBuilder.addParentStack(LoginActivity.class);
						// Adds the Intent that starts the Activity to the top of the stack
						stackBuilder.addNextIntent(resultIntent);
						PendingIntent resultPendingIntent =
								stackBuilder.getPendingIntent(
										101,
										PendingIntent.FLAG_ONE_SHOT
										);
						mBuilder.setContentIntent(resultPendingIntent);
						Notification notification = mBuilder.build();

						notification.flags |= Notification.FLAG_AUTO_CANCEL;



						NotificationManager mNotificationManager =
								(NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
						// mId allows you to update the notification later on.
						mNotificationManager.notify(100, notification);


						Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone ringTone = RingtoneManager.getRingtone(appContext, ring);
						ringTone.play();
					}
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the task and
					// removes the activities above it.
					private void throwToLoginScreen() {
						Intent loginIntent= new Intent(appContext,LoginActivity.class );
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						appContext.startActivity(loginIntent);
					}
					
					
					// Runs off the UI thread. It sets the running flag and syncs with a new
					// AllSyncState carrying every observer; sync reports failure by throwing. On
					// success it sets result to "true" and logs a SYNC event with start and end
					// times.
					@Override
					public void execute() {
						try {
							startTime = ""+new Date().getTime();
							result = "";
							Constants.isSyncRunning = true;
							
							AllSyncState allSyncState = new AllSyncState(persistenceService, communicationService, requestBuilder);
							for (int i = 0; i < observers.size(); i++) {
								allSyncState.addObserver((ISyncObserver) observers.elementAt(i));
							}
				
							allSyncState.sync();
							
							result = "true";
							Constants.isSyncRunning = false;
							
							RegisterEvents registerEvents = RegisterEvents.getInstance(appContext);
							String triggerTime = ""+new Date().getTime();
							registerEvents.registerEvent(triggerTime, "SYNC", getSyncEvent());

						} catch (Exception e) {
							DratevanLogger.info("MenuActivity"," startSync Execute "+e.toString());
							e.printStackTrace();
							Constants.isSyncRunning = false;
							// An exception without a message becomes "SYNC FAILED" and sets
							// NetworkChangeReceiver.FLAG; any other message is kept as it is, for
							// example "Authentication Failed", which postExecute then matches.
							if (e.getMessage() == null) {
								result = "SYNC FAILED";
								NetworkChangeReceiver.FLAG = true;
							} else {
								result = e.getMessage();
							}
						}

					}
				});

		observers.add(syncTask);
	}
	
	/**
	 * Needs a task built by an earlier construction. The layout is looked up first, so if
	 * registerView throws, syncFragmentView stays unset and the layout is not made visible.
	 */
	public static void setView(View view,Context context)
	{
		try {

			appContext = context;
			linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
			syncTask.registerView(view,appContext);
			syncFragmentView =view;
			linearLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Detaches the view from the current task; a missing task is caught and printed.
	 */
	public static void removeView()
	{
		try {
			syncTask.unRegisterView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@SuppressLint("NewApi")
	public void startSync() {
		try {
			//REGISTER FOR GCM 
			GCMRegisterAndSendToServer register = new GCMRegisterAndSendToServer(appContext);
			register.subscribeForNotifications();

			//END OF GCM REGISTER

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				syncTask.execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Enqueues a DownloadManager download of the URL into the app's external Downloads directory,
	 * named after the last path segment, over Wi-Fi or mobile but not roaming. The id is handed to
	 * DownloadReceiver and the Activity is then finished. Any exception, including a cast failure
	 * after enqueueing, shows the Download Manager toast.
	 */
	public void openBrowser(String urlString) {
		try {

			downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri Download_Uri = Uri.parse(urlString);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

			//Restrict the types of networks over which this download may proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			//Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);
			//Set the local destination for the downloaded file to a path within the application's external files directory
			request.setDestinationInExternalFilesDir(appContext,Environment.DIRECTORY_DOWNLOADS,Download_Uri.getLastPathSegment());
			//Enqueue a new download and save the referenceId
			downloadReference = downloadManager.enqueue(request);
			DownloadReceiver.downloadReference = downloadReference;
			((Activity)appContext).finish();

		}catch (Exception e) {
			Toast.makeText(appContext, "Please enable your Download Manager", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	/**
	 * START_TIME comes from the latest execute and END_TIME is the current time; both are epoch
	 * milliseconds as strings.
	 */
	public HashMap<String, String> getSyncEvent(){
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("START_TIME",startTime);
		eventHashMap.put("END_TIME",""+new Date().getTime());		
		return eventHashMap;
	}
	/**
	 * Builds three rows in parallel lists, so index i of each list belongs to the same row. The
	 * last-sync values are parsed as epoch milliseconds; a non-numeric value makes parseLong
	 * throw, and the catch leaves the adapter unchanged.
	 */
	public void generateStatusList(View syncFragmentViewMain,Context syncFragmentContextMain)
	{
		try {
			
			ListView listView=(ListView) syncFragmentViewMain.findViewById(R.id.lvExp);
			
			DratevanLogger.warn("inside generateStatusList");
			ArrayList<String> categoryNameList = new ArrayList<String>();
			ArrayList categoryCountList = new ArrayList();
			ArrayList<String> categoryLastSyncList = new ArrayList<String>();

			// Replaces the instance's persistenceService field with the one for the given context.
			persistenceService = DefaultSyncPersistenceService.getPersistenceService(syncFragmentContextMain);
			// Day, month and year separated by spaces, then 24-hour time in the device's default
			// time zone.
			Format formatter = new SimpleDateFormat("dd MM yyyy HH:mm:ss");

			categoryNameList.add("Channels");
			
			categoryCountList.add(new StringBuilder().append(persistenceService.getChannelList().size()).toString());
			Date date = new Date(Long.parseLong(persistenceService.getLastSyncDate("category")));
			categoryLastSyncList.add(formatter.format(date).toString());
			
			categoryNameList.add("Total Contents");
			
			categoryCountList.add(new StringBuilder().append(persistenceService.getContentsFromDB(null).size()).toString());
			Date date1 = new Date(Long.parseLong(persistenceService.getLastSyncDate("Content")));
			categoryLastSyncList.add(formatter.format(date1).toString());
			
			
			categoryNameList.add("Downloaded Contents");
			
			// The downloaded row has no sync date, so an empty string keeps the three lists the
			// same length.
			categoryCountList.add(new StringBuilder().append(""+persistenceService.getDownloadedVisibleContent()).toString());
			categoryLastSyncList.add("");
			
			System.out.println(listView);
			System.out.println(syncFragmentContextMain);
			System.out.println(categoryNameList);
			System.out.println(categoryCountList);
			System.out.println(categoryLastSyncList);
			listView.setAdapter(new ListItemAdapter(syncFragmentContextMain, categoryNameList, categoryCountList, categoryLastSyncList));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
