/*
 * Uploads locally stored rows of one entity to the server, with one request per row. doSync calls
 * the private send loop, which picks how to build each request from the row text, reports progress
 * to observers, sends the request, and deletes the row when the response status is success. Rows
 * recognised as new broadcast messages are also rewritten in the broadcast_message table with the
 * id and creation time that the server returns.
 */
package com.dratevan.cms.client.sync.state.options;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.cms.client.sync.state.EntitySyncState;

import java.util.ArrayList;
import java.util.Vector;

import org.json.me.JSONObject;

public class AnalyticAndQuizSyncState extends EntitySyncState {

    public AnalyticAndQuizSyncState (String syncState, ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {

        super (syncState, persistenceService, communicationService, requestBuilder);
    }

    @Override
    public void doSync () {

        // Replaces the base doSync without calling super, so only the upload loop runs for these
        // states.
        this.sendRequesToServer ();
    }

    private void sendRequesToServer () {

        ArrayList<String> submitData = this.persistenceService.getSubmitData(this.entity);
		
		DratevanLogger.verbose("Analytics count is "+submitData.size());
		
        // With no rows, no request is sent and observers get one notification with 100 in place of
        // the per-row indices.
        if (submitData.size () > 0) {
            for (int i = 0; i < submitData.size (); i++) {
                
				
				// The checks run in order, so a row holding expiry_date or "t":"bm" takes the
				// first branch even if it also contains broadcast_message.
				boolean isSubmitMessage  = false;
				String syncRequest = null;
				// A row holding expiry_date (a composed message) or "t":"bm" (a queued chat message)
				// is treated as a new broadcast message and wrapped for the broadcast_message entity;
				// a row already naming broadcast_message is sent as is.
				if(submitData.get (i).toString ().contains("expiry_date") || submitData.get (i).toString ().contains("\"t\":\"bm\""))
				{
					isSubmitMessage = true;
					 syncRequest =
						this.requestBuilder.createSyncAnalyticsRequest ("broadcast_message", submitData.get (i));
				}
				else if (submitData.get (i).toString ().contains("broadcast_message"))
				{
					 syncRequest = submitData.get (i);
				}else
				{
						 syncRequest =
						this.requestBuilder.createSyncAnalyticsRequest (this.entity, submitData.get (i));
				}
				
				

                // Observers are notified before each send, with the row index 0, 1, 2 and so on as
                // the value.
                this.notifyObserver (this.entity, i);

                String response = this.communicationService.sendSyncRequest (syncRequest);

                // The parser is reused for every row, so each later read in this iteration sees
                // this response only.
                this.jsonParser.setJson (response);

                // Comparing from the literal means a null status yields false rather than an
                // exception; a failed row stays stored and the loop moves on.
                boolean isSuccess = "success".equalsIgnoreCase (this.jsonParser.getValue ("status"));

                if (isSuccess) {
                    // Only successful rows are removed, by their position i in the list read
                    // before the loop.
                    this.persistenceService.deleteEntryFromTable (this.entity, i);
					
					if(isSubmitMessage)
					{
						// replace the locally stored message with the server's id and creation time
						try
						{
							JSONObject jsonObject = new JSONObject (submitData.get (i).toString ());

							// The old co value finds the stored copy to delete, while the first
							// element of the reply's data array supplies the new co and id.
							String oldCreatedOn = jsonObject.getString ("co");
						System.out.println("old created on " +oldCreatedOn);
					Vector dataVector = jsonParser.getArray ("data");
							String createdOn =new JSONObject (dataVector.get (0).toString ()).getString ("co");
							String messageId = new JSONObject (dataVector.get (0).toString ()).getString ("id");
									
							jsonObject.put ("co", createdOn);
							jsonObject.put ("id", messageId);
						 	this.persistenceService.delete ("broadcast_message", "co", oldCreatedOn);
							this.persistenceService.setTableConfig ("broadcast_message");
							this.persistenceService.add ("broadcast_message",jsonObject.toString ());
				
						
                        } catch (Exception e) {

                            // A parse or storage error is only printed; the uploaded row is
                            // already deleted and the loop continues with the next row.
                            e.printStackTrace ();
                        }
						
					}
					
				}

            }
        } else {
            this.notifyObserver (this.entity, 100);
        }

    }


}
