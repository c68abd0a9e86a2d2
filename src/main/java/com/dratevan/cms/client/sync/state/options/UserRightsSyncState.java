/*
 * Declares the user rights entity state; it inherits all sync steps from EntitySyncState and
 * supplies only the user rights entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.USER_RIGHTS; in AllSyncState it runs after broadcast messages.
 */
public class UserRightsSyncState extends EntitySyncState {

    /**
     * Forwards the shared persistence, communication and request builder services to the base
     * constructor unchanged.
     */
    public UserRightsSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.USER_RIGHTS), persistenceService, communicationService, requestBuilder);
    }


}
