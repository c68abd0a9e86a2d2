/*
 * Shows a home screen with a grid of channels and one list that switches between content items and
 * broadcast messages. The arguments bundle supplies the data: JSON strings under "channellist" and
 * "contentlist", and a "category_id". Tapping a channel logs a CHANNEL_VIEWED event and swaps in a
 * ContentListFragment with that channel's contents, or shows a toast when it has none. Tapping a
 * content row parses it, works out its local file path, records a start time and launches a viewer
 * chosen by type. onActivityResult then logs CONTENT_VIEWED from the same contentDetails and
 * startTime fields, so those must be set by the tap before the viewer returns.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.epub_file_reader.EpubFileReaderActivity;
import com.dratevan.android.broadcast.epub_file_reader.HtmlFileReaderActivtity;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.messeges.view.MessageListAdapter;
import com.dratevan.android.bussiness_objects.ChannelDetails;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.AudioViewActivity;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.GifViewActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.commons.view.PdfActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;
import com.dratevan.android.cms.customadapters.ChannelListAdapter;
import com.dratevan.android.cms.customadapters.HomeChannelContentListAdapter;
import com.dratevan.android.cms.new_quiz.QuizSurveyFragment;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Serves as the click listener for both the channel grid (onItemClick) and the two tab buttons
 * (onClick); the content list gets its own anonymous listener.
 */
public class Basic_fragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	private GridView channelGrid;
	private ListView list;
	private ChannelListAdapter channelAdapter;
	private HomeChannelContentListAdapter contentAdapter;
	ActionBar actionBar;
	/**
	 * One JSON string per channel, parsed on demand by ChannelDetails; its size also decides the
	 * grid's column count.
	 */
	private ArrayList<String> arrayChannels;
	/**
	 * One JSON string per content item, in the same order as the rows of the content tab, so a row
	 * position indexes straight into it.
	 */
	private ArrayList<String> arrayContents;
	private Button btnContent;
	private Button btnMessage;
	private String categoryID;
	private ListView msgListView;
	private ImageButton composeImageButton;
	private View messageFragmentView;
	private SQLiteDatabaseManager databaseManager;
	/**
	 * The message lists are parallel: the same index in dateList, messageList, messageTypeList,
	 * messageReadStatusList, channelNameArrayList and deleteMassages describes one message, and
	 * execute() appends to all of them together.
	 */
	private ArrayList<String> dateList;
	private ArrayList<String> messageList;
	private ArrayList<String> messageTypeList;
	private ArrayList<String> messageReadStatusList;
	private MessageListAdapter adapter;
	private ArrayList<String> channelNameArrayList;
	private ArrayList<Boolean> deleteMassages;
	private boolean isDeleteButton = false;
	/**
	 * Epoch milliseconds as a string, set when a content row is tapped and sent as START_TIME by
	 * getContentViewedEvent.
	 */
	private String startTime = "";
	/**
	 * Last tapped channel, read later by getChannelViewedEvent.
	 */
	private ChannelDetails details;
	/**
	 * Last tapped content item, shared by getContentPath, showContent, its go-to helpers and
	 * getContentViewedEvent.
	 */
	private ContentDetails contentDetails;
	private String contentViewStatus;
	Context context;
	
	/**
	 * The framework re-creates this fragment through the no-argument constructor after a process
	 * restart. The stored context is kept but every call below uses getActivity().
	 */
	public Basic_fragment() {
	}

	public Basic_fragment(Context activity) {
		this.context = activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		this.getActivity().getActionBar();
		// The host activity must be a BaseActivity, or this cast throws.
		BaseActivity baseActivity=((BaseActivity)this.getActivity());	

		baseActivity.setActionBarView();
		
		
		View	view = inflater.inflate(R.layout.basic_fragment, container, false);	
		
		 
		list = (ListView) view.findViewById(R.id.list_content);
		channelGrid = (GridView) view.findViewById(R.id.grid_View);
		
		btnContent = (Button) view.findViewById(R.id.btn_content);
		btnContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_selected));
		btnContent.setOnClickListener(this);
		
		btnMessage = (Button) view.findViewById(R.id.btn_message);
		btnMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.messages_unselected));
		btnMessage.setOnClickListener(this);
		
		// Arguments must be set before the view is created; both lists are read from them here.
		arrayChannels = getArguments().getStringArrayList("channellist");
		arrayContents = getArguments().getStringArrayList("contentlist");
		channelAdapter = new ChannelListAdapter(getActivity(), arrayChannels);
		
		
		contentAdapter = new HomeChannelContentListAdapter(getActivity(), arrayContents, null);
		contentAdapter.notifyDataSetChanged();
		list.setAdapter(contentAdapter);
		
	
		channelGrid.setAdapter(channelAdapter);
		channelGrid.setOnItemClickListener(this);
		
		// Must run after arrayChannels is assigned, because the column count is computed from its
		// size.
		gridViewSetting(channelGrid);
		
		DratevanLogger.debug("value of contents:"+arrayContents);
		
		categoryID = getArguments().getString("category_id");
		
		
		// This listener serves the content tab only; a row of the message tab opens nothing.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The message tab puts a MessageListAdapter on this same ListView, so the adapter
				// type tells which tab is showing.
				if (parent.getAdapter() instanceof MessageListAdapter) {
					return;
				}
				DratevanLogger.debug("data On Click "+position);
				String content =  arrayContents.get(position);
				try {
					// If parsing fails, the stack trace is printed and contentDetails keeps the
					// value from the previous tap.
					contentDetails = new ContentDetails(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 	contentDetails.getType();

			 	String contentType = contentDetails.getType();
				// getContentPath reads contentDetails, so it has to follow the parse; the result
				// goes into the contentPath field that showContent and its helpers read.
				contentPath = getContentPath(contentType);
				
				// Taken just before launching so that END_TIME, stamped in onActivityResult,
				// brackets the viewing time.
				startTime = "" + new Date().getTime();
				
				showContent(contentType);
			
				
			}
			
		});
		
		return view;
		
	}

	/**
	 * Sizes the grid to columncount cells of 130 dp each. For example, 5 channels give 3 columns,
	 * and at density 2.0 that is a grid 780 px wide with 260 px columns.
	 */
	private void gridViewSetting(GridView gridview) {

		int columncount = getColumnNumberForGridView(arrayChannels.size());

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density  = dm.density;
		int GRID_WIDTH =(int)(columncount*130*density);
	
		int GRID_ITEM_WIDTH =(int)(130*density);
	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GRID_WIDTH, LinearLayout.LayoutParams.FILL_PARENT);
		gridview.setLayoutParams(params);//will take gridview params

		gridview.setColumnWidth(GRID_ITEM_WIDTH);
		gridview.setStretchMode(GridView.STRETCH_SPACING);
		gridview.setNumColumns(columncount);

	}


	/**
	 * Gives 1 column for up to two channels, otherwise size/2 rounded up. For example, 0 or 2 give
	 * 1, 3 and 4 give 2, and 7 gives 4. Above two channels this always fills at most two rows.
	 */
	private Integer getColumnNumberForGridView(int size) {

			Integer columnCount = 0;
			
			if(size<=2)
			{
				columnCount = 1;
			}
			else
			{
			
				if(size%2==0)
				{
					columnCount = (size/2);
				}
				else
				{
					columnCount = (size/2)+1;
				}
				System.out.println("columncount : "+columnCount); 

				return columnCount;

			}
			
		return columnCount;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		
		// Refreshes both adapters when the fragment returns to the foreground, such as after a
		// viewer or a pushed ContentListFragment.
		channelAdapter.notifyDataSetChanged();
		contentAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ISyncPersistenceService persistenceService = DefaultSyncPersistenceService.getPersistenceService(getActivity());

		try {
			// On a parse failure, details keeps the previously tapped channel.
			details = new ChannelDetails(arrayChannels.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RegisterEvents registerEvents = RegisterEvents.getInstance(getActivity());
		String triggerTime = "" + new Date().getTime();
		try {
			// The RegisterEvents record is written before the content check, so it is logged even
			// for empty channels. The Flurry event below is sent only for channels with content.
			registerEvents.registerEvent(triggerTime, "CHANNEL_VIEWED", getChannelViewedEvent());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle bundle = new Bundle();
		bundle.putString("channelName", details.getName());
		
		// Contents are looked up by the channel's ID; an empty result takes the toast branch and
		// nothing is pushed.
		ArrayList<String> listItems = persistenceService.getContentsFromDB(details.getID());
		
		if( listItems.size() == 0){
			Toast.makeText(getActivity(), "no contents to display", Toast.LENGTH_SHORT).show();
		}
		else
		{

			/*"CHANNEL_VIEWED" : params - "CHANNEL_NAME"*/
			if(Constants.flurryEnabled){
				String event2Name = "CHANNEL_VIEWED";

				String channelName = details.getName();
				Map<String, String> channelParameters = new HashMap<String, String>();
				channelParameters.put("CHANNEL_NAME",channelName);

				FlurryAgent.logEvent(event2Name, channelParameters);

				DratevanLogger.debug("EventName : " + event2Name );
				DratevanLogger.debug("channelParameters : " + channelParameters);
			}


			Fragment fragment = new ContentListFragment();

			bundle.putStringArrayList("contents",listItems );
			bundle.putString("category_id", details.getID());
			
			FragmentTransaction ft = getFragmentManager().beginTransaction();

			fragment.setArguments(bundle);

			// Replaces whatever is in content_home, and the back stack entry lets Back restore
			// this fragment.
			ft.replace(R.id.content_home, fragment,"channel");
			ft.addToBackStack("channel");
			ft.commit();
		}
				
	}
	
	/**
	 * Builds the payload from the details field, so it is only meaningful after onItemClick has
	 * parsed a channel.
	 */
	public HashMap<String,String> getChannelViewedEvent( ){
		
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		
		eventHashMap.put("CHANNEL_NAME", details.getName());
		eventHashMap.put("CHANNEL_ID", details.getID());

		return eventHashMap;
 }
	
	/**
	 * Resets the message lists, then runs the database query inside execute(). postExecute() reads
	 * the lists that execute() filled and binds them to the shared ListView.
	 */
	public void getMessageList()
	{
		 initialiseUI(null, null);
		 
		 ApplicationAsk applicationAsk = new ApplicationAsk(getActivity(), new ApplicationService() {

			@Override
			public void postExecute() {
				
				try {
						
					// With no messages, the toast appears and the ListView keeps its current
					// adapter.
					if(channelNameArrayList.size() != 0)
					{
							
						adapter = new MessageListAdapter(getActivity(),channelNameArrayList,dateList,messageList,messageTypeList,messageReadStatusList,deleteMassages);
						list.setAdapter(adapter);
					
					}
					else
					{
						Toast.makeText(getActivity(), "No messages found.", Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}

			@Override
			public void execute() {
                
                try {
                	
              // Rows come oldest first by the "co" column, whose value is stored as the message
              // date.
              Cursor cursor = databaseManager.newRawQuery("select * from broadcast_message order by co asc;",null);
			    if(cursor!=null){
				
				 while(cursor.moveToNext()){

					// The "cl" column holds a JSON array of channel IDs. Each ID is looked up in
					// the category table and the names found are joined with commas; for IDs 3 and
					// 7 named A and B, the result is "A,B".
					JSONArray idJsonarray = new JSONArray(cursor.getString(cursor.getColumnIndex("cl")));
					String channelName = "";
					
					if(idJsonarray.length()!=0){
						
						for(int i =0 ; i< idJsonarray.length();i++){
							
							int channId = Integer.parseInt(idJsonarray.get(i).toString());
							
							SQLiteDatabaseManager databaseManager1 = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
							Cursor cursor1 = databaseManager1.search("category", new Clause(new QueryItem("id", ""+channId,SearchCondition.EQUALS), null, null)) ;
							if(cursor1.moveToFirst()){

								// Only the very first ID skips the comma. If that ID has no
								// category row and the second is named B, the result is ",B".
								if(i == 0)
								channelName = channelName +  new JSONObject(cursor1.getString(cursor1.getColumnIndex("data"))).get("name");
							else 
								channelName = channelName +"," + new JSONObject(cursor1.getString(cursor1.getColumnIndex("data"))).get("name");
						}
							cursor1.close();
						
						
					}
					
						// A message whose IDs resolve to no category name is dropped entirely, so
						// all the parallel lists stay the same length.
						if(!channelName.trim().equalsIgnoreCase("")){
						
						dateList.add(cursor.getString(cursor.getColumnIndex("co")));
						messageList.add(cursor.getString(cursor.getColumnIndex("me")));
						messageTypeList.add(cursor.getString(cursor.getColumnIndex("mt")));
						messageReadStatusList.add(cursor.getString(cursor.getColumnIndex("rs")));
						channelNameArrayList.add(channelName);
						// Every message starts unmarked for deletion.
						deleteMassages.add(false);
						}	
					
								
					

				}
						
						}
				
			}
			    cursor.close();
				
		}catch (Exception e) {
			e.printStackTrace();
                }

			}
		 });
		 
		 applicationAsk.execute();
		 
	}
	
	/**
	 * Both parameters are ignored. Fresh lists on each call mean that tapping the message tab
	 * again rebuilds them instead of appending duplicates.
	 */
	private void initialiseUI(LayoutInflater inflater, ViewGroup container) {
		
		BaseActivity parent=((BaseActivity)this.getActivity());
		
		databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
		dateList=new ArrayList<String>();
		messageList=new ArrayList<String>();
		messageTypeList=new ArrayList<String>();
		 messageReadStatusList=new ArrayList<String>();
		 
		 channelNameArrayList=new ArrayList<String>();
		 deleteMassages=new ArrayList<Boolean>();
		 
	}
	
	
	
	@Override
	public void onClick(View v) {
		if(v == btnContent){

			btnContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_selected));
			btnMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.messages_unselected));
			// Clearing first and then setting a new adapter built from arrayContents restores the
			// content tab after the message tab replaced it.
			list.setAdapter(null);
			
			contentAdapter = new HomeChannelContentListAdapter(getActivity(), arrayContents, null);
			contentAdapter.notifyDataSetChanged();
			list.setAdapter(contentAdapter);


			
		}
		if(v == btnMessage){

			btnMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.messages_selected));
			btnContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_unselected));

			getMessageList();

		}

	}
	String contentPath;
	String contentType;
	/**
	 * Every viewer is started with this field, which is never assigned here and so stays 0.
	 * onActivityResult does not check it.
	 */
	int requestCode;
	
	/**
	 * Chooses a viewer by comparing the type without regard to case. A type matching none of the
	 * branches launches nothing.
	 */
	public void showContent(String contentType) {
		
		if( contentType.equalsIgnoreCase("powerpoint") 
				|| contentType.equalsIgnoreCase("word") 
				|| contentType.equalsIgnoreCase("excel") 
				|| contentType.equalsIgnoreCase("text")){
			goToDocFragment();
		}
		else if( contentType.equalsIgnoreCase("pdf")){

			goToPDFActivity();
		}
		else if( contentType.equalsIgnoreCase("quiz")){
			goToQuizFragment();
		}
		else if( contentType.equalsIgnoreCase("survey")){
			goToQuizFragment();
		}
		else if( contentType.equalsIgnoreCase("image")){	
			Intent intent = new Intent(getActivity(),  ImageViewActivity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
		}
		else if( contentType.equalsIgnoreCase("gif")){	
			Intent intent = new Intent(getActivity(),  GifViewActivity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
		}
		else if( contentType.equalsIgnoreCase("video")){	
			Intent intent = new Intent(getActivity(),  VideoActivity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
			
		}
		else if( contentType.equalsIgnoreCase("audio")){	
			Intent intent = new Intent(getActivity(),  AudioViewActivity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
			
		}
		
		else if(contentType.equalsIgnoreCase("ebook")){
			
		/*File to read ePUB file through default epub reader*/
			
			File file = new File(contentPath);
			// ebook first tries any installed app that handles an epub file URI. Only when none
			// exists does it show the toast and fall through to the built-in
			// EpubFileReaderActivity.
			Uri path = Uri.fromFile(file);
			Intent pptIntent = new Intent(Intent.ACTION_VIEW);
			pptIntent.setDataAndType(path, "application/epub");
			pptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				startActivityForResult(pptIntent, requestCode);
				return;
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "No Application available to view e book", Toast.LENGTH_LONG)
				.show();
			}
			
			/*File to read epub file from our reader, when no outside reader took it*/
			
			Intent intent = new Intent(getActivity(), EpubFileReaderActivity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
			
		}
		else if( contentType.equalsIgnoreCase("html5")){
			
			Intent intent = new Intent(getActivity(),  HtmlFileReaderActivtity.class);
			intent.putExtra("Path", contentPath);
			startActivityForResult(intent, requestCode);
		}
		else if(contentType.equalsIgnoreCase("survey")){
			
			goToQuizFragment();
		}
	}
	
	/**
	 * Hands the document to an external app through ACTION_VIEW, using the MIME type taken from
	 * contentDetails. When no app can handle it, only the toast is shown.
	 */
	private void goToDocFragment(){
		
		File file = new File(contentPath);
		Uri path = Uri.fromFile(file);
		Intent pptIntent = new Intent(Intent.ACTION_VIEW);
		pptIntent.setDataAndType(path, contentDetails.getDocumentMimeType());
		pptIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		try {
			startActivityForResult(pptIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "No Application available to view ppt", Toast.LENGTH_LONG)
			.show();
		}
		
	}
	
	private void goToPDFActivity(){
		
		Uri uri = Uri.parse("file://"+contentPath);
		Intent intent = new Intent(getActivity().getApplicationContext(), PdfActivity.class);
		intent.setDataAndType(uri, "application/pdf");
		intent.setAction(Intent.ACTION_VIEW);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Passes the content ID and its type, so quiz and survey items both open the same
	 * QuizSurveyFragment screen.
	 */
	public void goToQuizFragment(){

		Intent intent = new Intent(getActivity(), QuizSurveyFragment.class);
		intent.putExtra("contentid", contentDetails.getID());
		intent.putExtra("contenttype", contentDetails.getType());
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Media, pdf, ebook, html5 and quiz items live under the app's private "CMS" directory, and
	 * every other type, such as word or excel, lives under external cache /CMS. For example, type
	 * "pdf", ID 42 and title "a.pdf" give <CMS dir>/42/a.pdf. The match here is case-sensitive,
	 * unlike showContent, so a type such as "PDF" takes the external-cache branch.
	 */
	private String getContentPath(String s ){
		
		String filePath; 
		
		if(s.equals("image") 
				|| s.equals("gif") 
				|| s.equals("video") 
				|| s.equals("audio")
				|| s.equals("pdf")
				|| s.equals("ebook")
				|| s.equals("html5")
				|| s.equals("quiz")){
			
			filePath = getActivity().getApplicationContext().getDir("CMS", Context.MODE_PRIVATE)+"/"+contentDetails.getID()+"/"+contentDetails.getContentItemTitle();
			
		}else{
			filePath = getActivity().getApplicationContext().getExternalCacheDir()+"/CMS/"+contentDetails.getID()+"/"+contentDetails.getContentItemTitle();
		}
		
		return filePath;
	}
	
	/**
	 * Runs for every returned activity whatever the request or result code, and logs one
	 * CONTENT_VIEWED event each time.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		/*"CONTENT_VIEWED" : params - "CONTENT_NAME","CONTENT_TYPE", "START_TIME", "END_TIME","CONTENT_ID", "CONTENT_VIEW_STATUS"*/

		RegisterEvents registerEvents = RegisterEvents.getInstance(getActivity());
		String triggerTime = "" + new Date().getTime();
		
		// "N/A" covers a viewer that returned no Intent. An Intent without the extra yields null
		// instead.
		contentViewStatus = "N/A";

		if(data != null){
			contentViewStatus = data.getStringExtra("CONTENT_VIEW_STATUS");
		}
		
		try {
			registerEvents.registerEvent(triggerTime, "CONTENT_VIEWED", getContentViewedEvent());
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}
	
/**
 * END_TIME is stamped at the moment this is built, so it must be called when the viewer returns
 * for START_TIME and END_TIME to span the viewing.
 */
public HashMap<String,String> getContentViewedEvent( ){
		
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		
		eventHashMap.put("CONTENT_NAME", contentDetails.getContentTitle());
		eventHashMap.put("CONTENT_TYPE", contentDetails.getType());
		eventHashMap.put("START_TIME", startTime);
		eventHashMap.put("CONTENT_ID", ""+contentDetails.getID());
		eventHashMap.put("END_TIME", ""+new Date().getTime());
		eventHashMap.put("CONTENT_VIEW_STATUS", contentViewStatus);

		return eventHashMap;	
	}
}
