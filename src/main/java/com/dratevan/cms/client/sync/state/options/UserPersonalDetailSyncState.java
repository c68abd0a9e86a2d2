/*
 * Declares the user personal details entity state; all sync behaviour is inherited from
 * EntitySyncState, and this class only fixes the entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.USER_PERSONAL_DETAILS; AllSyncState runs it second, straight after app
 * config.
 */
public class UserPersonalDetailSyncState extends EntitySyncState {

    /**
     * Passes the same three service objects given to every AllSyncState sub state to the base
     * constructor.
     */
    public UserPersonalDetailSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.USER_PERSONAL_DETAILS), persistenceService, communicationService, requestBuilder);

    }

}
