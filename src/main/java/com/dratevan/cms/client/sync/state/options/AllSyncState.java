/*
 * Builds the full sync module from eleven sub states, each given the same persistence,
 * communication and request builder objects. A static helper places the sub states in a fixed
 * array whose position order is the run order, and the constructor hands that array and the three
 * services to ModuleSyncState, which drives them. A new sub state runs only if it is both
 * constructed in the helper and given a slot in that array.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.ISyncState;
import com.dratevan.cms.client.sync.state.ModuleSyncState;
import com.dratevan.cms.client.sync.state.SyncEnum;

/**
 * Module state that runs every sub state below in one pass; its name comes from SyncEnum.ALL,
 * while each sub state takes its own slot.
 */
public class AllSyncState extends ModuleSyncState {

    /**
     * Each AllSyncState builds a fresh set of sub states; nothing is cached or shared between
     * instances apart from the services passed in.
     */
    public AllSyncState (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        // The helper must be static because Java allows no instance method call before the super
        // constructor returns; it reads only its arguments.
        super (SyncEnum.getName (SyncEnum.ALL), AllSyncState.createSyncSubStateList (persistenceService, communicationService, requestBuilder),
               persistenceService, communicationService, requestBuilder);
    }

    /**
     * Returns a new array of eleven states; the order in which the objects are constructed below
     * does not matter, only their position in the array.
     */
    private static ISyncState[] createSyncSubStateList (ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService,
            ISyncRequestBuilder requestBuilder
                                                       ) {

        ISyncState appConfigSyncState =
            new AppConfigSyncState (persistenceService,
                                    communicationService,
                                    requestBuilder);

        ISyncState contentSyncState =
            new ContentSyncState (persistenceService,
                                  communicationService,
                                  requestBuilder);

        ISyncState categorySyncState =
            new CategorySyncState (persistenceService,
                                   communicationService,
                                   requestBuilder);

        ISyncState quizSyncState =
            new QuizesSyncState (persistenceService,
                                 communicationService,
                                 requestBuilder);

        ISyncState userRightsSyncState =
            new UserRightsSyncState (persistenceService,
                                     communicationService,
                                     requestBuilder);

        ISyncState analyticSyncState =
            new AnalyticSyncState (persistenceService,
                                   communicationService,
                                   requestBuilder);

        // QuizSubmitSyncState, AnalyticSyncState and ContentReviewSubmitState use the upload loop
        // from AnalyticAndQuizSyncState; the other eight are plain EntitySyncState subclasses.
        ISyncState quizSubmitSyncState =
            new QuizSubmitSyncState (persistenceService,
                                     communicationService,
                                     requestBuilder);

        ISyncState broadcastMessageSyncState =
            new BroadcastMessageSyncState (persistenceService,
                                           communicationService,
                                           requestBuilder);

        ISyncState contentReviewSubmitState =
            new ContentReviewSubmitState (persistenceService,
                                          communicationService,
                                          requestBuilder);

        ISyncState channelRightsMapping =
            new ChannelRightsMapping (persistenceService,
                                      communicationService,
                                      requestBuilder);

        ISyncState userPersonalDetails =
            new UserPersonalDetailSyncState (persistenceService,
                                             communicationService,
                                             requestBuilder);

        // sub sync states, in the order they are synced
        ISyncState[] syncSubStateList = new ISyncState[] { appConfigSyncState, userPersonalDetails, categorySyncState, contentSyncState, quizSyncState,
                                                           quizSubmitSyncState, analyticSyncState, broadcastMessageSyncState, userRightsSyncState
																	,channelRightsMapping,  contentReviewSubmitState
                                                         };

        // Index 0 is app config and index 10 is content review submit; quiz submits (5) and
        // analytics (6) follow the category, content and quiz states (2 to 4).
        return syncSubStateList;
    }


}
