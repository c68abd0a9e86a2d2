/*
 * Declares the category entity state; it adds no behaviour of its own, so syncing follows
 * EntitySyncState with the category entity name.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Entity state using SyncEnum.CATEGORY; in AllSyncState it runs before content and quizzes.
 */
public class CategorySyncState extends EntitySyncState {

    /**
     * Only forwards the shared services together with the fixed entity name to the base
     * constructor.
     */
    public CategorySyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (SyncEnum.getDisplayName (SyncEnum.CATEGORY), persistenceService, communicationService, requestBuilder);

    }

}
