/*
 * Shows sync status for channels and contents and lets the user start a sync or a reset.
 * onCreateView inflates the layout, init binds the buttons and list, and generateStatusList fills
 * a three-row list from the persistence service. Sync state is read from the shared flags
 * Constants.isSyncRunning and BackgroundDownloadSyncTask.isDownloading; when either is set, the
 * running tasks are handed this view, otherwise the progress area is hidden. Because the list
 * view, data lists, context and service are static, the static generateStatusList draws into the
 * list view bound by the latest init.
 */
package com.dratevan.android.cms.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.ListItemAdapter;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.gcm.GCMRegisterAndSendToServer;
import com.dratevan.android.cms.sync.model.BackgroundDownloadSyncTask;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.sync.model.SyncTaskWrapper;
import com.dratevan.android.cms.sync.view.ResetDialog;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.component.json.parser.JSONParser;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyncFragment extends Fragment
{

	public View				syncFragmentView;
	protected JSONParser	parserInstance;
	/**
	 * Static so the static generateStatusList can reach it; each onCreateView replaces it through
	 * init.
	 */
	private static ListView			listView;
	/**
	 * Three parallel lists, one entry per status row at the same index; all three are rebuilt from
	 * scratch on each generateStatusList call.
	 */
	private static ArrayList<String>		nameList;
	private static ArrayList<String>		lastSyncDateList;
	private static ArrayList<String>		syncCountList;
	private Button					txtView_refresh;
	private Button					txtView_reset;
	private static ISyncPersistenceService persistenceService;
	private CustomAlertDialog	customAlertDialog;
	private TextView txtViewTitle;
	SharedPreferences 				prefs; 
	LinearLayout linearLayout;
	/**
	 * Read by the static generateStatusList, so it must be assigned before that method runs, which
	 * onCreateView does.
	 */
	static Context					context;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		BaseActivity baseActivity = (BaseActivity)getActivity();
		baseActivity.setActionBarView();
		syncFragmentView = inflater.inflate(R.layout.sync_fragment, container,
				false);
		// init must run after syncFragmentView is assigned, since it looks up the progress layout
		// through that field rather than its parameter.
		this.init(syncFragmentView);
		persistenceService = DefaultSyncPersistenceService.getPersistenceService(getActivity());
		// Assigned before generateStatusList below, which reads this static context.
		context = this.getActivity();

		this.generateStatusList();
		
		DratevanLogger.debug("//////////////////////////////////////////////////////////////////////////////////////Constants.isSyncRunning "+Constants.isSyncRunning);
		
		// With no sync and no download running, the progress area is hidden; otherwise the running
		// tasks are given this new view so their progress shows here.
		if (Constants.isSyncRunning == false && BackgroundDownloadSyncTask.isDownloading  == false) { 
			linearLayout.setVisibility(View.INVISIBLE);
		} else {
			if (Constants.isSyncRunning == true || BackgroundDownloadSyncTask.isDownloading  == true) { 
				SyncTaskWrapper.setView(syncFragmentView, this.getActivity());
				BackgroundDownloadSyncTask.setSyncFragmentView(this.getActivity(), syncFragmentView);

			}
		}

		
		// Arguments with login set to the string "true" register for notifications, attach this
		// view to the sync tasks, and start a sync unless one is already running; any failure is
		// only printed and the view is still returned.
		if(this.getArguments() != null)
			{ 
				// An arguments bundle without a "login" entry counts as not coming from login.
				if("true".equals(this.getArguments().get("login")))
				{
					try
					{

						GCMRegisterAndSendToServer gcmRegisterServer = new GCMRegisterAndSendToServer(getActivity());
						gcmRegisterServer.subscribeForNotifications();
						SyncTaskWrapper syncTaskWrapper = new SyncTaskWrapper(this.getActivity());
						SyncTaskWrapper.setView(syncFragmentView, this.getActivity());
						BackgroundDownloadSyncTask.setSyncFragmentView(this.getActivity(), syncFragmentView);

						if(Constants.isSyncRunning == false && BackgroundDownloadSyncTask.isDownloading == false){
							syncTaskWrapper.startSync();
						}


					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
			}
			
		else{
				this.generateStatusList();
				
			}
		

		return syncFragmentView;
	}


	/**
	 * Rebuilds the rows Channels, Total Contents and Downloaded Contents with their counts and
	 * last-sync times, then sets a new adapter on the static list view. A stored time of "0" shows
	 * as "-"; any other value is read as epoch milliseconds and formatted as day, month, year and
	 * time. A non-numeric stored time, or a call before init has set the list view, throws inside
	 * the try, is printed, and leaves the list with its previous adapter.
	 */
	public static void generateStatusList()
	{
		try{
			DratevanLogger.warn("inside generateStatusList");
			nameList = new ArrayList<String>();
			syncCountList = new ArrayList<String>();
			lastSyncDateList = new ArrayList<String>();

			persistenceService = DefaultSyncPersistenceService.getPersistenceService(context);

			java.text.Format formatter = new SimpleDateFormat("dd MM yyyy HH:mm:ss");

			nameList.add("Channels");
			syncCountList.add("" + persistenceService.getChannelList().size());
			// The channel row takes its time from the "category" key, the contents row below from
			// "Content".
			long timestamp = Long.parseLong(persistenceService.getLastSyncDate("category"));

			if (timestamp == 0) {
				lastSyncDateList.add("-");
			} else {
				Date date = new Date(timestamp);
				lastSyncDateList.add(formatter.format(date).toString());
			}

			nameList.add("Total Contents");
			syncCountList.add(""
					+ persistenceService.getContentsFromDB(null).size());
			timestamp = Long.parseLong(persistenceService.getLastSyncDate("Content"));
			if (timestamp == 0) {
				lastSyncDateList.add("-");
			} else {
				Date date = new Date(timestamp);
				lastSyncDateList.add(formatter.format(date).toString());
			}

			nameList.add("Downloaded Contents");
			syncCountList.add(""
					+ persistenceService.getDownloadedVisibleContent());
			// An empty date keeps the three lists the same length for the adapter.
			lastSyncDateList.add("");

			listView.setAdapter(new ListItemAdapter(context, nameList, syncCountList, lastSyncDateList));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}



	private void init(View view)
	{
		txtView_refresh = (Button) view.findViewById(R.id.textView_Refresh);
		txtView_reset = (Button) view.findViewById(R.id.textView_Reset);
		listView = (ListView) view.findViewById(R.id.lvExp);
		txtViewTitle = (TextView)view.findViewById(R.id.title_TxtView);
		this.linearLayout = (LinearLayout) syncFragmentView.findViewById(R.id.linearLayout3);

		txtView_refresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Status is redrawn first, then a sync starts only if neither a sync nor a
				// download is running; otherwise a one-button alert reports it.
				SyncFragment.this.generateStatusList();

				if(Constants.isSyncRunning == false && BackgroundDownloadSyncTask.isDownloading  == false) { 

					SyncTaskWrapper syncTaskWrapper = new SyncTaskWrapper(SyncFragment.this.getActivity());
					SyncTaskWrapper.setView(syncFragmentView, SyncFragment.this.getActivity());
					BackgroundDownloadSyncTask.setSyncFragmentView(SyncFragment.this.getActivity(), syncFragmentView);

					syncTaskWrapper.startSync();


				}else{


					customAlertDialog = new CustomAlertDialog(getActivity(), new OnCustomAlertDialogClickListener() {

						@Override
						public void positiveButtonOnClick(Context context) {
							// The Ok button only closes the alert; the negative handler does
							// nothing.
							customAlertDialog.cancel();
						}

						@Override
						public void negativeButtonOnClick(Context context) {

						}
					});
					customAlertDialog.setTitle("Alert");
					customAlertDialog.setMessage("Sync is running !!!");
					customAlertDialog.changeIcon(R.drawable.warning);
					customAlertDialog.displayDialog(true, "Ok", false, null);
					customAlertDialog.show();

				}

				
			}
		});		
		txtView_reset.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Reset is offered only while nothing is syncing or downloading; otherwise the
				// same alert as for refresh is shown.
				if (Constants.isSyncRunning == false && BackgroundDownloadSyncTask.isDownloading == false) {
					ResetDialog dialog = new ResetDialog(
							SyncFragment.this.getActivity());
					// Swallow the menu key while the reset dialog is open
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							boolean val = false;
							if (keyCode == KeyEvent.KEYCODE_MENU) {
								DratevanLogger.info("SyncTask",
										"** MENU Pressed progressDialog ");
								// Returning true consumes the menu key; every other key returns
								// false and goes on to the dialog's normal handling.
								val = true;
							}
							return val;
						}
					});
					// Not cancelable, so the back key doesn't dismiss it.
					dialog.setCancelable(false);
					dialog.show();
				} else {
					
					customAlertDialog = new CustomAlertDialog(getActivity(), new OnCustomAlertDialogClickListener() {

						@Override
						public void positiveButtonOnClick(Context context) {
							customAlertDialog.cancel();
						}

						@Override
						public void negativeButtonOnClick(Context context) {

						}
					});
					customAlertDialog.setTitle("Alert");
					customAlertDialog.setMessage("Sync is running !!!");
					customAlertDialog.changeIcon(R.drawable.warning);
					customAlertDialog.displayDialog(true, "Ok", false, null);
					customAlertDialog.show();
					
					}

			}
		});
	}




}
