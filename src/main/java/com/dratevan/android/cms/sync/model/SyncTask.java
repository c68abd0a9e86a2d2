package com.dratevan.android.cms.sync.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncObserver;

/**
 * Sync task that mirrors progress into a registered view; while no view is registered (isViewRegistered
 * false), progress updates are dropped.
 */
public class SyncTask extends ApplicationAsk implements ISyncObserver
{ 
	
	private ProgressBar progressBar; // To set progress bar .  
	
	private TextView percentage,entityTextView,message;	// To set Percentage-Value.
	private Context context;
	public boolean isViewRegistered=false;
	int total ;
	static View syncFragmentView ;
	
	public SyncTask(Context context, ApplicationService applicationService)
	{
		super(context, applicationService); 
		this.context=context;		
		
	}
	
	protected void onProgressUpdate(final Object... values) 
	{
		super.onProgressUpdate(values);
		// Expects values[0] to be the entity name String and values[1] an Integer percentage;
		// other types fail with ClassCastException.
		final String title = (String) values[0];                  				// Entity name
		
		if(isViewRegistered)
		{
			((Activity)context).runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					entityTextView.setText(title);
					progressBar.setProgress((Integer) values[1]); //set progress bar 
					percentage.setText((Integer) values[1] + "%");              // Set Percentage value
				    message.setText("Downloading Data.");
				}
			});
		}
	}
	
	@Override
	protected void onPreExecute()  
	{
		
		if(isViewRegistered)
		{
			((Activity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					percentage.setText("0%");
					entityTextView.setText("");
					message.setText("Downloading Data.");
				}
			});
		}
	}
	
	@Override
	public void update(final String entity, final int progress) 
	{
		if(isViewRegistered)
		{
			((Activity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					percentage.setText(progress + "%");             // Set Percentage value
					entityTextView.setText(entity);
					progressBar.setProgress(progress);        // percentage
					message.setText("Downloading Data.");
				}
			});
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		DratevanLogger.info("sync task on post execute>>",pref.getString("Error", "Error"));
		// A stored "NetworkError" marker replaces the normal post-execute step with an error
		// dialog; the default "Error" means no error.
		if(pref.getString("Error", "Error").equals("NetworkError")){
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					final SharedPreferences.Editor editor= pref.edit();
					// Resets the marker to its default so the next run does not show the network
					// error again.
					editor.putString("Error", "Error");
					editor.commit();
					showErrorDialog("Network Error");
				}
			
			});
			
		} else {
			try {
				// Failures in the service's post-execute step are only printed, so onPostExecute
				// never throws.
				applicationService.postExecute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Must be called before progress updates are wanted; it replaces the context and sets isViewRegistered
	 * only after all views are looked up.
	 */
	public void registerView(View view,Context c)
	{
		context = c;
		syncFragmentView = view;
		message = (TextView) syncFragmentView.findViewById(R.id.customProgressDialog_textViewSyncSubMsg);
		progressBar = (ProgressBar) syncFragmentView.findViewById(R.id.customProgressDialog_progressBarSync);
		percentage  = (TextView) syncFragmentView.findViewById(R.id.customProgressDialog_textViewPercentage);     // Set Percentage value
		entityTextView = (TextView) syncFragmentView.findViewById(R.id.customProgressDialog_textViewSyncMsg);
		isViewRegistered=true;
	}
	
	public void unRegisterView()
	{
		syncFragmentView = null;
		// Clearing isViewRegistered stops later callbacks from touching the old view; the view fields
		// themselves stay assigned.
		isViewRegistered=false;
	}
	
	

}
