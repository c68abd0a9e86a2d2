/*
 * Callback for a component that acts on a file path given to doAction.
 */
package com.dratevan.android.cms.commons.view;

public interface AttachmentSend {

	void doAction(String Path);
	
}
