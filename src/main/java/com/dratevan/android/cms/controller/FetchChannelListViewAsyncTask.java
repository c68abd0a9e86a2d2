/*
 * Reads the channel list on a worker thread and opens ChannelListViewFragmentActivity with it.
 * onPreExecute shows a progress dialog on the UI thread, and doInBackground asks the persistence
 * service for the channels. onPostExecute puts them into an Intent, starts the activity from the
 * stored BaseActivity, and then cancels the dialog.
 */
package com.dratevan.android.cms.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;

public class FetchChannelListViewAsyncTask extends AsyncTask<Void, Void, ArrayList<String>>
{

	BaseActivity context;

	private CustomProgressDialog customProgressDialog;
	private ProgressDialog dialog;
	private ISyncPersistenceService defaultSyncPersistenceService;

	public FetchChannelListViewAsyncTask()
	{

	}

	public FetchChannelListViewAsyncTask(BaseActivity baseActivity)
	{

		this.context = baseActivity;
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
	}

	@Override
	protected void onPreExecute()
	{

		customProgressDialog = new CustomProgressDialog(context, "Fetching channels...", "please wait...", 0);

		customProgressDialog.show();
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params)
	{

		return defaultSyncPersistenceService.getChannelList();
	}

	@Override
	protected void onPostExecute(ArrayList<String> channel)
	{

		try
		{

			Intent intent = new Intent(context, ChannelListViewFragmentActivity.class);
			// The list travels as a Serializable extra under the "channellist" key, so the started
			// activity has to read it by that exact name.
			intent.putExtra("channellist", channel);
			context.startActivity(intent);

		} catch (Exception e)
		{

			e.printStackTrace();
		}

		// This runs even when starting the activity failed, because the catch only prints the
		// trace.
		customProgressDialog.cancel();
	}
}
