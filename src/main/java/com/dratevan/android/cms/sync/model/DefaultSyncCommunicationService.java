package com.dratevan.android.cms.sync.model;

import android.content.Context;

import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpConnection;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.component.json.parser.JSONParser;

/**
 * Process-wide singleton that posts sync payloads over HTTP and screens the reply for
 * authentication and upgrade statuses.
 */
public class DefaultSyncCommunicationService extends HttpConnection implements ISyncCommunicationService 
{

	private static ISyncCommunicationService instance = null;	
	private static Context context;
	
	public static synchronized ISyncCommunicationService getDefaultSyncCommunicationService(Context _context)
	{
		if(instance==null)
		{
			instance = new DefaultSyncCommunicationService();
			// The context is stored only on the first call; later calls keep the first context and
			// ignore their argument.
			context = _context;
		}
		return instance;
	}

	public String sendSyncRequest(String syncRequest) 
	{
		// Every sync request goes to the login URL constant. The request and its connection are
		// local, so two threads sending through the shared instance do not post each other's data.
		String posturl = Constants.LOGIN_URL;
		String postdata = syncRequest;

		HttpConnection httpConnection = new HttpConnection();
		
		String result = null;
		try
		{
			result =  httpConnection.submit(postdata, posturl);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any transport failure yields an empty string rather than an exception, so callers
			// must treat "" as a failed sync.
			return "";
		}
		
		DratevanLogger.info("parser response at sendsync request", parserInstance+result);
		if(result.equals("Authentication Error"))
		{
			// An authentication failure is raised as an unchecked exception with this exact
			// message, which callers can match on.
			throw new RuntimeException("Authentication Error");
		}
		
		JSONParser jsonparser = JSONParser.getInstance();		//To Check for validity of sessionID and get the status back
		jsonparser.setJson(result);
		String Status = jsonparser.getValue("status");
		
		DratevanLogger.info("Status", "Status is : " + Status);
		
		if(Status.equalsIgnoreCase("upgrade_minor"))
		{
			// Upgrade statuses are thrown with the full server reply as the message so the caller
			// can read upgrade details from it.
			throw new RuntimeException(result);
		}
		if(Status.equalsIgnoreCase("upgrade_major"))
		{
			throw new RuntimeException(result);
		}
		
		String syncResponse = null;
			try
			{
				DratevanLogger.info("Sync PostTest Result", "checking buffer for result " + result);
				syncResponse = result.toString();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return "";
			}
		return syncResponse;
	}
}
