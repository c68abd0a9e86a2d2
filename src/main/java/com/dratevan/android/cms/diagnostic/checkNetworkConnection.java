/*
 * Performs one HTTP GET off the UI thread and hands the status code back to a DiagnosticDialog.
 * onPreExecute shows a "Checking..." progress dialog on the UI thread. doInBackground runs the
 * request with bounded timeouts. onPostExecute passes the code to the dialog and then closes the
 * progress dialog.
 */
package com.dratevan.android.cms.diagnostic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class checkNetworkConnection extends AsyncTask<Void, Void, Integer> {

	String URL;
	Context context;
	DiagnosticDialog dialog;
	private ProgressDialog progressDialog;

	/**
	 * Leaves the context, URL and dialog null, and all three are read by the callbacks, so checks
	 * use the three-argument constructor.
	 */
	public checkNetworkConnection() {
	}

	public checkNetworkConnection(DiagnosticDialog dialog, Context context,
			String URL) {
		this.context = context;
		this.URL = URL;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Checking...");
		progressDialog.show();

	}

	@Override
	protected Integer doInBackground(Void... params) {

		HttpParams httpParams = new BasicHttpParams();

		// Both values are in milliseconds: 3000 to open the connection and 5000 to wait for data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpGet httpGet = new HttpGet(URL);
		httpGet.setParams(httpParams);
		HttpClient httpClient = new DefaultHttpClient();
		// 0 is not a real HTTP status. It is returned unchanged when execute throws, so it marks a
		// request that got no response.
		int responseCode = 0;

		try {
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			responseCode = statusLine.getStatusCode();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return responseCode;

	}

	@Override
	protected void onPostExecute(Integer responseCode) {
		super.onPostExecute(responseCode);

		// onPostExecute runs on the UI thread, so the dialog may change its icons here.
		dialog.setNetworkDiagnosticStatus(responseCode);
		progressDialog.dismiss();
	}

}
