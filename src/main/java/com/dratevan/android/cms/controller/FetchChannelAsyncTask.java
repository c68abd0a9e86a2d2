/*
 * Comparison kinds for row lookups; fetchRow calls here pass EQUALS_TO.
 */
package com.dratevan.android.cms.controller;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FetchChannelAsyncTask extends AsyncTask<Void, Void, ArrayList<String>>
{

	BaseActivity context;

	private CustomProgressDialog customProgressDialog;
	private ProgressDialog dialog;
	private ISyncPersistenceService defaultSyncPersistenceService;

	public FetchChannelAsyncTask()
	{

	}

	/**
	 * Only this constructor sets the activity and persistence service that the callbacks use.
	 */
	public FetchChannelAsyncTask(BaseActivity baseActivity)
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
			context.getChannelList("channel", channel);

		} catch (InterruptedException e)
		{
			e.printStackTrace();
		} catch (ExecutionException e)
		{
			e.printStackTrace();
		}

		// The dialog is cancelled even when getChannelList threw one of the two caught exceptions.
		customProgressDialog.cancel();
	}

}
