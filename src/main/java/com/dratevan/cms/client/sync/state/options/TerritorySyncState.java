/*
 * Declares the territory entity state; it adds nothing to EntitySyncState apart from choosing the
 * territory entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.TERRITORY; it is not included in the AllSyncState sub state
 * list.
 */
public class TerritorySyncState extends EntitySyncState {

    /**
     * Forwards the shared services to the base class; this state runs only when some caller
     * constructs it directly.
     */
    public TerritorySyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.TERRITORY), persistenceService, communicationService, requestBuilder);
    }
}
