/*
 * Declares the channel rights entity state; despite lacking the SyncState suffix it is a plain
 * EntitySyncState that supplies only its entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.USER_CHANNEL_RIGHTS; it is second to last in the AllSyncState run order.
 */
public class ChannelRightsMapping extends EntitySyncState {

    /**
     * Forwards the shared persistence, communication and request builder services unchanged to
     * EntitySyncState.
     */
    public ChannelRightsMapping (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.USER_CHANNEL_RIGHTS), persistenceService, communicationService, requestBuilder);

    }

}
