/*
 * Single-method contract for producing a request's JSON body.
 */
package com.dratevan.cms.client;

import org.json.me.JSONObject;

public interface IRequestBuilder {

	public JSONObject build();

}
