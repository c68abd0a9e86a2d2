/*
 * Fetches stored contents in the background and delivers them to the activity. A progress dialog
 * is built on the plain Context, and getContentsFromDB(null) runs on the worker thread. The result
 * goes to the BaseActivity's getAllContents tagged "SEARCH" before the dialog is cancelled.
 */
package com.dratevan.android.cms.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;

import java.util.ArrayList;

public class FetchContentAsyncTask extends AsyncTask<Void, Void, ArrayList<String>>
{

	Context context;
	BaseActivity baseActivity;

	private CustomProgressDialog customProgressDialog;
	private ProgressDialog dialog;

	public FetchContentAsyncTask()
	{

	}

	/**
	 * Context and activity are kept apart: the dialog and the service lookup use the Context,
	 * while delivering the result uses the activity.
	 */
	public FetchContentAsyncTask(Context context, BaseActivity baseActivity)
	{
		this.context = context;
		this.baseActivity = baseActivity;
	}

	@Override
	protected void onPreExecute()
	{

		customProgressDialog = new CustomProgressDialog(context, "Fetching Contents...", "please wait...", 0);

		customProgressDialog.show();
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params)
	{
		return DefaultSyncPersistenceService.getPersistenceService(context).getContentsFromDB(null);
	}

	@Override
	protected void onPostExecute(ArrayList<String> contents)
	{

		baseActivity.getAllContents("SEARCH", contents);
		customProgressDialog.cancel();
	}

}
