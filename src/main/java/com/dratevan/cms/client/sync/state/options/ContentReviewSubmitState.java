package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Upload state using the shared send loop from AnalyticAndQuizSyncState, entity name from SyncEnum
 * display name CONTENT_REVIEW_SUBMIT.
 */
public class ContentReviewSubmitState extends AnalyticAndQuizSyncState {

    public ContentReviewSubmitState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.CONTENT_REVIEW_SUBMIT), persistenceService, communicationService, requestBuilder);
    }
}
