/*
 * Shows a username/password form and, when Login is tapped with both fields filled, sends a JSON
 * login request through ApplicationAsk. Its execute callback stores the parsed reply in the shared
 * response field, and postExecute then reads that field to decide the outcome. On creation the
 * activity also asks the user to activate a device admin and starts GCM registration. On success
 * it saves the credentials and profile fields to the "com.dratevan.cms" preferences, records an
 * installation-details event and opens BaseActivity. On failure it clears the password and may
 * show the server's message.
 */
package com.dratevan.android.cms.login.view;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.model.DeviceAdminDemo;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.gcm.GCMRegisterAndSendToServer;
import com.dratevan.android.cms.sync.model.DefaultSyncCommunicationService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.LoginRequestBuilder;
import com.dratevan.cms.client.Parser;
import com.dratevan.cms.client.Response;
import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.component.json.parser.JSONParser;

import java.util.Date;
import java.util.HashMap;

import org.json.me.JSONObject;

public class LoginActivity extends Activity
{

	/**
	 * Set to this activity in onCreate before init runs; startLoginAsyncTask later uses it for
	 * package info and preferences.
	 */
	Context context;
	StringBuilder loginRequest;
	/**
	 * Passed with the device-admin request; onActivityResult clears the fields whatever request
	 * code comes back.
	 */
	private static final int REQUEST_CODE = 0;
	private DevicePolicyManager mDPM;
	private ComponentName mAdminName;
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts the analytics session that onStop ends, so each visible period of the activity is
		// one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	private EditText editTxt_UserName;
	private EditText editTxt_PWD;
	private Button buttonLogin;
	private CustomAlertDialog customAlertDialog;
	private String version;
	private TextView txtViewVersion;
	/**
	 * Rebuilt on every login attempt and read by execute when it builds the request.
	 */
	private JSONObject userDetailJSon;
	/**
	 * Written by execute and read by postExecute and showErrorPrompt; null in postExecute means no
	 * reply was parsed.
	 */
	private Response response;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_login);
		// Any exception from init, DoAdminTask or GCM registration is printed and swallowed; an
		// exception in init also skips the admin request and GCM registration that follow it.
		try
		{
			init();
			DoAdminTask();
			GCMRegisterAndSendToServer gcmRegisterSendToServer = new GCMRegisterAndSendToServer(this.context);
			gcmRegisterSendToServer.register();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * If the DeviceAdminDemo receiver is not yet an active admin, opens the system add-admin
	 * screen with an explanation; when that screen returns, onActivityResult runs. If the receiver
	 * is already active, nothing happens.
	 */
	private void DoAdminTask()
	{
		
		mDPM        = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mAdminName  = new ComponentName(this, DeviceAdminDemo.class);



        if (!mDPM.isAdminActive(mAdminName)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Click on Activate button to secure your application.");
            startActivityForResult(intent, REQUEST_CODE);
        }
	}
	
	/**
	 * Binds the views and shows the version as "v." plus versionName, so version 2.1 displays
	 * "v.2.1". A failed package lookup throws before the click listener is attached.
	 */
	public void init() throws PackageManager.NameNotFoundException
	{
		this.buttonLogin = (Button) findViewById(com.dratevan.android.broadcast.inscape.R.id.btn_Login);
		this.editTxt_UserName = (EditText) findViewById(com.dratevan.android.broadcast.inscape.R.id.editTxt_UsrName);
		this.editTxt_PWD = (EditText) findViewById(com.dratevan.android.broadcast.inscape.R.id.editTxt_PWD);

		this.txtViewVersion = (TextView) findViewById(com.dratevan.android.broadcast.inscape.R.id.txtView_version);
		this.version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		txtViewVersion.setText("v." + this.version);
		this.buttonLogin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v.equals(buttonLogin))
				{
					String userName = editTxt_UserName.getText().toString();
					String password = editTxt_PWD.getText().toString();

					// Length checks do not trim, so a field holding only spaces counts as filled
					// and goes to the server.
					if (userName.length() == 0 || (password.length() == 0))
					{

						customAlertDialog = new CustomAlertDialog(LoginActivity.this, new OnCustomAlertDialogClickListener()
						{

							@Override
							public void positiveButtonOnClick(Context context)
							{
								// OK closes the prompt, moves focus to the username field and
								// clears the password.
								customAlertDialog.cancel();
								editTxt_UserName.requestFocus();
								editTxt_PWD.setText("");
							}

							@Override
							public void negativeButtonOnClick(Context context)
							{

							}

						});
						customAlertDialog.setTitle("Login failed");
						customAlertDialog.setMessage("Please Enter Username or Password");
						customAlertDialog.changeIcon(com.dratevan.android.broadcast.inscape.R.drawable.error);
						customAlertDialog.displayDialog(true, "Ok", false, null);
						customAlertDialog.show();

					}
					else
					{
						startLoginAsyncTask(userName, password);
					}
				}

			}
		});
	}

	/**
	 * Any returning result clears both fields, so the user must retype the credentials after the
	 * admin screen.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        editTxt_UserName.setText("");
        editTxt_PWD.setText("");

    }

	int loginCount = 0;

	/**
	 * The parameters are final so the callbacks can save the typed credentials on success; the
	 * JSON carries login, password, the app versionName, client "android" and the checkVersion
	 * flag from Constants.
	 */
	private void startLoginAsyncTask(final String userName, final String password)
	{
		userDetailJSon = new JSONObject();
		try
		{
			userDetailJSon.put("login", userName);
			userDetailJSon.put("password", password);
			userDetailJSon.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			userDetailJSon.put("client", "android");
			userDetailJSon.put("checkVersion", Constants.versionCheck);
			new ApplicationAsk(LoginActivity.this, new ApplicationService()
			{

				@Override
				public void postExecute()
				{

					try
					{
						if (response != null)
						{

							DratevanLogger.info("Login ", "Postexecute");
							DratevanLogger.info("Response : ", response.toString());
						}

						// A null response means nothing was parsed, and a generic connection error
						// is shown.
						if (response == null)
						{
							customAlertDialog = new CustomAlertDialog(LoginActivity.this, new OnCustomAlertDialogClickListener()
							{

								@Override
								public void positiveButtonOnClick(Context context)
								{

									editTxt_PWD.setText("");
									customAlertDialog.cancel();

								}

								@Override
								public void negativeButtonOnClick(Context context)
								{

								}
							});
							customAlertDialog.setTitle("Login failed");
							customAlertDialog.setMessage("Connection Refused or can not connect to server");
							customAlertDialog.changeIcon(com.dratevan.android.broadcast.inscape.R.drawable.error);
							customAlertDialog.displayDialog(true, "Ok", false, null);
							customAlertDialog.show();
						}
						else if (response.isSuccess() && response.getData() != null)
						{
							// Each putString is committed separately; Constants.userName makes the
							// name available to other code without reading preferences.
							SharedPreferences prefs = getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
							Constants.userName = userName;
							prefs.edit().putString("USER_NAME", userName).commit();
							prefs.edit().putString("PASSWORD", password).commit();

							RegisterEvents registerEvents = RegisterEvents.getInstance(getApplicationContext());
							// Event time is epoch milliseconds as a string, e.g. "1700000000000".
							String triggerTime = new Date().getTime() + "";
							registerEvents.registerEvent(triggerTime, "INSTALLATION_DETAILS", getInstalationDetaislEvent());
							
							

							//---save user details 
							DratevanLogger.error("server response:************************************////"+response.toString());
							JSONParser jsonParsor = JSONParser.getInstance(); //getting JSONParser instance
							// The parser is a shared instance, so setJson replaces whatever JSON
							// it held before; the getValue calls below read keys from the whole
							// response string.
							jsonParsor.setJson(response.toString());
							String firstName = jsonParsor.getValue("first_name"); //getting user's firstName
							String middleName = jsonParsor.getValue("middle_name");
							String lastName = jsonParsor.getValue("last_name");
							String email = jsonParsor.getValue("email");
							String userId = jsonParsor.getValue("userId");
							
							// Same preferences file as the credentials above, so all user data
							// sits under one name.
							SharedPreferences.Editor preferences = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).edit();
							preferences.putString("firstName", firstName);
							preferences.putString("middleName", middleName);
							preferences.putString("lastName", lastName);
							preferences.putString("email", email);
							preferences.putString("userId", userId);
							preferences.commit();
							
							Intent intent = new Intent(LoginActivity.this, BaseActivity.class);
							// The flag is passed as the string "true", not a boolean, so readers
							// must use getStringExtra.
							intent.putExtra("isFromLogin", "true");
							startActivity(intent);
						}
						else if (!response.isSuccess())
						{
							// The password is always cleared on failure, but the dialog appears
							// only when the message is non-empty and
							// ApplicationAsk.isShowServerMsg is set.
							editTxt_PWD.setText("");

							if (response.getMessage() != null && !response.getMessage().isEmpty()&&ApplicationAsk.isShowServerMsg)
								showErrorPrompt();


						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void execute()
				{

					// Builds a "login" request around userDetailJSon, sends it synchronously
					// through the sync service and parses the raw reply; the parser is stored with
					// setPreviousInstance on both the normal and the exception path.
					IParser parser = null;
					try
					{
						parser = Parser.getNewInstance();
						LoginRequestBuilder loginrequestBuilder = new LoginRequestBuilder("login", "", "", userDetailJSon);
						ISyncCommunicationService syncCommunicationService = DefaultSyncCommunicationService.getDefaultSyncCommunicationService(LoginActivity.this);
						String res = syncCommunicationService.sendSyncRequest(loginrequestBuilder.build().toString());
						response = parser.parseResponse(res);
						DratevanLogger.error("response from server ******:" + response);
						Parser.setPreviousInstance(parser);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// On an exception, the exception message is handed to parseResponse, so
						// response holds whatever that yields and is not necessarily null.
						response = parser.parseResponse(e.getMessage());
						Parser.setPreviousInstance(parser);
					}

				}

			}).execute();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Shows the server message from response; it is called only after that message has been
	 * checked as non-empty.
	 */
	private void showErrorPrompt()
	{
		customAlertDialog = new CustomAlertDialog(LoginActivity.this, new OnCustomAlertDialogClickListener()
		{

			@Override
			public void positiveButtonOnClick(Context context)
			{
				editTxt_PWD.setText("");
				customAlertDialog.cancel();

			}

			@Override
			public void negativeButtonOnClick(Context context)
			{

			}
		});
		customAlertDialog.setTitle("Login failed");
		customAlertDialog.setMessage(response.getMessage());
		customAlertDialog.changeIcon(com.dratevan.android.broadcast.inscape.R.drawable.error);
		customAlertDialog.displayDialog(true, "Ok", false, null);
		customAlertDialog.show();
	}
	/**
	 * Returns five entries; LOGIN_TIME is taken here separately from triggerTime, so the two
	 * timestamps can differ by a few milliseconds.
	 */
	public HashMap<String, String> getInstalationDetaislEvent() throws PackageManager.NameNotFoundException {
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("MODEL", Build.MODEL);
		eventHashMap.put("PLATFORM", "android");
		eventHashMap.put("OS_VERSION", Build.VERSION.RELEASE);
		eventHashMap.put("APP_VERSION", getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		eventHashMap.put("LOGIN_TIME", "" + new Date().getTime());
		
		return eventHashMap;
	}

	
}
