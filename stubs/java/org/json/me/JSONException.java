/* Stand-in for org.json.me (J2ME port of json.org, served by no registry): its checked exception. */
package org.json.me;

public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
