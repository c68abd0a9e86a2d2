/*
 * Declares sendSyncRequest, which takes post data as a String and returns a String.
 */
package com.dratevan.cms.client.sync.interfaces;

public interface ISyncCommunicationService 
{
	public String sendSyncRequest(String postData);

}
