package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum display name 27; AllSyncState runs it second, straight after app
 * config.
 */
public class UserPersonalDetailSyncState extends EntitySyncState {

    public UserPersonalDetailSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (27), persistenceService, communicationService, requestBuilder);

    }

}
