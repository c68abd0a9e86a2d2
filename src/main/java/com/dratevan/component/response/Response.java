package com.dratevan.component.response;

/** 
 * Interface for Response from the Server.
 * 
 */
public interface Response {

	/**
	 * Get the Entire Response from Server
	 * 
	 * @return {@link String} containing the response value 
	 */
	public String getResponse();
	
	/**
	 * Gets the Status of the Response from Server
	 * 
	 * @return Status for the Current operation
	 */
	public String getStatus();
	
	/**
	 * Gets the Message or error from Server
	 * 
	 * @return Message or Error from Server
	 */
	public String getMessage();
	
	/**
	 * Gets the Data Returned from the Server in the Operation
	 * 
	 * @return Data of the Response
	 */
	public String getData();
}
