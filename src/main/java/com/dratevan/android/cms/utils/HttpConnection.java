/*
 * Posts a string body to a URL and returns the reply body as one string, or null when one of the
 * handled exceptions occurs. Each submit call builds a fresh client with two-minute connect and
 * read timeouts. It stores the client, request and response in instance fields, then reads the
 * reply line by line.
 */
package com.dratevan.android.cms.utils;

import android.util.Log;

import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection{

	/**
	 * Each submit call overwrites these fields, so callers sharing one instance concurrently also
	 * share this state.
	 */
	private org.apache.http.client.HttpClient client;

	private HttpParams httpParams;
	private HttpPost request;
	private HttpResponse httpresponse;
	private BufferedReader in = null;
	protected static IParser parserInstance;

	/**
	 * Returns null when the post or the read of the reply fails, so a failure is not taken for an
	 * empty or a cut reply.
	 */
	public String submit(String postData, String postUrl) {

		StringBuffer sb = new StringBuffer("");
		parserInstance = Parser.getNewInstance();
		String response = null;

		try {
			httpParams = new BasicHttpParams();
			// 120000 ms is two minutes, applied both to establishing the connection and to waiting
			// between reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
			HttpConnectionParams.setSoTimeout(httpParams, 120000);
			client = new DefaultHttpClient(httpParams);
			Log.i("CommunicationChannel", "1 Client . . . .");
			request = new HttpPost(postUrl);
			Log.i("CommunicationChannel", "2 Request httpPost. . . .");
			// The one-argument StringEntity encodes with the library's default charset, and this
			// is the step that can raise UnsupportedEncodingException.
			request.setEntity(new StringEntity(postData));
			Log.i("CommunicationChannel", "3 setEntity . . . .");
			httpresponse = (BasicHttpResponse) client.execute(request);
			Log.i("CommunicationChannel", "4 Execute . . . .");
			Log.i("CommunicationChannel", "Post Url is:   " + postUrl);
			in = new BufferedReader(new InputStreamReader(
					httpresponse.getEntity().getContent()));

			String line = "";
			// readLine drops line endings, so a reply of a, newline, b comes back as ab.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
		} catch (UnsupportedEncodingException e) {
			Log.e("CommunicationChannel", " sendRequest Exception 1 "
					+ e.getMessage());
			return null;
		} catch (ClientProtocolException e) {
			Log.e("CommunicationChannel", " sendRequest Exception 2 "
					+ e.getMessage());
			return null;
		} catch (IllegalStateException e) {
			Log.e("CommunicationChannel", " sendRequest Exception 3 "
					+ e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("CommunicationChannel", " sendRequest Exception 4 "
					+ e.getMessage());
			return null;
		}

		// An empty body gives an empty string here, not null.
		response = sb.toString();
		Log.i("CommunicationChannel", "response from server   :::::::     "
				+ response);

		return response;
	}

	private static final String TAG = "CommunicationChannel";

}
