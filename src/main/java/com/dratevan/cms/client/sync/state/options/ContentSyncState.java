/*
 * Declares the content entity state; every step of syncing is inherited from EntitySyncState, and
 * this class sets only the entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.CONTENT; AllSyncState runs it right after categories.
 */
public class ContentSyncState extends EntitySyncState {

    /**
     * Passes the shared services and the fixed content entity name to the base constructor.
     */
    public ContentSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.CONTENT), persistenceService, communicationService, requestBuilder);
    }
}
