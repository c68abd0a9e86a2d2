/*
 * Gathers the home view data without any progress dialog. doInBackground reads the channel list
 * and the content list limited by 10 from the persistence service and puts both into one Bundle.
 * onPostExecute then hands that bundle to the activity's getHomeView on the UI thread.
 */
package com.dratevan.android.cms.controller;

import android.os.AsyncTask;
import android.os.Bundle;

import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.fragments.ChannelListViewFragmentActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FetchChannelsListAsyncTask extends AsyncTask<Void, Void, Bundle>
{

	BaseActivity context;
	ChannelListViewFragmentActivity instance;
	private ISyncPersistenceService defaultSyncPersistenceService;

	public FetchChannelsListAsyncTask(BaseActivity baseActivity)
	{
		this.context = baseActivity;
		defaultSyncPersistenceService = DefaultSyncPersistenceService.getPersistenceService(context);
	}

	@Override
	protected Bundle doInBackground(Void... params)
	{
		ArrayList<String> channel = defaultSyncPersistenceService.getChannelList();

		ArrayList<String> content = defaultSyncPersistenceService.getContentListWithMaxLimit(10);

		Bundle b = new Bundle();
		// Both lists travel under the fixed keys "channel" and "content", so whoever reads the
		// bundle must use these exact names.
		b.putStringArrayList("channel", channel);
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

	}

}
