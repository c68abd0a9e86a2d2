/*
 * Base for sync states. It holds the entity name, the persistence, communication and
 * request-building services, and a list of progress observers. sync() calls the subclass's
 * clearValues and then doSync, and subclasses report progress through notifyObserver.
 */
package com.dratevan.cms.client.sync.state;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncObserver;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;

import java.util.Vector;

public abstract class GenericSyncState implements ISyncState {

	protected ISyncObserver observer;
	protected String entity;
	private Vector<ISyncObserver> observers;

	protected ISyncPersistenceService persistenceService;
	protected ISyncCommunicationService communicationService;
	protected ISyncRequestBuilder requestBuilder;

	public GenericSyncState(String entity, ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {
		this.entity = entity;
		this.observers = new Vector<ISyncObserver>();
		this.persistenceService = persistenceService;
		this.communicationService = communicationService;
		this.requestBuilder = requestBuilder;
		
	}
	
	/**
	 * Calls update on each registered observer in registration order. The first argument is
	 * whatever label the caller passes; EntitySyncState passes the entity name.
	 */
	public void notifyObserver(String state, int currentProgressValue) {

		if (observers != null) {

			for (int i = 0; i < observers.size(); i++) {
				observers.elementAt(i).update(state, currentProgressValue);
			}
		}
	}
	
	/**
	 * The Vector keeps duplicates, so an observer added twice is updated twice; the observer field
	 * holds only the most recent one.
	 */
	public void addObserver(ISyncObserver syncObserver) {
		this.observer = syncObserver;
		this.observers.addElement(syncObserver);
	}

	public void sync() {
		clearValues();
		doSync();
	}

	public abstract void clearValues();

	public abstract void doSync();

}
