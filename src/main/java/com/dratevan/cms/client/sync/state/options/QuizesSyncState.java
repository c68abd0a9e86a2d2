/*
 * Declares the quiz entity state; the sync logic is wholly inherited from EntitySyncState, and
 * this class only binds the quiz entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.QUIZ; AllSyncState runs it before quiz submissions are
 * uploaded.
 */
public class QuizesSyncState extends EntitySyncState {

    /**
     * Takes the services shared by all sub states and hands them unchanged to the base
     * constructor.
     */
    public QuizesSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.QUIZ), persistenceService, communicationService, requestBuilder);

    }


}
