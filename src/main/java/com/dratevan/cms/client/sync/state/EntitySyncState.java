/*
 * Runs a paged, three-phase download sync for one named entity and stores the results through a
 * persistence service. doSync selects the entity's table, then sends an init request whose reply
 * gives page counts for add, modify and delete. It then fetches and applies the delete pages, then
 * the add pages, then the modify pages, and finally sends a completion request whose reply becomes
 * the new last-sync date. Page counts, the current phase and the progress value are instance
 * fields shared across these steps and reset by clearValues before each run. A failing reply
 * aborts the run with a RuntimeException.
 */
package com.dratevan.cms.client.sync.state;

import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncCommunicationService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncRequestBuilder;
import com.dratevan.component.json.parser.IJSONParser;
import com.dratevan.component.json.parser.JSONParser;
import com.dratevan.component.util.CoreDratevanLogger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class EntitySyncState extends GenericSyncState {
	
	/**
	 * Page counts from the init reply in the order add, modify, delete, so the ADD, MODIFY and
	 * DELETE constants index it directly; it is null until initSync has run.
	 */
	private int[] pageCountArray;
	/**
	 * Refreshed from persistence by getlastSyncDate on every request, then overwritten by the
	 * completion reply's message field before that value is stored.
	 */
	private String lastSyncDate;	
	/**
	 * One parser instance is re-pointed by setJson at each reply, so its values must be read
	 * before the next reply is parsed.
	 */
	protected IJSONParser jsonParser = JSONParser.getInstance();
	
	private int totalPageCount;
	/**
	 * Zero-based page index, advanced by the loop in syncEntityState and sent in each page
	 * request.
	 */
	protected int currentPageNumber;

	protected static final int ADD = 0;
	protected static final int MODIFY = 1;
	protected static final int DELETE = 2;
	/**
	 * Selects how saveSyncData applies a record and names the phase in page requests; it is set to
	 * 3 while the init request is sent.
	 */
	protected int currentEntityState;

	/**
	 * Cumulative percentage sent to observers: each page adds to it and completeSync sets it to
	 * 100.
	 */
	private int currentProgressValue;

	public EntitySyncState(String entity, ISyncPersistenceService persistenceService, ISyncCommunicationService communicationService, ISyncRequestBuilder requestBuilder) {
		super(entity, persistenceService, communicationService, requestBuilder);
	}

	/**
	 * initSync must run before the phases because it fills pageCountArray. An exception from any
	 * step propagates past resetEntityConfig, so the table config is reset only when every step
	 * succeeds.
	 */
	public void doSync() {
		setEntityConfig(entity);
		initSync();
		syncEntityState(DELETE);
		syncEntityState(ADD);
		syncEntityState(MODIFY);
		completeSync();
		resetEntityConfig(entity);
	}

	public String getlastSyncDate(){
		/**
		* Get Last Sync Date from the persistence service
		*/ 
		this.lastSyncDate=persistenceService.getLastSyncDate(entity);
		return lastSyncDate;
	}
	
	/**
	 * Exceptions from selecting the table are printed and swallowed, so the sync still goes ahead.
	 */
	private void setEntityConfig(String entity) {
		try {
			persistenceService.setTableConfig(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetEntityConfig(String entity) {
		persistenceService.resetTableConfig();
	}

	/**
	 * GenericSyncState.sync calls this before every doSync, so counters and progress from an
	 * earlier run do not carry over.
	 */
	public void clearValues() {
		totalPageCount = 0;
		currentPageNumber = 0;
		lastSyncDate = "";
		pageCountArray = null;
		currentProgressValue = 0;		
		currentEntityState = ADD;
	}

	/**
	 * Builds the init request from the request-form name and the stored last-sync date, checks the
	 * reply's status, and derives pageCountArray from that reply.
	 */
	private void initSync() {

		String syncInitRequest = null;
		String syncInitResponse = null;

		if (isInitRequired()) {
			// Reports the starting progress, which is zero after clearValues, before any network
			// call.
			notifyObserver(entity, currentProgressValue);

			syncInitRequest = requestBuilder.createSyncInitRequest(getRequestEntityName(entity), getlastSyncDate());
			DratevanLogger.debug("$$REQUEST_BUILDER$$ : init " + getRequestEntityName(entity));
			
			// State 3 marks the init phase, outside add/modify/delete
			currentEntityState = 3;
			syncInitResponse = communicationService.sendSyncRequest(syncInitRequest);

			DratevanLogger.debug("syncInitResponse: " + syncInitResponse);
			
			boolean isSuccess = false;
			jsonParser.setJson(syncInitResponse);
			isSuccess = "success".equalsIgnoreCase(jsonParser.getValue("status"));
			DratevanLogger.debug("succes: " + isSuccess);
			
			// A network failure is rethrown with the server's own message. An "Authentication
			// Failed" message is passed on unchanged, and any other non-success status becomes
			// "Sync Failed.".
			if ("networkfailure".equalsIgnoreCase(jsonParser.getValue("status"))) {
				throw new RuntimeException(jsonParser.getValue("message"));
			}

			String message = jsonParser.getValue("message");
			if (!isSuccess && message.equalsIgnoreCase("Authentication Failed")) {
				throw new RuntimeException(message);
			} else if (!isSuccess) {
				throw new RuntimeException("Sync Failed.");
			}
		}
		pageCountArray = getPageCountArray(syncInitResponse);
	}

	/**
	 * Returns true here; a subclass can override it.
	 */
	protected boolean isInitRequired() {
		return true;
	}

	/**
	 * Runs every page of one phase. A count of 0 sends no requests and leaves progress unchanged.
	 */
	private void syncEntityState(int entityState) {
		totalPageCount = pageCountArray[entityState];
		currentEntityState = entityState;

		for (currentPageNumber = 0; currentPageNumber < totalPageCount; currentPageNumber++) {
			syncCurrentPage();
			// Example: with 2 pages in this phase and 3 phases, each page adds (int)(1/6 * 100) =
			// 16. Because of truncation the total stays below 100 until completeSync sets it.
			updateProgressValue();
			notifyObserver(entity, currentProgressValue);
		}
	}

	/**
	 * Requests one page for the current phase and page number, passing the phase name in lowercase
	 * (for example "delete"), then saves each element of the reply's data array in order.
	 */
	protected void syncCurrentPage() {
		JSONObject pageJson = null;
		String syncPageRequest = requestBuilder.createSyncPageRequest(getRequestEntityName(entity), getName(currentEntityState).toLowerCase(), currentPageNumber, getlastSyncDate());
		DratevanLogger.debug("$$REQUEST_BUILDER$$ : page " + currentPageNumber + " " + getRequestEntityName(entity));
		String syncPageResponse = communicationService.sendSyncRequest(syncPageRequest);
		DratevanLogger.debug("&&syncPageResponse:" + syncPageResponse.toString());
		jsonParser.setJson(syncPageResponse);
		try {
			pageJson = new JSONObject(syncPageResponse);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Status is read through the shared parser, while the records come from a separate
		// JSONObject built from the same text.
		String status = jsonParser.getValue("status");

		if (status.equalsIgnoreCase("success")) {
			try {
				// An empty data array is compared as the text "[]" and saves nothing. If the body
				// did not parse, pageJson is null and the NullPointerException is rethrown as "Sync
				// Failed.".
				if (!pageJson.getValue("data").equals("[]")) {
					JSONArray jsonArray = pageJson.getJSONArray("data");
					DratevanLogger.debug("&&datajsonArray:" + jsonArray.toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						saveSyncData(jsonArray.get(i).toString());
					}
				}

			} catch (Exception e) {
				
				e.printStackTrace();
				throw new RuntimeException("Sync Failed.");
				
			}
		}

		else if (status.equalsIgnoreCase("networkfailure")) {
			// A network failure carries the server's message; any other non-success status becomes
			// "Sync Failed.".
			throw new RuntimeException(jsonParser.getValue("message"));
		} else {
			throw new RuntimeException("Sync Failed.");
		}
	}

	/**
	 * ADD and MODIFY both write the record through update. ADD also inserts into the message count
	 * table when the entity is exactly "category", and DELETE hands the record to deleteData. Any
	 * other state value, such as the init value 3, saves nothing.
	 */
	protected void saveSyncData(String data) {
		switch (currentEntityState) {
		case ADD: {
			
			persistenceService.update(getPersistanceEntityName(entity), data);
			if("category".equals(entity))
			{
				DratevanLogger.info("inside if of category in EntitySyncState");
				persistenceService.insertIntoMessageCountTableOnSync(data);
			}
			break;
		}

		case MODIFY: {
			persistenceService.update(getPersistanceEntityName(entity), data);
			break;
		}

		case DELETE: {
			deleteData(data);
			break;
		}
		}
	}

	/**
	 * An empty payload is skipped, so no delete is issued for it.
	 */
	protected void deleteData(String data) {
		if (!"".equals(data)) {
			persistenceService.delete(getPersistanceEntityName(entity), data);
		}
	}

	/**
	 * Sends the completion request. On success it sets progress to 100, notifies observers and
	 * stores the reply's message as the new last-sync date in the SYNC table.
	 */
	protected void completeSync() {
		try {
			// Filled by setLastSyncUpdate only when the status is success.
			JSONObject syncStorageJsonObj = new JSONObject();
			String syncCompleteRequest = requestBuilder.createSyncCompletionRequest(getRequestEntityName(entity), getlastSyncDate());
			String syncCompletionResponse = communicationService.sendSyncRequest(syncCompleteRequest);

			CoreDratevanLogger.log("....EntitySyncState: completeSync: Response: " + syncCompletionResponse);

			jsonParser.setJson(syncCompletionResponse);
			String statusStr = jsonParser.getValue("status");
			DratevanLogger.debug("statusStr" + statusStr);
			// Read before the status check, so lastSyncDate holds the message text even when the
			// call then fails.
			lastSyncDate = jsonParser.getValue("message");

			if (statusStr.equalsIgnoreCase("success")) {
				currentProgressValue = 100;
				CoreDratevanLogger.log("....EntitySyncState: completeSync: progressValue: " + currentProgressValue);
				notifyObserver(entity, currentProgressValue);
				CoreDratevanLogger.log("....EntitySyncState: completeSync: notifyObserver: ");
				setLastSyncUpdate(syncStorageJsonObj);

			}

			else if (statusStr.equalsIgnoreCase("networkfailure")) {
				throw new RuntimeException(jsonParser.getValue("message"));
			} else {
				throw new RuntimeException("Sync Failed.");
			}
		} catch (JSONException e) {

			e.printStackTrace();
			throw new RuntimeException("Sync Failed.");
		}

	}
	
	
	
	/**
	 * Writes an entity and lastSyncDate record keyed by the persistence-form name, such as
	 * "CATEGORY_9XX". It switches the table config to SYNC, which doSync resets afterwards.
	 */
	protected void setLastSyncUpdate(JSONObject syncStorageJsonObj) throws JSONException
	{
		syncStorageJsonObj.put("entity", getPersistanceEntityName(entity));
		syncStorageJsonObj.put("lastSyncDate", lastSyncDate);

		persistenceService.setTableConfig("SYNC");
		persistenceService.update("SYNC", syncStorageJsonObj.toString());
	
	}

	/**
	 * Reads the add, modify and delete page counts from a successful init reply that is wrapped in
	 * braces. Any other input yields {0, 0, 0}, so all three phases run no pages. A count that is
	 * not a number makes Integer.parseInt throw NumberFormatException.
	 */
	protected int[] getPageCountArray(String syncResponse) {
		if (!syncResponse.equals("") && syncResponse.startsWith("{") && syncResponse.endsWith("}")) {
			jsonParser.setJson(syncResponse);
			if (jsonParser.getValue("status").equalsIgnoreCase("success")) {
				int addPages = Integer.parseInt(jsonParser.getValue("add"));
				// With zero add pages, saveSyncData is called once in the ADD state with an empty
				// string. So update runs once, and for "category" the message count insert does
				// too.
				if (addPages == 0) {
					currentEntityState = ADD;
					saveSyncData("");
				}
				int modifyPages = Integer.parseInt(jsonParser.getValue("modify"));
				int deletePages = Integer.parseInt(jsonParser.getValue("delete"));
				int[] arr = { addPages, modifyPages, deletePages };
				return arr;
			}
		}
		return new int[3];
	}
	private void updateProgressValue() {

		if (totalPageCount > 0) {
			currentProgressValue += (int) (1f / (totalPageCount * pageCountArray.length) * 100f);
		}
	}

	/**
	 * Maps the phase constants to the names sent in page requests; any other value gives an empty
	 * string.
	 */
	private String getName(int entityState) {
		String name;
		switch (entityState) {
		case ADD:
			name = "add";
			break;
		case MODIFY:
			name = "modify";
			break;
		case DELETE:
			name = "delete";
			break;
		default:
			name = "";
			break;
		}
		return name;
	}

	/**
	 * Replaces non-overlapping occurrences from left to right. For example, replaceAll("Credit
	 * Note Report", " ", "") gives "CreditNoteReport".
	 */
	public static String replaceAll(String text, String searchString, String replacementString) {
		int pos;
		StringBuffer sBuffer = new StringBuffer();

		while (true) {
			pos = text.indexOf(searchString);
			if (pos == -1)
				break;
			sBuffer.append(text.substring(0, pos) + replacementString);
			text = text.substring(pos + searchString.length());
		}
		sBuffer.append(text);
		return sBuffer.toString();
	}

	/***
	 * This method removes spaces from the entity name and lowercases the
	 * entity type (the part before the first underscore, or the whole name
	 * if there is no underscore).
	 * 
	 * @param entity
	 * @return requestEntityName
	 * @Comment If entity is Category_9XX the request entity name is
	 *          category_9XX. If entity is InvoiceDetail the request entity name
	 *          is invoicedetail. If entity is Packages the request entity
	 *          name is packages. If entity is Credit Note Report the
	 *          request entity name is creditnotereport.
	 */

	protected String getRequestEntityName(String entity) {
		String entityName = entity;
		entityName = replaceAll(entityName, " ", "");
		int underscoreIndex = entityName.indexOf('_');
		String requestEntityName = null;
		if (underscoreIndex == -1) {

			requestEntityName = entityName.toLowerCase();
		} else {

			String entityType = entityName.substring(0, underscoreIndex).toLowerCase();
			String entityCode = entityName.substring(underscoreIndex + 1, entityName.length());
			requestEntityName = entityType.concat("_" + entityCode);
		}

		return requestEntityName;
	}
	
	/***
	 * This method uppercases the entity name and replaces spaces with
	 * underscores. If the name has no space but consists of an underscore,
	 * only the entity type before the underscore is uppercased.
	 * 
	 * @param entity
	 * @return persistanceEntityName
	 * @Comment If entity is Category_9XX the persistence entity name is
	 *          CATEGORY_9XX. If entity is InvoiceDetail the persistence entity
	 *          name is INVOICEDETAIL. If entity is Packages the persistence
	 *          entity name is PACKAGES. If entity is Credit Note Report the
	 *          persistence entity name is CREDIT_NOTE_REPORT.
	 */

	protected String getPersistanceEntityName(String entity) {
		String entityName = entity;
		// underscoreIndex first holds the index of a space. Any space sends the whole name through
		// uppercasing and space replacement, so "Item Group_9x" becomes "ITEM_GROUP_9X".
		int underscoreIndex = entityName.indexOf(' ');
		String persistanceEntityName = null;
		if (underscoreIndex != -1) {
			persistanceEntityName = entityName.toUpperCase().replace(' ', '_');
		} else {
			underscoreIndex = entityName.indexOf('_');
			if (underscoreIndex != -1) {
				String entityType = entityName.substring(0, underscoreIndex).toUpperCase();
				String entityCode = entityName.substring(underscoreIndex + 1, entityName.length());
				persistanceEntityName = entityType.concat("_" + entityCode);
			} else {
				persistanceEntityName = entityName.toUpperCase();
			}
		}

		return persistanceEntityName;
	}
	

}
