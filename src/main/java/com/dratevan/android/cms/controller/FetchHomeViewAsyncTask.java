/*
 * Loads the home view data in the background with a progress dialog shown around the work.
 * onPreExecute shows the dialog. doInBackground reads the channel list and the content list
 * limited by 10 from the persistence service and puts them in a Bundle. onPostExecute gives the
 * bundle to the activity's getHomeView and then cancels the dialog.
 */
package com.dratevan.android.cms.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FetchHomeViewAsyncTask extends AsyncTask<Void, Void, Bundle>
{

	BaseActivity context;
	ChannelListViewFragmentActivity instance;

	private CustomProgressDialog customProgressDialog;
	private ProgressDialog dialog;
	private ISyncPersistenceService defaultSyncPersistenceService;

	public FetchHomeViewAsyncTask()
	{

	}

	public FetchHomeViewAsyncTask(BaseActivity baseActivity)
	{

		this.context = baseActivity;
		// The service is looked up once here, on the UI thread, so doInBackground only has to call
		// it.
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
	}

	@Override
	protected void onPreExecute()
	{

		customProgressDialog = new CustomProgressDialog(context, "Fetching channels...", "please wait...", 0);

		customProgressDialog.show();
	}

	@Override
	protected Bundle doInBackground(Void... params)
	{

		ArrayList<String> channel = defaultSyncPersistenceService.getChannelList();
		ArrayList<String> content = defaultSyncPersistenceService.getContentListWithMaxLimit(10);

		Bundle b = new Bundle();
		b.putStringArrayList("channel", channel);
		// Both lists travel under the fixed keys "channel" and "content", so a receiver has to use
		// these exact names.
		b.putStringArrayList("content", content);

		return b;
	}

	@Override
	protected void onPostExecute(Bundle b)
	{

		try
		{

			context.getHomeView(b);

		} catch (InterruptedException e)
		{
			e.printStackTrace();
		} catch (ExecutionException e)
		{
			e.printStackTrace();
		}

		customProgressDialog.cancel();
	}
}
