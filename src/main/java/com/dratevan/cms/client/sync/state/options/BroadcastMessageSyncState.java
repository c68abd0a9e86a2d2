/*
 * Declares the broadcast message entity state; all sync behaviour is inherited from
 * EntitySyncState, and this class only fixes which entity name is passed up.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.BROADCASTMESSAGE; runs after analytics in the full sync order set by
 * AllSyncState.
 */
public class BroadcastMessageSyncState extends EntitySyncState {

    /**
     * Takes the three services that every AllSyncState sub state shares and passes them straight
     * to the base class.
     */
    public BroadcastMessageSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.BROADCASTMESSAGE), persistenceService, communicationService, requestBuilder);

    }

}
