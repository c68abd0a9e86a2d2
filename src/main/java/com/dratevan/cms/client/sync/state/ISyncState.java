/*
 * Contract for a runnable sync that observers can subscribe to.
 */
package com.dratevan.cms.client.sync.state;

import com.dratevan.cms.client.sync.interfaces.ISyncObserver;

public interface ISyncState {
	public void sync();
	public void addObserver(ISyncObserver syncObserver); 
}
