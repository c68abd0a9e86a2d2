/*
 * Titleless dialog that shows a title and description with buttons from custom_alert_dialoga. With
 * visibility_flag false only OK is visible, and with true the layout's own button visibility
 * holds. showDialog shows the dialog, fills the texts and wires the buttons. OK and Negative
 * dismiss it, and Positive dismisses it and finishes the host activity.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;

public class CustomAlertDialogCMS extends Dialog {
	Context context;
	private TextView txtView_title, txtView_Desc;
	private Button btn_OK, btn_Positive, btn_Negative;
	String Title, Description;
	boolean visibility_flag;

	public CustomAlertDialogCMS(Context context, String Title,
			String Description, boolean visibility_flag) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.Title = Title;
		this.Description = Description;
		this.visibility_flag = visibility_flag;

		setContentView(R.layout.custom_alert_dialoga);

		txtView_title = (TextView) findViewById(R.id.txtView_Title);
		txtView_Desc = (TextView) findViewById(R.id.txtView_desc);
		btn_OK = (Button) findViewById(R.id.button_OK);
		btn_Positive = (Button) findViewById(R.id.button_Positive);
		btn_Negative = (Button) findViewById(R.id.button_Negative);

		if (!visibility_flag) {
			btn_OK.setVisibility(View.VISIBLE);
			btn_Positive.setVisibility(View.INVISIBLE);
			btn_Negative.setVisibility(View.INVISIBLE);
		}
		// A touch outside the dialog cancels it without running any button handler.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * The texts and click handlers are set after show(), using views the constructor already
	 * found.
	 */
	public void showDialog() {
		show();
		txtView_title.setText(Title);
		txtView_Desc.setText(Description);

		btn_OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});

		btn_Positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// context is cast to Activity here, so the dialog must be created with an Activity
				// for this button.
				dismiss();
				((Activity) context).finish();
			}
		});

		btn_Negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});
	}

}
