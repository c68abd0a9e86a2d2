/*
 * Work that ApplicationAsk runs: execute() in the background, then postExecute() on the main
 * thread.
 */
package com.dratevan.android.cms.commons.model;

public interface ApplicationService {

	public abstract void execute();

	public abstract void postExecute();

}
