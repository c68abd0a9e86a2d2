/*
 * Loads the watch-later content list in the background and hands it to the activity. A progress
 * dialog is shown first, and the persistence service is looked up and queried inside
 * doInBackground. onPostExecute then passes the list to getWatchLaterContents labelled "WATCH
 * LATER" and cancels the dialog.
 */
package com.dratevan.android.cms.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;

public class FetchWatchLaterAsyncTask extends AsyncTask<Void, Void, ArrayList<String>>
{

	BaseActivity context;

	private CustomProgressDialog customProgressDialog;
	private ProgressDialog dialog;

	public FetchWatchLaterAsyncTask()
	{

	}

	public FetchWatchLaterAsyncTask(BaseActivity baseActivity)
	{
		this.context = baseActivity;

	}

	@Override
	protected void onPreExecute()
	{

		customProgressDialog = new CustomProgressDialog(context, "Fetching watch later contents...", "please wait...", 0);

		customProgressDialog.show();
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params)
	{

		// Unlike the other fetch tasks, this one looks up the service on the worker thread on each
		// run rather than in the constructor.
		ISyncPersistenceService defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
		return defaultSyncPersistenceService.getWatchLaterContentList();
	}

	@Override
	protected void onPostExecute(ArrayList<String> watchchLaterConent)
	{

		try
		{

			context.getWatchLaterContents("WATCH LATER", watchchLaterConent);
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		customProgressDialog.cancel();
	}

}
