package com.dratevan.cms.client.sync.state;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncObserver;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;

/**
 * A state made of sub states, synced one after the other in the given order;
 * their progress goes on to this state's observers.
 */
public abstract class ModuleSyncState extends GenericSyncState implements ISyncObserver {

	private final ISyncState[] subStates;

	public ModuleSyncState(String entity, ISyncState[] subStates, ISyncPersistenceService persistenceService,
			ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {
		super(entity, persistenceService, communicationService, requestBuilder);
		this.subStates = subStates;
		for (ISyncState subState : subStates) {
			// Each sub state reports its progress to this state, and update passes it on to this
			// state's own observers.
			subState.addObserver(this);
		}
	}

	@Override
	public void update(String entity, int percent) {
		notifyObserver(entity, percent);
	}

	@Override
	public void clearValues() {
	}

	@Override
	public void doSync() {
		// Sub states run in array order, and each sync call returns before the next one is made.
		for (ISyncState subState : subStates) {
			subState.sync();
		}
	}
}
