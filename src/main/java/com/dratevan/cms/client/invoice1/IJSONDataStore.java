/*
 * Lets a type hand out its backing JSON, typed as Object, through toJSON.
 */
package com.dratevan.cms.client.invoice1;

public interface IJSONDataStore 
{
	public Object toJSON();
}
