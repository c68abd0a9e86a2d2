/*
 * Runs a title-less dialog that checks two network targets and marks each result with an icon.
 * Tapping the internet label or icon sends a GET to a public site, and tapping the server label or
 * icon sends one to the login URL. Each check runs in a new checkNetworkConnection task, which
 * calls setNetworkDiagnosticStatus with the HTTP status. The label text saved at tap time decides
 * which icon is recoloured. OK closes the dialog.
 */
package com.dratevan.android.cms.diagnostic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.utils.Constants;

import java.net.HttpURLConnection;

public class DiagnosticDialog extends Dialog implements OnClickListener {

	Context context;
	private ImageView imageViewInternetAccess, imageViewServerAccess;
	private TextView txtViewInternetAccess, txtViewServerAccess;
	private Button btn_OK;
	/**
	 * Holds the text of the label tapped last. It is overwritten on each tap, so a result arriving
	 * late is applied to whichever row was tapped most recently.
	 */
	private String selectedDiagnosticStr;

	public DiagnosticDialog(Context context) {
		super(context);
		this.context = context;
		// Window features must be requested before setContentView, which showDialog calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog();
	}

	private void showDialog() {
		setContentView(R.layout.diagnostic_layout);
		setCanceledOnTouchOutside(true);

		// The view fields stay null until init looks them up, so it has to run before any listener
		// is attached.
		init();
		txtViewInternetAccess.setOnClickListener(this);
		txtViewServerAccess.setOnClickListener(this);
		imageViewInternetAccess.setOnClickListener(this);
		imageViewServerAccess.setOnClickListener(this);
		btn_OK.setOnClickListener(this);
	}

	private void init() {
		imageViewInternetAccess = (ImageView) findViewById(R.id.imageViewInternet);
		imageViewServerAccess = (ImageView) findViewById(R.id.imageViewServer);
		txtViewInternetAccess = (TextView) findViewById(R.id.textViewInternetAccess);
		txtViewServerAccess = (TextView) findViewById(R.id.textViewServerAccess);
		btn_OK = (Button) findViewById(R.id.diagnostic_ok);
	}

	@Override
	public void onClick(View v) {
		// A label and its icon trigger the same check.
		if (v.equals(txtViewInternetAccess) || v.equals(imageViewInternetAccess)) {
			selectedDiagnosticStr = txtViewInternetAccess.getText().toString();
			new checkNetworkConnection(this, context, "http://www.google.co.in/").execute();

		} else if (v.equals(txtViewServerAccess) || v.equals(imageViewServerAccess)) {
			selectedDiagnosticStr = txtViewServerAccess.getText().toString();
			new checkNetworkConnection(this, context, Constants.LOGIN_URL).execute();

		} else if (v.equals(btn_OK))
			this.dismiss();

	}

	/**
	 * Only 200 counts as a pass and sets the green drawable; any other code, including the 0 the
	 * task returns when the request throws, sets radio_select. For example, a server check
	 * answered with 404 sets the server icon to radio_select.
	 */
	public void setNetworkDiagnosticStatus(int responseCode) {

		if (responseCode == HttpURLConnection.HTTP_OK) {
			// A result is routed to the internet icon only when the saved text matches the
			// internet label ignoring case; every other result goes to the server icon.
			if (selectedDiagnosticStr
					.equalsIgnoreCase(txtViewInternetAccess.getText().toString()))
				imageViewInternetAccess.setImageResource(R.drawable.radio_button_green);
			else
				imageViewServerAccess.setImageResource(R.drawable.radio_button_green);
		}
		else {
			if (selectedDiagnosticStr
					.equalsIgnoreCase(txtViewInternetAccess.getText().toString()))
				imageViewInternetAccess.setImageResource(R.drawable.radio_select);
			else
				imageViewServerAccess.setImageResource(R.drawable.radio_select);
		}
	}

}
