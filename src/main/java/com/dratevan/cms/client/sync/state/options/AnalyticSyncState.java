package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Uploads stored analytics rows using the shared send loop, with its entity name taken from
 * SyncEnum.ANALYTICS.
 */
public class AnalyticSyncState extends AnalyticAndQuizSyncState {

    public AnalyticSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.ANALYTICS), persistenceService, communicationService, requestBuilder);
    }


}
