/*
 * Declares a callback that receives an entity name and an integer percent.
 */
package com.dratevan.cms.client.sync.interfaces;

public interface ISyncObserver {
	 public void update(String entity, int percent);
}
