package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Upload state for quiz submissions via the shared send loop, entity name from SyncEnum display
 * name QUIZSUBMIT.
 */
public class QuizSubmitSyncState extends AnalyticAndQuizSyncState {

    public QuizSubmitSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.QUIZSUBMIT), persistenceService, communicationService, requestBuilder);
    }


}
