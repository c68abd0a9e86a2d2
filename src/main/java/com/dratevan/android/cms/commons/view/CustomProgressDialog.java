/*
 * A progress dialog with its own layout in one of two modes chosen by the theme value: 0 gives a
 * spinner with a message, and any other value gives a horizontal bar with percentage text. The
 * constructor only stores title, message and theme; the layout is set and its views looked up
 * inside show, so view updates take effect only after show has run. Methods that touch views
 * either catch and log exceptions or check for null first, so a call made too early is logged or
 * ignored rather than thrown.
 */
package com.dratevan.android.cms.commons.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.component.logging.DratevanLogger;

public class CustomProgressDialog extends ProgressDialog
{
	private static final String TAG = "CustomProgressDialog";
	
	private String title;
	private String message;
	private int theme;
	private TextView textViewTitle;
	private TextView textViewMessage;
	private TextView textViewSyncMessage;
	private TextView textViewSyncSubMessage;
	private ProgressBar progressBarSpinner;
	private ProgressBar progressBarSync;
	private TextView textViewPercentage;
	Context context;
	
	public CustomProgressDialog(Context context, String title, String msg, int theme)
	{
		// The stored theme is not passed to the superclass; it only selects the layout mode in
		// initializeComponent.
		super(context, 0);
		try
		{
			this.title = title;
			this.message = msg;
			this.theme = theme;
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "CustomProgressDialog()" + e.toString());
		}
	}
	
	/**
	 * Must run after setContentView; otherwise every lookup returns null and the first setText
	 * throws, which the catch only logs.
	 */
	private void initializeComponent()
	{
		try
		{
			textViewTitle = (TextView)findViewById(R.id.customProgressDialog_textViewTitle);
			textViewMessage = (TextView)findViewById(R.id.customProgressDialog_textViewMsg);
			textViewSyncMessage = (TextView)findViewById(R.id.customProgressDialog_textViewSyncMsg);
			progressBarSpinner = (ProgressBar)findViewById(R.id.customProgressDialog_progressBarSpinner);
			progressBarSync = (ProgressBar)findViewById(R.id.customProgressDialog_progressBarSync);
			textViewPercentage = (TextView)findViewById(R.id.customProgressDialog_textViewPercentage);
			textViewSyncSubMessage = (TextView)findViewById(R.id.customProgressDialog_textViewSyncSubMsg);
			
			// The sub-message stays hidden until setSubMessage is called.
			textViewSyncSubMessage.setVisibility(View.GONE);
			
			
			textViewTitle.setText(title);

			if(theme == 0)
			{
				progressBarSync.setVisibility(View.GONE);
				textViewSyncMessage.setVisibility(View.GONE);
				textViewPercentage.setVisibility(View.GONE);
				
				progressBarSpinner.setVisibility(View.VISIBLE);
				textViewMessage.setVisibility(View.VISIBLE);
				textViewMessage.setText(message);
				
				setIndeterminate(true);				
			}
			else
			{							
				progressBarSpinner.setVisibility(View.GONE);
				textViewMessage.setVisibility(View.GONE);
				
				// The bar runs from 0 to 100, so setProgress values read as percentages:
				// setProgress(45) shows "45%" and fills just under half the bar.
				progressBarSync.setVisibility(View.VISIBLE);
				progressBarSync.setProgress(0);
				progressBarSync.setMax(100);
				textViewPercentage.setVisibility(View.VISIBLE);
				textViewPercentage.setText("0%");
				textViewSyncMessage.setVisibility(View.VISIBLE);
				textViewSyncMessage.setText(message);
				
				setIndeterminate(false);
				setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
			
			// Set on every show, so neither back nor an outside touch closes the dialog.
			setCancelable(false);
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "initializeComponent()" + e.toString());
		}
	}
	
	public void setTitle(String title)
	{
		try
		{
			textViewTitle.setText(title);
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "setTitle()" + e.toString());
		}
	}

	public void setMessage(String message)
	{
		try
		{
			// isShown is false for a GONE view, so in bar mode the text goes to the sync message
			// view instead of the spinner message.
			if(textViewMessage != null && textViewMessage.isShown())
			{
				textViewMessage.setText(message);
			}
			else
			{
				textViewSyncMessage.setText(message);
			}
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "setMessage()" + e.toString());
		}
	}
	
	public void setSubMessage(String message)
	{
		try
		{
			textViewSyncSubMessage.setVisibility(View.VISIBLE);
			textViewSyncSubMessage.setText(message);
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "setSubMessage()" + e.toString());
		}
	}

	@Override
	public void show()
	{
		try 
		{
			// super.show comes first so the window exists before setContentView replaces the stock
			// progress layout; each later show repeats this and resets the bar to 0%.
			super.show();
			setContentView(R.layout.custom_progress_dialog);
			initializeComponent();
			resizeWindow();
		} 
		catch (Exception e) 
		{
			DratevanLogger.info(TAG, "show()" + e.toString());
		}

	}

	/**
	 * Widens the window to its parent's full width.
	 */
	private void resizeWindow()
	{
		try
		{
			WindowManager.LayoutParams params = getWindow().getAttributes();	        
	        params.width = WindowManager.LayoutParams.FILL_PARENT;			        
	        getWindow().setAttributes(params);			        		        
		}
		catch(Exception e)
		{
			DratevanLogger.info(TAG, "resizeWindow()" + e.toString());
		}
	}

	/**
	 * Redirects progress to the custom bar and label; before show the bar is null and the value is
	 * dropped, and getProgress then returns 0.
	 */
	@Override
	public void setProgress(int value)
	{
		if(progressBarSync != null)
		{
			textViewPercentage.setText(new StringBuilder(String.valueOf(value)).append("%").toString());
			progressBarSync.setProgress(value);
		}
	}

	@Override
	public int getProgress()
	{
		return progressBarSync != null ? progressBarSync.getProgress() : 0;
	}
}
