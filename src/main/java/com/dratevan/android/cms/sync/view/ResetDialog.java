/*
 * Asks for the stored password before an app reset. The constructor builds the untitled dialog and
 * wires both buttons; OK with the matching password records a RESET_APP event, closes the dialog
 * and runs ResetTask, while any other click only closes it.
 */
package com.dratevan.android.cms.sync.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.RegisterEvents;

import java.util.Date;
import java.util.HashMap;

import org.json.me.JSONException;

public class ResetDialog extends Dialog implements View.OnClickListener
{

	private Button okButton;
	private Button cancelButton;
	private EditText editTxtPwd;

	Context context;

	public ResetDialog(Context context)
	{
		super(context);
		this.context = context;
		// Must come before setContentView in showDialog, because Android rejects a window feature
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog();
	}

	private void showDialog()
	{
		setContentView(R.layout.reset_dialog_layout);
		setCanceledOnTouchOutside(true);
		// The buttons must be looked up before the listeners below are attached, or those calls
		// hit null fields.
		init();

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void init()
	{
		okButton = (Button) findViewById(R.id.button_OK);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		editTxtPwd = (EditText) findViewById(R.id.editTxtResetPWD);
	}

	@Override
	public void onClick(View v)
	{

		if (v.equals(okButton))
		{
			String password = editTxtPwd.getText().toString();
			SharedPreferences pref = context.getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
			if (editTxtPwd.getText().toString().equals(""))
			{
				Toast.makeText(context, "Plese Enter password", Toast.LENGTH_SHORT).show();

			}
			else
			{
				// Stored PASSWORD defaults to "" when absent, and empty input is refused above, so
				// no reset is possible until a password has been saved.
				if (!password.equals(pref.getString("PASSWORD", "")))
				{
					Toast.makeText(context, "Plese Enter correct password", Toast.LENGTH_SHORT).show();
					editTxtPwd.setText("");
				}
				else if (password.equals(pref.getString("PASSWORD", "")))
				{
					RegisterEvents registerEvents = RegisterEvents.getInstance(context);
					String triggerTime = "" + new Date().getTime();
					try
					{
						registerEvents.registerEvent(triggerTime,
									"RESET_APP", getResetEvent());
					}
					catch (JSONException e)
					{
						// A failed event record is only printed; the reset still goes ahead.
						e.printStackTrace();
					}
					dismiss();
					// ResetTask later casts this context to Activity and finishes it, so this
					// dialog must be built with an Activity.
					new ResetTask(context).execute();
				}
			}
		}
		else
		{
			dismiss();
		}

	}

	/**
	 * Builds a new one-entry map under RESET_TIME from its own clock read, so its value may differ
	 * by a few milliseconds from triggerTime.
	 */
	public HashMap<String, String> getResetEvent()
	{
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("RESET_TIME", "" + new Date().getTime());
		return eventHashMap;
	}
}
