/*
 * Posts a JSON request body to the login URL through a fresh HttpConnection and turns the reply
 * text into a Response. Any exception along the way is printed and replaced by a failed Response
 * with message NETWORK_FAILED, so callers get a Response instead of an exception.
 */
package com.dratevan.android.cms.gcm;

import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpConnection;
import com.dratevan.cms.client.GCM.ISendRegIDCommunication;
import com.dratevan.cms.client.Response;

import org.json.me.JSONObject;

public class DefaultSendRegIDCommunication extends HttpConnection implements ISendRegIDCommunication {

	HttpConnection httpConnection;
	
	@Override
	public Response submit(JSONObject jsObject) {
		
		// Each call makes a new connection and replaces the field, so nothing carries over between
		// calls.
		httpConnection = new HttpConnection();
		String posturl = Constants.LOGIN_URL;
		Response response;
		try {
			String postdata = jsObject.toString();
			
			String responseString = httpConnection.submit(postdata, posturl);
			response = parserInstance.parseResponse(responseString);
		} catch (Exception e) {
			e.printStackTrace();
			return new Response(false, "NETWORK_FAILED", null);
		}

		return response;
	}

}
