/*
 * Declares submit, which takes a JSONObject and returns a Response.
 */
package com.dratevan.cms.client.GCM;

import com.dratevan.cms.client.Response;

import org.json.me.JSONObject;

public interface ISendRegIDCommunication 
{
	public Response submit (JSONObject obj);
}
