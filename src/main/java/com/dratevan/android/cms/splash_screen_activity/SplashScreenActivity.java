/*
 * Gates app start on a root check: on a rooted device it sets a global flag and shows an error
 * dialog whose buttons do nothing, and it never sets a layout or schedules navigation. Otherwise
 * it shows the splash layout and, after SPLASH_TIME_OUT, opens LoginActivity when no username is
 * stored or BaseActivity when one is. Both are started for a result, so onActivityResult finishes
 * the splash once that screen returns. The shared handler lets onDestroy cancel the pending start,
 * and the back key is swallowed while the splash is up.
 */
package com.dratevan.android.cms.splash_screen_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.login.view.LoginActivity;
import com.dratevan.android.cms.utility.DeviceUtility;
import com.dratevan.android.cms.utils.Constants;

public class SplashScreenActivity extends Activity 
{
	/**
	 * Delay in milliseconds before the next screen is chosen.
	 */
	private static final int SPLASH_TIME_OUT = 2000;
	static final String TAG = "SplashScreenActivity";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	CustomAlertDialog customAlertDialog;
	/**
	 * Kept as a field so that onDestroy can remove the delayed runnable posted on it.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		boolean isRooted=DeviceUtility.isDeviceRooted();
		if(isRooted)
		{
			// Other code can read this static flag to know that the device was detected as rooted.
			Constants.isRootedDevie=true;
			customAlertDialog=new CustomAlertDialog(this, new OnCustomAlertDialogClickListener() 
			{	
				@Override
				public void positiveButtonOnClick(Context context)
				{
				}
			
				@Override
				public void negativeButtonOnClick(Context context) 
				{
				}
			});
			customAlertDialog.setTitle("Rooted Phone!!!");
			customAlertDialog.setMessage("Device is rooted please uninstall the app");
			customAlertDialog.changeIcon(R.drawable.error);
			customAlertDialog.displayDialog(true,"Ok", false, null);
			customAlertDialog.show();
		}
		else
		{
			setContentView(R.layout.activity_splash_screen);
			
			handler.postDelayed(new Runnable()
			{	
				@Override
				public void run() 
				{
					SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
					// A missing key falls back to "", so a user who never logged in is sent to
					// LoginActivity.
					String username = sharedPreferences.getString("USER_NAME", "");

					if(username.equals(""))
					{
						// Request code 0 routes the child's return to onActivityResult, which
						// closes the splash.
						startActivityForResult(new Intent(SplashScreenActivity.this,LoginActivity.class), 0);
					}
					else
					{
						startActivityForResult(new Intent(SplashScreenActivity.this,BaseActivity.class), 0);
					}
				}
			}, SPLASH_TIME_OUT);
		}
	}

	private boolean checkPlayServices()//Checks whether Google Play services are available 
	{
		boolean isPlayServicesAvaiable=false;
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		// Any code other than SUCCESS shows a toast and returns false, and no resolution dialog is
		// offered.
		if (resultCode == ConnectionResult.SUCCESS)
		{
			isPlayServicesAvaiable=true;
		}
	
		else
		{	
			Toast.makeText(this, "Google Play Not Available", Toast.LENGTH_SHORT).show();
		}
		return isPlayServicesAvaiable;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)//Disable Back button while opening application. 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Returning false without calling super keeps the default back handling from running
			// during the splash.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A splash destroyed during the delay (e.g. on rotation) starts nothing; its new instance does.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing here stops the user from landing back on the splash screen.
		finish();
	}
}
