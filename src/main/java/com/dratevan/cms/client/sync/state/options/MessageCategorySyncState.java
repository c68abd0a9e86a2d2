/*
 * Declares the message category entity state; it adds no behaviour, so any sync it takes part in
 * follows EntitySyncState with this entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.MESSAGE_CATEGORY; it is not part of the AllSyncState sub state list.
 */
public class MessageCategorySyncState extends EntitySyncState {

    /**
     * Forwards the three services to the base class; a caller must build this state itself to run
     * it.
     */
    public MessageCategorySyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.MESSAGE_CATEGORY), persistenceService, communicationService, requestBuilder);

    }

}
