/*
 * Screen for composing a broadcast message to channels the user may post to, sending it, and
 * keeping a local copy. onCreateView fills parallel name and id lists from channels with add
 * rights whose category row is typed general. It then loads the names into the multi-selection
 * spinner and wires the expiry date field and the send button. After validation, the send button
 * hands ApplicationAsk a service whose execute step builds and posts the request and stores the
 * parsed Response in a field. Its postExecute step reads that field and saves the message to
 * broadcast_message with the server's id and time, or with local time plus a queued copy. It then
 * closes the screen.
 */
package com.dratevan.android.broadcast.messeges.view;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpConnection;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.BroadcastMessageSendRequestBuilder;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;
import com.dratevan.cms.client.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.json.me.JSONObject;

public class ComposeMessage extends Fragment {

	private View composeMessageView;
	private MultiSelectionSpinner spinner;

	private ImageButton sendButton;
	private ArrayList<String> channelList;
	private EditText expityDateEditText;
	private DatePickerDialog.OnDateSetListener datePickerListener;

	/**
	 * Today's date, captured once in onCreateView, is the lower bound an expiry date must exceed.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDate;
	/**
	 * Start as today and then hold the last date picked; month is zero-based as in Calendar, so
	 * the picker reopens on the previous choice.
	 */
	private int year;
	private int month;
	private int day;
	
	private EditText messageEditText;

	/**
	 * Written by execute and read by postExecute. If the request throws before parsing, this stays
	 * null, postExecute's catch swallows the failure, and nothing is stored.
	 */
	private Response response;
	/**
	 * Kept parallel to nameList: spinner index i names nameList[i] and sends idList[i].
	 */
	private ArrayList<String> idList;
	private ArrayList<String> nameList;
	/**
	 * Rebuilt on each send; execute fills it and postExecute adds id, co and data before storing
	 * it.
	 */
	private JSONObject dataJsonObject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		((BaseActivity) getActivity()).setActionBarTitle("MESSAGE BROADCAST");

		DefaultSyncPersistenceService defaultSyncPersistenceService = (DefaultSyncPersistenceService) DefaultSyncPersistenceService
				.getPersistenceService(getActivity());
		// Each entry is a JSON string whose "id" is matched against category rows below.
		channelList = defaultSyncPersistenceService
				.getChannelWithMsgAddRights();

		idList = new ArrayList<String>();
		nameList = new ArrayList<String>();

		composeMessageView = inflater.inflate(
				R.layout.compose_message_view_fragment, container, false);

		spinner = (MultiSelectionSpinner) composeMessageView
				.findViewById(R.id.channelNameSpinner);
		sendButton = (ImageButton) composeMessageView
				.findViewById(R.id.sendImageButton);
		expityDateEditText = (EditText) composeMessageView
				.findViewById(R.id.expiryDateEditView);

		messageEditText = (EditText) composeMessageView.findViewById(R.id.messageEditText);
		
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		currentYear = year;
		currentMonth = month;
		currentDate = day;

		expityDateEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first means a rejected pick leaves the field empty rather than holding
				// the old date.
				expityDateEditText.setText("");
				onCreateDialog().show();
			}
		});

		
		// To send message
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, so only the first failing rule is reported: no channel,
				// empty text, over 200 characters, then an empty channel list.
				if (spinner.getSelectedIndicies().size() == 0) {

					Toast.makeText(getActivity(),
							"please select atleast one channel ",
							Toast.LENGTH_SHORT).show();

				}
				else if(messageEditText.getText().toString().length() == 0){
					Toast.makeText(getActivity(), "please type a message ", Toast.LENGTH_SHORT).show();
				}
				else if(messageEditText.getText().toString().length() > 200){
					Toast.makeText(getActivity(), "message length can not be greater than 200 ", Toast.LENGTH_SHORT).show();
				}
				
				else if (nameList.size() == 0) {

					Toast.makeText(getActivity(), "No channel found ",Toast.LENGTH_SHORT).show();

				} else {

					new ApplicationAsk(getActivity(), new ApplicationService() {
						@Override
						public void postExecute() {
							
							try{
								
								if (response.isSuccess())
								{
									System.out.println("response data "+response.getData().toString());
									// The server's "data" array holds the created message; its
									// first element supplies the id and created time.
									JSONObject dataObject = new JSONObject(response.getData().toString()).getJSONArray("data").getJSONObject(0);
									String messageId=new JSONObject(dataObject.toString()).getString("id");
									String createdOn=new JSONObject(dataObject.toString()).getString("co");
									dataJsonObject.put("id", messageId);
									dataJsonObject.put("co", createdOn);
									// "data" holds a snapshot of the object as it is at this
									// point, including the new id and co.
									dataJsonObject.put("data", new JSONObject(dataJsonObject.toString()));
									
									SQLiteDatabaseManager sqLiteDatabaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
									String[] tableColumns = { "id","co", "cl", "me", "mt", "rs", "data" };
									String[] columnDataTypes = { "TEXT", "TEXT",
											"TEXT", "TEXT", "TEXT", "TEXT", "TEXT"};
									System.out.println("inserting into tables "+dataJsonObject.toString());
									
									sqLiteDatabaseManager.add("broadcast_message",
											dataJsonObject.toString(), tableColumns, columnDataTypes);
									Toast.makeText(getActivity(), "Message sent successfully ", Toast.LENGTH_LONG).show();
								}
								else
								{
									SQLiteDatabaseManager sqLiteDatabaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
									// Without a server reply, the local time in epoch milliseconds
									// serves as the created time and no id is set.
									String dateTodaySting = ""+Calendar.getInstance().getTime().getTime();
									dataJsonObject.put("co",dateTodaySting);
									String[] tableColumns = { "cl", "me", "mt", "rs", "data","co" };
									String[] columnDataTypes = { "TEXT", "TEXT",
											"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"};
									System.out.println("inserting into tables "+dataJsonObject.toString());
									
									sqLiteDatabaseManager.add("broadcast_message",
											dataJsonObject.toString(), tableColumns, columnDataTypes);
									// Queues the same JSON in the persistence service's submit
									// data under "analytics".
									DefaultSyncPersistenceService.getPersistenceService(getActivity()).addSubmitDataToDB("analytics", dataJsonObject.toString());
									
									Toast.makeText(getActivity(), "Message will be sent as soon as network will be available.", Toast.LENGTH_LONG).show();
								}
								
								// Runs after both branches, so the screen closes whether the send
								// succeeded or was queued.
								getActivity().getSupportFragmentManager()
								.popBackStack();
								
								
							}catch(Exception e){
								e.printStackTrace();
							}
							
							
						}
						@Override
						public void execute() {
						
							response = null;
							dataJsonObject = new JSONObject();
							
							try {

								dataJsonObject.put("me",messageEditText.getText().toString().trim());
								dataJsonObject.put("expiry_date",expityDateEditText.getText().toString());
								
								// Spinner indices map to channel ids through idList, so both lists
								// must keep the order set in onCreateView.
								ArrayList<Integer> selectedValues = (ArrayList<Integer>) spinner.getSelectedIndicies();
								
								Vector<String> array=new Vector<String>();
								for (int i = 0; i < selectedValues.size(); i++) {
									
									array.add(idList.get(selectedValues.get(i)));
								}
								
								dataJsonObject.put("cl", array);
								// Messages the user sends are stored as sent and already read.
								dataJsonObject.put("mt", "sent");
								dataJsonObject.put("rs", "read");
								
								System.out.println("response send to server " +dataJsonObject);
								
								String posturl = Constants.LOGIN_URL;
								
								IParser parser = Parser.getNewInstance(); 
								JSONObject userJsonObject=new JSONObject();
								// Login and password come from shared preferences and travel in
								// the request's user object together with the app version name.
								SharedPreferences prefs = getActivity().getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE);
								String userName=prefs.getString("USER_NAME", "");
								String password= prefs.getString("PASSWORD", "");
								userJsonObject.put("login", userName);
								userJsonObject.put("password", password);
								userJsonObject.put("version", getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
								userJsonObject.put("client", "android");
								userJsonObject.put("checkVersion", Constants.versionCheck);
								BroadcastMessageSendRequestBuilder broadcastMessageSendRequestBuilder = new BroadcastMessageSendRequestBuilder("transaction", "broadcast_message", "add",userJsonObject);
								
								broadcastMessageSendRequestBuilder.setRequestData(dataJsonObject);
								String postdata=broadcastMessageSendRequestBuilder.build().toString();
								System.out.println("postUrl "+posturl);
								
								 HttpConnection httpConnection = new HttpConnection();
								 // submit returns the raw reply, which parseResponse turns into
								 // the Response that postExecute checks.
								 String result = httpConnection.submit(postdata, posturl);
								 System.out.println("response from server "+result);
								 response=parser.parseResponse(result);
								 
								 System.out.println("response after parsing "+result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
					}).execute();
				}

			}
		});
		
		try {
			
			SQLiteDatabaseManager databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
		
			// Each channel is kept only if a category row's data text contains its id and type
			// "general". For id "7" the pattern is %"id":"7"%, whose quotes stop it matching "17".
			for (int j = 0; j < channelList.size(); j++) {
				
				JSONObject jsonObject = new JSONObject(channelList.get(j));

				Cursor c1 = databaseManager.newRawQuery("select * from "
						+ "category where data like ? and data like '%\"type\":\"general\"%' ;",
						new String[] { "%\"id\":\"" + jsonObject.getString("id") + "\"%" });

				if (c1.moveToFirst()) {

					// Column 1 is read as the category JSON, and its "name" becomes the spinner
					// label.
					nameList.add(new JSONObject(c1.getString(1))
							.getString("name"));
					idList.add(jsonObject.getString("id"));
				}

				c1.close();

			}

			// The spinner receives names in list order, so its indices line up with idList.
			String array[] = new String[nameList.size()];

			for (int i = 0; i < nameList.size(); i++) {
				array[i] = nameList.get(i);

			}
			spinner.setItems(array);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return composeMessageView;
	}

	// Configure Alert Dailog for Date Picker

	Dialog onCreateDialog() {

		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;

				// the expiry date has to be after today
				if (year > currentYear
						|| (year == currentYear && (month > currentMonth
								|| (month == currentMonth && day > currentDate)))) {
					// Month is shifted from zero-based, so month 0, day 5 shows as "year-1-5 "
					// with no zero padding and a trailing space.
					expityDateEditText.setText(year + "-" + (month + 1) + "-" + day + " ");
				} else
					Toast.makeText(getActivity(),"please select appropriate date ", Toast.LENGTH_SHORT).show();

			}

		},  year, month, day);
	}

}
