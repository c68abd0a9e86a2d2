/*
 * Shows the messages of one chat or group channel from the local broadcast_message table and lets
 * the user post text or file attachments to it. onCreate reads the selected channel JSON from
 * shared preferences, decides whether the send controls appear, fills the list through setAdapter
 * and wires the buttons. A text send builds and posts the message in execute, then postExecute
 * stores it with the server's id and time or, when there is no successful reply, with the device
 * time and a copy passed to addSubmitDataToDB. An attachment goes from a picker or the camera
 * through onActivityResult and getPath to a confirmation dialog, then SendHttpRequestTask uploads
 * it, stores the message row and copies the file into private storage. The fields response,
 * dataJsonObject, contentType, data and filepath carry state between these steps, and a receiver
 * registered from onResume to onPause reloads the list on each broadcast.
 */
package com.dratevan.android.cms.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.view.AttachmentSend;
import com.dratevan.android.cms.commons.view.CustomAlertDialog;
import com.dratevan.android.cms.commons.view.CustomProgressDialog;
import com.dratevan.android.cms.commons.view.OnCustomAlertDialogClickListener;
import com.dratevan.android.cms.customadapters.ChannelChatGroupMessagesAdapter;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.cms.utils.HttpClient;
import com.dratevan.android.cms.utils.HttpConnection;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.BroadcastMessageSendRequestBuilder;
import com.dratevan.cms.client.IParser;
import com.dratevan.cms.client.Parser;
import com.dratevan.cms.client.Response;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.json.me.JSONObject;

public class ChatGroupMessageFragment extends FragmentActivity implements AttachmentSend {

	/**
	 * Set in onCreate before setAdapter first runs, because setAdapter queries through this
	 * instance.
	 */
	private SQLiteDatabaseManager databaseManager;
	private LinearLayout sendMessageLinearLayout;
	private ListView messageListView;
	private LinearLayout attachmentLinearLayout;
	private View messageFragmentView;
	private EditText messageEditText;
	private ImageButton sendMessageImageButton;
	private ImageView attachmentImageView;
	/**
	 * Parsed server reply shared by a background step and its follow-up on the main thread; each
	 * send resets it to null, so a request that throws is treated as unsuccessful.
	 */
	private Response response;
	private ImageView imageView_back_button;
	private ImageButton composeImageButton;
	private ISyncPersistenceService persistenceService;
	/**
	 * Text message being sent: built fresh in execute, then completed with id, co and userId in
	 * postExecute before it is stored.
	 */
	public JSONObject dataJsonObject;
	public ChannelChatGroupMessagesAdapter adapter;
	Context context;
	/**
	 * Id of the open channel from the stored channel JSON; it goes into the cl list, the SQL LIKE
	 * filters and the upload form.
	 */
	public String ChannelId;
	// Sent Message List
	private ArrayList<String> messageList;
	private ArrayList<Boolean> deleteMessage;
	private boolean isDeleteButton = false;
	private ListView msgListView;
	private TextView channelTitleName;
	private ArrayList<String> messageTypeList;
	private ArrayList<String> messageReadStatusList;
	private ArrayList<String> dateList;
	private ArrayList<String> channelNameArrayList;
	/**
	 * loggedInUserId is sent as senderId and stored as userId on every message this screen saves.
	 */
	private String loggedInUserId, channelType;
	String channelName;
	/**
	 * Filled from the channel JSON's userId and sent as receiverId; it stays empty if parsing
	 * fails first.
	 */
	String receiverID = "";
	public String arrayChannels;
	private Fragment fragment = null;

	/** For Sending Attachments **/


	private Button imageImageView;
	private Button videoImageView;
	private Button audioImageView;
	private Button captureImageImageView;
	/**
	 * Raw upload reply. chooseAttachment and captureImageAttachament reset it to null, and
	 * onActivityResult hands a path on only while it is null.
	 */
	private String data;
	/**
	 * Set by the attachment button handlers before the picker opens; SendHttpRequestTask reads it
	 * to choose the content_type form part and the mt value.
	 */
	private String contentType;
	/**
	 * Path of the file being uploaded, kept so onPostExecute can copy it into private storage
	 * after a successful upload.
	 */
	private String filepath;
	/**
	 * Attachment message JSON: doInBackground fills name, type, extension and channel fields, and
	 * onPostExecute adds the server id and time before saving it.
	 */
	JSONObject attachmentMsgObject;
	public CustomProgressDialog customProgressDialog;
	private String chatChannelElement;
	private String channel_id;
	private BroadcastReceiver receiver;
	/**
	 * Read back in onActivityResult for request code 1 in place of the result intent.
	 */
	private Uri captureUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DratevanLogger.info("in ChatGroupMessageFragment class");
		persistenceService = DefaultSyncPersistenceService.getPersistenceService(this);
		databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(this);
		setContentView(R.layout.chat_group_message_display_layout);
		messageListView = (ListView) findViewById(R.id.msgListView);
		sendMessageLinearLayout = (LinearLayout) findViewById(R.id.sendMessageLayout);
		attachmentLinearLayout = (LinearLayout) findViewById(R.id.attachmentLinearLayout);
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		sendMessageImageButton = (ImageButton) findViewById(R.id.sendImageButton);
		attachmentImageView = (ImageView) findViewById(R.id.attachmentImageButton);
		imageImageView = (Button) findViewById(R.id.imageImageView);
		audioImageView = (Button) findViewById(R.id.audioImageView);
		videoImageView = (Button) findViewById(R.id.videoImageView);
		captureImageImageView = (Button) findViewById(R.id.captureImageImageView);
		imageView_back_button = (ImageView) findViewById(R.id.imageView_back_button);
		channelTitleName = (TextView) findViewById(R.id.channelTitleName);
		
		// Defaults to true when the extra is absent, so only callers that pass false skip
		// clearStacks; both branches load the same chatChannelElement preference.
		Boolean isFromGCM = getIntent().getBooleanExtra("isFromGCM",true);
		if(isFromGCM.equals(true)){
			clearStacks();
		
			arrayChannels = getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getString("chatChannelElement", "");
		}
		else {
			arrayChannels = getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getString("chatChannelElement", "");
		}
		DratevanLogger.info("ChatGroupMessageFragment arrayChannels "+arrayChannels);
		try {
			// An empty or malformed preference makes parsing throw; the catch leaves the channel
			// fields unset and the send controls at their layout visibility, and the list is still
			// built.
			JSONObject parser = new JSONObject(arrayChannels);
			ChannelId = (String) parser.get("id");
			channelName =(String) parser.get("name");
			channelTitleName.setText(channelName);
			channelType = (String) parser.get("type");
			receiverID = (String) parser.get("userId");
			loggedInUserId = getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getString("userId", "");

			// Chat channels always show the send controls. Other types show them only when the
			// first rights row mentioning this channel id has MESSAGE_ADD in its second column.
			if (channelType.equalsIgnoreCase("chat")) {
				attachmentImageView.setVisibility(View.VISIBLE);
				sendMessageLinearLayout.setVisibility(View.VISIBLE);
				sendMessageImageButton.setVisibility(View.VISIBLE);

			} else {
				Cursor rightsCursor = SQLiteDatabaseManager.getInstance(ChatGroupMessageFragment.this)
						.newRawQuery("select * from user_channel_rights where data like '%\"id\":\"" + ChannelId + "\"%';", null);

				DratevanLogger.info("CURSOR COUNT IS category id " + ChannelId);
				DratevanLogger.info("CURSOR COUNT IS " + rightsCursor.getCount());
				// Only the first matching rights row is checked; with no row the controls keep
				// their layout visibility.
				if (rightsCursor.moveToNext()) {
					if (rightsCursor.getString(1).contains("MESSAGE_ADD")) {
						attachmentImageView.setVisibility(View.VISIBLE);
						sendMessageLinearLayout.setVisibility(View.VISIBLE);
						sendMessageImageButton.setVisibility(View.VISIBLE);
					}
				}
				rightsCursor.close();

			}



		} catch (Exception e) {
			e.printStackTrace();
		}
		attachmentLinearLayout.requestFocus();


		/** Adding Data To adapter **/
		setAdapter();

		imageView_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendMessageImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The length is checked before trimming, so 500 characters pass and 501 are
				// refused, while text made only of spaces passes and is sent trimmed to an empty
				// string.
				if (messageEditText.getText().toString().length() == 0) {
					Toast.makeText(ChatGroupMessageFragment.this, "please type a message ",
							Toast.LENGTH_SHORT).show();
				}

				else if (messageEditText.getText().toString().length() > 500) {
					Toast.makeText(ChatGroupMessageFragment.this, "message length can not be greater than 500 ",
							Toast.LENGTH_SHORT).show();
				}

				else {
					// execute posts the message and postExecute handles the reply; the two share
					// data only through the response and dataJsonObject fields.
					new ApplicationAsk(ChatGroupMessageFragment.this, new ApplicationService() {

						@Override
						public void postExecute() {
							
							try {
								// A successful reply carries the stored message as the first
								// element of its data array; its id and co are copied in so the
								// local row matches the server copy.
								if (response != null && response.isSuccess()) {
									System.out.println("response data "+response.getData().toString());
									org.json.JSONObject jsonResponseObject = new org.json.JSONObject(response.getData().toString());
									org.json.JSONArray dataJsonArray = jsonResponseObject.getJSONArray("data");
									org.json.JSONObject dataObject = dataJsonArray.getJSONObject(0);
									org.json.JSONObject json = new org.json.JSONObject(dataObject.toString());
									String messageId=json.getString("id");
									String createdOn=json.getString("co");
									dataJsonObject.put("id",messageId);
									dataJsonObject.put("co",createdOn);
									dataJsonObject.put("userId",""+loggedInUserId);
									SQLiteDatabaseManager sqLiteDatabaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(ChatGroupMessageFragment.this);
									// Integer.parseInt throws on a non-numeric id, which lands in
									// the catch, skips storing and leaves the typed text in the
									// box.
									Cursor c = sqLiteDatabaseManager.newRawQuery("select * from broadcast_message where id = "+Integer.parseInt(messageId)+";",null);

									// Inserts only when no row has this id yet, so a copy already
									// saved under that id is not stored twice.
									if(c.getCount()==0) {

										String[] columnNames = { "id", "co", "cl", "me", "mt", "rs", "data" };
										String[] columnDataTypes = { "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
										System.out.println("inserting into tables "+dataJsonObject.toString());
										sqLiteDatabaseManager.add("broadcast_message",
												dataJsonObject.toString(), columnNames,
												columnDataTypes);
										
										persistenceService.saveChannelMessageMapping(dataJsonObject.toString());

									}
									c.close();
									Toast.makeText(ChatGroupMessageFragment.this, "Message sent successfully ",
											Toast.LENGTH_LONG).show();

									setAdapter();
									messageEditText.setText("");

								} else {

									// With no reply or a failed one, the message is stored without
									// an id, using the device time in milliseconds as co, and is
									// also passed to addSubmitDataToDB under analytics.
									SQLiteDatabaseManager sqLiteDatabaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(ChatGroupMessageFragment.this);
									dataJsonObject.put("co", ""+ Calendar.getInstance().getTime().getTime());
									dataJsonObject.put("userId",""+loggedInUserId);
									String[] columnNames = { "cl", "me", "mt", "rs", "data", "co" };
									String[] columnDataTypes = { "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
									System.out.println("inserting into tables "+dataJsonObject.toString());
									sqLiteDatabaseManager.add("broadcast_message", dataJsonObject.toString(), columnNames, columnDataTypes);
									persistenceService.saveChannelMessageMapping(dataJsonObject.toString());
									DefaultSyncPersistenceService.getPersistenceService(ChatGroupMessageFragment.this).addSubmitDataToDB("analytics", dataJsonObject.toString());
									Toast.makeText(ChatGroupMessageFragment.this, "Message will be sent as soon as network will be available.",Toast.LENGTH_LONG).show();
									setAdapter();
									messageEditText.setText("");
								}
							} catch (Exception e) {
								
								e.printStackTrace();
							}
						}

						@Override
						public void execute() {
							
							// A new object for each send keeps a previous message's id and co from
							// carrying over, and clearing response makes a thrown request reach
							// the else branch of postExecute.
							dataJsonObject = new JSONObject();
							response = null;
							try {
								dataJsonObject.put("me", messageEditText.getText().toString().trim());
								// cl is a one-element list holding the channel id, the shape the
								// LIKE pattern in setAdapter looks for.
								Vector<String> array = new Vector<String>();
								array.add(ChannelId);
								dataJsonObject.put("cl", array);
								dataJsonObject.put("mt", "t");
								dataJsonObject.put("t", "bm");
								dataJsonObject.put("rs","read");
								dataJsonObject.put("receiverId", receiverID);
								dataJsonObject.put("senderId", loggedInUserId);
								dataJsonObject.put("channelType", channelType);
								DratevanLogger.info("sendMessageImageButton execute method dataJsonObject "+dataJsonObject);
								// Send the message to the server
								String posturl = Constants.LOGIN_URL;
								IParser parser = Parser.getNewInstance();
								JSONObject userJsonObject=new JSONObject();
								SharedPreferences prefs = getSharedPreferences(
										"com.dratevan.cms", Context.MODE_PRIVATE); 
								String userName = prefs.getString("USER_NAME", "");
								String pwd  = prefs.getString("PASSWORD", ""); 
								userJsonObject.put("login",userName);
								userJsonObject.put("password", pwd);
								userJsonObject.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
								userJsonObject.put("client", "android");
								userJsonObject.put("checkVersion",Constants.versionCheck);

								final BroadcastMessageSendRequestBuilder requestBuilder = new BroadcastMessageSendRequestBuilder("transaction", "broadcast_message", "add",userJsonObject);

								requestBuilder.setRequestData(dataJsonObject);
								String postdata = requestBuilder.build().toString();
								
								DratevanLogger.info("postUrl "+posturl);
								HttpConnection httpConnection = new HttpConnection();
								String result = httpConnection.submit(postdata, posturl);
								DratevanLogger.info("response from server "+result);
								// Any exception before this point leaves response null.
								response = parser.parseResponse(result);
								DratevanLogger.info("response after parsing "+result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).execute();
				}
			}
		});

		attachmentImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap flips the attachment panel between shown and gone.
				if (attachmentLinearLayout.getVisibility() == View.GONE)
					attachmentLinearLayout.setVisibility(View.VISIBLE);
				else
					attachmentLinearLayout.setVisibility(View.GONE);
			}
		});

		imageImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DratevanLogger.info("in on click of imageImageView"); 
				contentType = "Image";
				chooseAttachment(attachamentSend  ,  "Image");
			}
		});
		audioImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DratevanLogger.info("in on click of audioImageView");
				contentType = "Audio";
				chooseAttachment(attachamentSend  , contentType );
			}
		});
		videoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DratevanLogger.info("in on click of videoImageView"); 
				contentType = "Video";
				chooseAttachment(attachamentSend  ,  contentType );
			}
		});
		captureImageImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DratevanLogger.info("in on click of captureImageImageView");
				contentType = "Image";
				captureImageAttachament( attachamentSend );
			}
		});
			
	}
	
	/**
	 * Handler passed by every picker button. chooseAttachment and captureImageAttachament store
	 * their argument back into this field. It differs from the activity's own doAction only in
	 * uploading to Constants.MESSAGE_ATTACHMENT.
	 */
	public AttachmentSend attachamentSend  = new AttachmentSend() {
		
		@Override
		public void doAction(final String path) {
			DratevanLogger.info("in doAction method");
			// The last path segment names the file in the dialog, for example "photo.jpg" from
			// "/storage/pics/photo.jpg".
			String[] split = path.split("/");
			DratevanLogger.info("in doAction method path printing-->>> "+split);
			CustomAlertDialog alertDialog = new CustomAlertDialog(ChatGroupMessageFragment.this, new OnCustomAlertDialogClickListener() {

				@Override
				public void positiveButtonOnClick(Context context) {
					
					try{
						
						File sourceFile = new File(path);
						long file_size = sourceFile.length();
						// The limit is 1024*1024*5 = 5,242,880 bytes; a file of exactly that size
						// is uploaded and one byte more is refused. A missing file reports length
						// 0, passes this check and fails when opened in doInBackground.
						if(file_size>(1024L*1024*5))
						{
							Toast.makeText(ChatGroupMessageFragment.this, "Content size can not be greater than 5MB.", Toast.LENGTH_SHORT).show();
						}else{
							SendHttpRequestTask uploadFileTask = new SendHttpRequestTask();
							// The order matters: doInBackground reads the URL from params[0] and
							// the file path from params[1].
							String[] params = {Constants.MESSAGE_ATTACHMENT, path};
							uploadFileTask.execute(params);
						} 		
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void negativeButtonOnClick(Context context) {
					
				}

			});
			alertDialog.setTitle("Alert !!!");
			alertDialog.changeIcon(R.drawable.warning);
			alertDialog.setMessage("You want to send"+split[split.length-1]+" file?");
			// Not cancelable, so the dialog closes only through Yes or No.
			alertDialog.setCancelable(false);
			alertDialog.displayDialog(true, "Yes", true, "No");
		} 
	};
	
	/**
	 * Clears data so the coming result is accepted, stores the handler and starts a picker with
	 * request code 0, which onActivityResult handles.
	 */
	public void chooseAttachment(AttachmentSend attachmentSend , String contentType ) {
		try{
			data = null;
			this.attachamentSend  = attachmentSend ;
				   Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if(contentType.equals("Image"))
				{
					intent.setType("image/jpeg"); 
				}else if(contentType.equalsIgnoreCase("Audio"))
				{
					intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	
					intent.setType("audio/*");
				}else if(contentType.equals("Video"))
				{
					intent.setType("video/mp4"); 
				}
				
				try {
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					// When no activity can handle the intent, the toast is shown and nothing else
					// happens.
					Toast.makeText(ChatGroupMessageFragment.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
				} 
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
	}

	/**
	 * Starts the camera with request code 1 only when an activity resolves for it; otherwise the
	 * tap does nothing.
	 */
	public void captureImageAttachament(AttachmentSend attachmentSend) {
		data = null;
		this.attachamentSend = attachmentSend;
		Intent takePictureIntent;
		try {
			takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				// The camera writes the photo to this new media entry and returns no uri itself.
				captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
				startActivityForResult(takePictureIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Registered in onResume for the action equal to this class's name; every broadcast rebuilds
     * the list, and the message extra is only logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            DratevanLogger.debug("GCM message----------"+ message);
			setAdapter();
        }
    };

	/**
	 * Rebuilds the list from scratch. The LIKE pattern matches rows whose data text has the
	 * channel id in quotes inside the cl array; for id 12, data with "cl":["5","12"] matches. Rows
	 * come oldest co first.
	 */
	private void setAdapter() {
		DratevanLogger.info("in setAdapter-->> "+ChannelId);
		
		messageList = new ArrayList<String>();
		// Query on Sqlite
		String query = "select * from broadcast_message where data like '%\"cl\":[%\"" + ChannelId + "\"%]%' order by co asc;";
		Cursor msgListCursor = databaseManager.newRawQuery(query,null);
		DratevanLogger.info("Cursor Count ***"+ msgListCursor.getCount(), "Query***** "+query);
		while (msgListCursor.moveToNext()) {
			// The second column of each row is what the adapter receives.
			messageList.add(msgListCursor.getString(1));
		}
		
		msgListCursor.close();
		// The old adapter is detached before the new one is set.
		messageListView.setAdapter(null);
		adapter = new ChannelChatGroupMessagesAdapter(ChatGroupMessageFragment.this,
				messageList,channelName);
		messageListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void doAction(final String path) {
		DratevanLogger.info("in doAction method");
		String[] split = path.split("/");
		DratevanLogger.info("in doAction method path printing-->>> "+split);
		CustomAlertDialog alertDialog = new CustomAlertDialog(ChatGroupMessageFragment.this, new OnCustomAlertDialogClickListener() {

			@Override
			public void positiveButtonOnClick(Context context) {
				
				try{
					
					File sourceFile = new File(path);
					long file_size = sourceFile.length();
					if(file_size>(1024L*1024*5))
					{
						Toast.makeText(ChatGroupMessageFragment.this, "Content size can not be greater than 5MB.", Toast.LENGTH_SHORT).show();
					}else{
						SendHttpRequestTask uploadFileTask = new SendHttpRequestTask();
						String[] params = {Constants.CONTENT_UPLOAD, path};
						uploadFileTask.execute(params);
					} 		
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void negativeButtonOnClick(Context context) {
				
			}

		});
		alertDialog.setTitle("Alert !!!");
		alertDialog.changeIcon(R.drawable.warning);
		alertDialog.setMessage("You want to send"+split[split.length-1]+" file?");
		alertDialog.setCancelable(false);
		alertDialog.displayDialog(true, "Yes", true, "No");
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			Log.d("TAG","---------------------------"+requestCode);
			switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {

					Log.d("TAG", "data Uri: " + data.toString());
					// With no returned intent this throws into the outer catch.
					Uri selectedFileUri = data.getData();

					Log.d("TAG", "File Uri: " + selectedFileUri.toString());
					final String path = getPath(this, selectedFileUri);
					Log.d("TAG", "File Path: " + path);
					if(this.data != null)
					{
						DratevanLogger.info("if this.data != null ");
						
					}else{
						attachamentSend.doAction(path);
					}
					
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {

					Log.d("TAG", "data Uri: " + data);
					// The camera result's intent is not used; the file is found through the uri
					// saved when the camera started.
					Uri selectedFileUri = captureUri;
					Log.d("TAG", "File Uri: " + selectedFileUri.toString());
						final String path = getPath(this, selectedFileUri);
						Log.d("TAG", "File Path: " + path);
						if(this.data != null)
						{
							DratevanLogger.info("if this.data != null");
							
						}else{
							attachamentSend.doAction( path);
						}
					
					
				}
				break;

			default:
				break;
			}
			// Runs after both cases, so other request codes still reach the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}


	/**
	 * Content uris resolve through the _data column when it holds a value, otherwise through a
	 * copy in the cache directory, and file uris return their path. Any other scheme, an empty
	 * cursor or any error returns null.
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		try{
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				Cursor cursor = null;

				try { 
					cursor = context.getContentResolver().query(uri, null, null, null, null);
					// getColumnIndex gives -1 when the provider has no _data column, which the
					// check below handles.
					int column_index = cursor.getColumnIndex("_data");
					if (cursor.moveToFirst()) {
						if (column_index >= 0 && cursor.getString(column_index) != null) {
							return cursor.getString(column_index);
						}
						// Content with no file path is copied into the cache folder under its name.
						File copy = new File(context.getCacheDir(), new File(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))).getName());
						InputStream in = context.getContentResolver().openInputStream(uri);
						OutputStream out = new FileOutputStream(copy);
						byte[] buffer = new byte[1024];
						int length;
						// read returns -1 at the end of the stream, which ends the loop.
						while ((length = in.read(buffer)) > 0) {
							out.write(buffer, 0, length);
						}
						out.close();
						in.close();
						return copy.getPath();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}                                
			}
	
			else if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
		return null;
	}

	/**
	 * popBackStack is asynchronous, so the count does not change during the loop and one pop is
	 * queued for each entry present at the start.
	 */
	public void clearStacks(){
		  final FragmentManager fm = getSupportFragmentManager();
          for(int i= 0; i < fm.getBackStackEntryCount(); i++){
                  fm.popBackStack();
          }
	}
	
	
	/**
	 * Uploads one file as a multipart form on a background thread behind a progress dialog, then,
	 * back on the main thread, stores the message and copies the file locally.
	 */
	private class SendHttpRequestTask extends AsyncTask<String , Void ,String> {
		 

		@Override
		protected void onPreExecute() {
			customProgressDialog = new CustomProgressDialog(ChatGroupMessageFragment.this, "Uploading attachment...", "Please Wait...",
					0);
			customProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			response = null;
			try {
				String url = params[0];
				String uploadFilePath = params[1];
				// Kept in the field because onPostExecute has only the reply string.
				filepath = uploadFilePath;
				Log.d("Uploading", "SendHttpRequestTask::Upload File Path = " + uploadFilePath);
				
				File sourceFile = new File(uploadFilePath);
				Log.d("Uploading","SendHttpRequestTask::File Path from file object = " + sourceFile.getAbsolutePath());

				FileInputStream fis = new FileInputStream(sourceFile);
				// The whole file is read into memory at once; the 5 MB check before the upload
				// bounds its size.
				byte [] fileInByteArray = new byte[fis.available()] ;
				fis.read(fileInByteArray);
				fis.close();
				attachmentMsgObject = new JSONObject();
				HttpClient httpClient = new HttpClient(url);
				httpClient.connectForMultipart();

				uploadFilePath.split("/");

				String filename = sourceFile.getName();
				
				// Each form part has a matching key in the attachment JSON: name as nm, the
				// content type as mt, the extension as ext.
				httpClient.addFormPart("name", filename); 
				attachmentMsgObject.put("nm", filename);
				
				// Image maps to image and i, Video to video and v, Audio to audio and a; any other
				// value adds neither part.
				if(contentType.equals("Image"))
				{
					
					httpClient.addFormPart("content_type", "image");
					attachmentMsgObject.put("mt", "i");
				}else if(contentType.equals("Video"))
				{
					
					httpClient.addFormPart("content_type", "video");
					attachmentMsgObject.put("mt", "v");
				}else if(contentType.equals("Audio"))
				{
					httpClient.addFormPart("content_type", "audio");
					attachmentMsgObject.put("mt", "a");
				}
				
				// For "/sdcard/clip.mp4" the extension is "mp4"; with no dot, lastIndexOf gives -1
				// and the whole path is sent as the extension.
				int pos = uploadFilePath.lastIndexOf(".");
				String extension = uploadFilePath.substring(pos +1 , uploadFilePath.length());
				httpClient.addFormPart("file_extension", extension);
				attachmentMsgObject.put("ext", extension);
				
				httpClient.addFormPart("login_name", getSharedPreferences("com.dratevan.cms", Context.MODE_PRIVATE).getString("USER_NAME", ""));
				httpClient.addFormPart("category_id_list", ChannelId);
				httpClient.addFormPart("receiverId", receiverID);
				httpClient.addFormPart("senderId", loggedInUserId);
				httpClient.addFormPart("channelType", channelType);
				Vector jsonArray = new Vector();
				jsonArray.add(ChannelId);
				attachmentMsgObject.put("cl", jsonArray);
				attachmentMsgObject.put("receiverId", receiverID);
				attachmentMsgObject.put("senderId", loggedInUserId);
				attachmentMsgObject.put("channelType", channelType);

				httpClient.addFilePart("fileUploaded", sourceFile.getName(), fileInByteArray);
				Log.d("Uploading", "Image Data =" + fileInByteArray.length/1024 + "KB"); 

				httpClient.finishMultipart();
				// The field stays non-null after the upload until the next picker or camera launch
				// clears it.
				data = httpClient.getResponse().trim(); 
				Log.d("Uploading", "Data = " + data);
				IParser parser = Parser.getNewInstance();
				response = parser.parseResponse(data);
				

			} catch (Exception e) {
				e.printStackTrace();
			} 
			return data;
		}
 
		@Override
		protected void onPostExecute(String data) {
			try {
				// Dismissed before the result is checked, so the dialog closes on both success and
				// failure.
				customProgressDialog.dismiss();
				DratevanLogger.info("response--->>" + String.valueOf(response));
				if(response != null && response.isSuccess()){
					 
					
					if(ChatGroupMessageFragment.this != null)
					Toast.makeText(ChatGroupMessageFragment.this, "Attachment sent successfully." , Toast.LENGTH_LONG).show();
					
					// contentId and messageId are both the id of the first element of the reply's
					// data array.
					org.json.JSONObject jsonResponseObject = new org.json.JSONObject(response.getData().toString());
					org.json.JSONArray dataJsonArray = jsonResponseObject.getJSONArray("data");
					org.json.JSONObject dataObject = dataJsonArray.getJSONObject(0);
					String contentId=dataObject.getString("id");
					org.json.JSONObject json = new org.json.JSONObject(dataObject.toString());
					String messageId=json.getString("id");
					String createdOn=json.getString("co");
					attachmentMsgObject.put("id",messageId);
					attachmentMsgObject.put("co",createdOn);
					// Fills the fields a text message gets in execute, with an empty message body.
					attachmentMsgObject.put("me","");
					attachmentMsgObject.put("t", "bm");
					attachmentMsgObject.put("rs", "read");
					attachmentMsgObject.put("userId",""+loggedInUserId);
					Vector<String> array = new Vector<String>();
					array.add(ChannelId);
					attachmentMsgObject.put("cl", array);
					SQLiteDatabaseManager sqLiteDatabaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(ChatGroupMessageFragment.this);
					String[] columnNames = { "cl", "id", "me", "mt", "rs", "data", "co" };
					String[] columnDataTypes = { "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
					System.out.println("inserting into tables "+attachmentMsgObject.toString());
					String query = "select * from broadcast_message where id = "+ Integer.parseInt(messageId) + ";";
					Cursor c = sqLiteDatabaseManager.newRawQuery(query,null);
					DratevanLogger.info("Query "+query , "Cursor Count "+c.getCount());
					// Inserts only when no row has this id yet.
					if(c.getCount()==0) {
						sqLiteDatabaseManager.add("broadcast_message", attachmentMsgObject.toString(), columnNames, columnDataTypes);
						persistenceService.saveChannelMessageMapping(attachmentMsgObject.toString());
					}
					c.close();
					
					 System.out.println("test "+filepath);
					 File orgFile = new File(filepath);
					 //data/data/<package_name>/app_<dir_data>
					 
					 File contentBaseDir = getDir("message_content", Context.MODE_PRIVATE);
					 // For content id 42 and photo.jpg, the copy lands in
					 // message_content/42/photo.jpg under the app's private directory.
					 String outFileName = contentBaseDir.getAbsolutePath() + "/"+contentId+"/";
					 
					 File fileDirectory = new File(outFileName);
					 // The copy runs only when the resolved folder stays inside the base folder,
					 // so an id with .. or separators that leave it is skipped, while the message
					 // row is still kept.
					 if (fileDirectory.getCanonicalPath().startsWith(contentBaseDir.getCanonicalPath() + File.separator)) {
						InputStream myInput = new FileInputStream(orgFile);
						fileDirectory.mkdirs();
						
						OutputStream myOutput = new FileOutputStream( fileDirectory+"/"+orgFile.getName());
						byte[] buffer = new byte[1024];
					    int length;
					    while ((length = myInput.read(buffer))>0){
					      myOutput.write(buffer, 0, length);
					    }
					    
					    // Close the streams
					    myOutput.flush();
					    myOutput.close();
					    myInput.close();
					 }
					    // On success the attachment panel closes and the list reloads to show the
					    // new row.
					    attachmentLinearLayout.setVisibility(View.GONE);
						setAdapter();
				}
				else 
					Toast.makeText(ChatGroupMessageFragment.this,"Failure in Uploading.", Toast.LENGTH_LONG).show();
				
			

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		  // The action is this class's name, matching mMessageReceiver. adapter is non-null here
		  // because onCreate always calls setAdapter first.
		  registerReceiver(mMessageReceiver, new IntentFilter(this.getClass().getName()));
		  adapter.notifyDataSetChanged();

	}

	@Override
	protected void onPause() { 
	   super.onPause();
	   // Pairs with the registration in onResume, so the receiver is active only while the screen
	   // is resumed.
	   unregisterReceiver(mMessageReceiver);
	}
	
}
