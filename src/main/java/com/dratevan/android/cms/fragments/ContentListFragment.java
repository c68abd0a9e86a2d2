/*
 * Lists a channel's content items, which arrive as JSON strings in the fragment arguments, lets
 * the user filter them by file type with a spinner, and opens a tapped item in a matching viewer.
 * onCreateView reads the arguments, checks the user_channel_rights table to decide whether the
 * upload button shows, and installs the list and filter adapters. A tap in onItemClick fills
 * contentDetails, contentPath and startTime, which showContent and the goTo helpers then read to
 * build the launch intent. When a viewer finishes, onActivityResult reads those same fields to
 * record a CONTENT_VIEWED event, so it depends on a tap having set them first.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.epub_file_reader.EpubFileReaderActivity;
import com.dratevan.android.broadcast.epub_file_reader.HtmlFileReaderActivtity;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.broadcast.upload_content.UploadContentFragment;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.ContentReadUnreadStatus;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.commons.view.AudioViewActivity;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.commons.view.GifViewActivity;
import com.dratevan.android.cms.commons.view.ImageViewActivity;
import com.dratevan.android.cms.commons.view.PdfActivity;
import com.dratevan.android.cms.commons.view.VideoActivity;
import com.dratevan.android.cms.customadapters.ChannelContentListAdapter;
import com.dratevan.android.cms.new_quiz.QuizSurveyFragment;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ContentListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton imageBtn;
	private ChannelContentListAdapter adapter;
	private ListView contentListView;
	private BaseActivity context;
	public String channelName;
	private TextView txtViewTitle;
	private String contentPath;
	/**
	 * Never set to anything but 0 in this class; every viewer is started for a result with it, so
	 * onActivityResult runs when the viewer finishes.
	 */
	private int requestCode;
	/**
	 * Holds the CONTENT_VIEW_STATUS extra returned by the viewer, or N/A when no result intent
	 * comes back.
	 */
	private String contentViewStatus;
	/**
	 * The item last tapped; set in onItemClick and read by the path, launch and event methods.
	 */
	private ContentDetails contentDetails;
	private String categoryID;
	private String contentType;
	private JSONObject jsonObjContentType;
	private String contentObject;
	/**
	 * Epoch milliseconds of the last tap, sent as START_TIME in the viewed event.
	 */
	private String startTime;
	/**
	 * Items that passed the current type filter; its positions match the list rows while a filter
	 * is active.
	 */
	private ArrayList<String> newContentsList;
	/**
	 * Set to other while a type filter is active and All otherwise; it is null until the spinner
	 * first reports a selection, and onItemClick treats null like All because it only tests for
	 * other.
	 */
	private String filterType;
	private ISyncPersistenceService defaultSyncPersistenceService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.contentlist_fragment, container,
				false);
		init(view);
		defaultSyncPersistenceService = DefaultSyncPersistenceService
				.getPersistenceService(getActivity());
		requestCode = 0;
		// Kept hidden unless the rights query below finds CONTENT_ADD for this category.
		imageBtn.setVisibility(View.INVISIBLE);
		
		categoryID = getArguments().getString("category_id");
		// Prints the name and value of column 1 for every user_channel_rights row to standard
		// output.
		Cursor c2 = SQLiteDatabaseManager.getInstance(getActivity())
				.newRawQuery("select * from user_channel_rights;",
						null);
		while (c2.moveToNext()) {
			System.out.println("CURSOR COUNT IS c2 NAME "
					+ c2.getColumnName(1));
			System.out.println("CURSOR COUNT IS c2 string" + c2.getString(1));
		}
		c2.close();
		// The LIKE pattern matches rows whose data text contains "id":"<categoryID>"; for category
		// 17 the pattern is %"id":"17"%.
		Cursor c1 = SQLiteDatabaseManager.getInstance(getActivity())
				.newRawQuery(
						"select * from user_channel_rights where data like ?;",
						new String[] { "%\"id\":\"" + categoryID + "\"%" });
		
		System.out.println("CURSOR COUNT IS category id " + categoryID);
		System.out.println("CURSOR COUNT IS " + c1.getCount());
		// The upload button is shown only when the channel rights allow adding content
		while (c1.moveToNext()) {
			if (c1.getString(1).contains("CONTENT_ADD")) {
				imageBtn.setVisibility(View.VISIBLE);
			}
			// The break ends the loop after one pass, so only the first matching row decides
			// whether the button shows.
			break;
		}
		c1.close();
		channelName = getArguments().getString("channelName");
		context = (BaseActivity) getActivity();
		// The cast requires the host activity to be a BaseActivity, and toUpperCase requires a
		// non-null channelName argument.
		context.setActionBarTitle(channelName.toUpperCase());

		imageBtn.setOnClickListener(this);
		arrayContents = new ArrayList<String>();
		arrayContents = getArguments().getStringArrayList("contents");
		categoryID = getArguments().getString("category_id");

		// Starts with the full list; the spinner listener builds a new adapter whenever a type is
		// chosen.
		adapter = new ChannelContentListAdapter(getActivity(), arrayContents,
				categoryID);
		contentListView.setAdapter(adapter);
		contentListView.setOnItemClickListener(this);

		// Parses and logs each item as JSON; only the last parsed object stays in
		// jsonObjContentType, and a malformed item ends the loop at that point.
		try {
			for (int i = 0; i < arrayContents.size(); i++) {
				contentObject = arrayContents.get(i);
				DratevanLogger.info("contentType--->> " + contentObject);
				jsonObjContentType = new JSONObject(contentObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The labels are lowercased before matching the file_type value inside each item, so
		// PowerPoint matches items whose type is powerpoint.
		ArrayList<String> typeArrayList = new ArrayList<String>();
		typeArrayList.add("All");
		typeArrayList.add("Image");
		typeArrayList.add("Pdf");
		typeArrayList.add("Audio");
		typeArrayList.add("Video");
		typeArrayList.add("Text");
		typeArrayList.add("Word");
		typeArrayList.add("PowerPoint");
		typeArrayList.add("Excel");
		typeArrayList.add("Quiz");
		typeArrayList.add("Survey");

		filterAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, typeArrayList);
		sony_filter.setAdapter(filterAdapter);
		sony_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// Makes the spinner's own label text transparent; if that row view does not
					// exist yet, the adapter is reset and the first entry, All, is selected.
					TextView selectedText = (TextView) parent.getChildAt(0);
					if (selectedText != null) {
						selectedText.setTextColor(Color.TRANSPARENT);
					} else {
						sony_filter.setAdapter(filterAdapter);
						sony_filter.setSelection(0);
					}
					System.out.println("selectedText " + selectedText);
					// Picking Pdf keeps only strings containing file_type":"pdf" as a plain
					// substring, so the JSON must use exactly that spacing. The filtered copy gets
					// a new adapter, and filterType becomes other so onItemClick indexes the same
					// list.
					if (!(parent.getSelectedItem().toString().toLowerCase()
							.equals("all"))) {
						newContentsList = new ArrayList<String>();
						for (String string : arrayContents) {
							if (string
									.contains("file_type\":\""
											+ parent.getSelectedItem()
													.toString().toLowerCase()
											+ "\"")) {
								newContentsList.add(string);
							}
						}
						filterType = "other";
						adapter = new ChannelContentListAdapter(getActivity(),
								newContentsList, categoryID);
						contentListView.setAdapter(adapter);
					} else {
						// Choosing All puts the full list back and resets filterType.
						adapter = new ChannelContentListAdapter(getActivity(),
								arrayContents, categoryID);
						contentListView.setAdapter(adapter);
						filterType = "All";
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return view;
	}

	/**
	 * Binds the views that onCreateView configures, so it must run before any of them is touched.
	 */
	private void init(View view) {

		imageBtn = (ImageButton) view.findViewById(R.id.img_Btn_Back);
		txtViewTitle = (TextView) view.findViewById(R.id.title_TxtView);
		contentListView = (ListView) view.findViewById(R.id.channelContentList);
		sony_filter = (Spinner) view.findViewById(R.id.sony_filter);
	}

	private ArrayList<String> arrayContents;
	private Spinner sony_filter;
	private ArrayAdapter filterAdapter;

	@Override
	public void onClick(View v) {
		// The upload button opens the upload screen; a click from any other view pops the back
		// stack.
		if (v == imageBtn) {
			try {
				goToContentUploadFragment();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			getFragmentManager().popBackStack();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			String item;
			// The position refers to whichever list backs the current adapter, and filterType
			// tells which one that is.
			if ("other".equalsIgnoreCase(filterType)) {
				item = newContentsList.get(position);
			} else {
				item = arrayContents.get(position);
			}

			// ContentDetails parses the JSON string; if it throws, the catch below only logs,
			// nothing opens and contentDetails keeps the previous item.
			contentDetails = new ContentDetails(item);
			String contentType = contentDetails.getType();
			contentPath = getContentPath(contentType);
			// Taken before the viewer starts, so START_TIME comes before the END_TIME stamped when
			// the result returns.
			startTime = "" + new Date().getTime();

			if (new File(contentPath).exists()) {
				showContent(contentType);

			} else {

				showContent(contentType);
			}
			DratevanLogger
					.info("contentPath in holder.contentIcon.setOnClickListener in TestAdapter is printing--> "
							+ contentPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RegisterEvents registerEvents = RegisterEvents
				.getInstance(getActivity());

		// Every result, including a cancelled viewer, records an event; getStringExtra gives null
		// if the returned intent lacks the extra.
		String triggerTime = "" + new Date().getTime();
		contentViewStatus = "N/A";
		if (data != null) {
			contentViewStatus = data.getStringExtra("CONTENT_VIEW_STATUS");
		}

		try {
			registerEvents.registerEvent(triggerTime,
					"CONTENT_VIEWED",
					getContentViewedEvent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Passes the ID of the item that was just viewed to the sync service once its event is
		// recorded.
		defaultSyncPersistenceService.checkContentReviewStatus(contentDetails
				.getID());

	}

	/**
	 * START_TIME is the time of the tap that opened the item. END_TIME is the current time in
	 * milliseconds.
	 */
	public HashMap<String, String> getContentViewedEvent() {
		// Reads contentDetails, startTime and contentViewStatus, so the values are meaningful only
		// after onItemClick and a viewer result.
		final HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("CONTENT_NAME",
				contentDetails.getContentTitle());
		eventHashMap.put("CONTENT_TYPE",
				contentDetails.getType());
		eventHashMap.put("START_TIME",
				startTime);
		eventHashMap.put("CONTENT_ID",
				"" + contentDetails.getID());
		eventHashMap.put("END_TIME", ""
				+ new Date().getTime());
		eventHashMap.put("CONTENT_VIEW_STATUS",
				contentViewStatus);
		return eventHashMap;

	}

	/**
	 * Logs two analytics events: one named by flurryEvent carrying the title and type, and one
	 * named by the content title itself carrying the user name and type.
	 */
	private void registerEventsInFlurry(String flurryEvent,
			String contentTitle, String contentType) {
		Map<String, String> contentParameters = new HashMap<String, String>();
		contentParameters.put("CONTENT_NAME", contentTitle);
		contentParameters.put("CONTENT_TYPE", contentType);
		FlurryAgent.logEvent(flurryEvent, contentParameters);
		DratevanLogger.debug("Event Name" + flurryEvent);
		DratevanLogger.debug("Parameter" + contentParameters);

		Map<String, String> contentViewParameters = new HashMap<String, String>();
		contentViewParameters.put("USER_NAME", Constants.userName);
		contentViewParameters.put("CONTENT_TYPE", contentType);
		FlurryAgent.logEvent(contentTitle, contentViewParameters);
		DratevanLogger.debug("User Name" + Constants.userName);
		DratevanLogger.debug("content Parameter" + contentViewParameters);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds whichever adapter is current, filtered or not, when the fragment comes back to
		// the foreground.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the content_home container with a detail fragment, passing the row's item as text
	 * plus the channel name and category, and adds it to the back stack under channel so Back
	 * returns here.
	 */
	private void goToContentDisplayFragment(int position) {
		Fragment fragment = new ContentDisplayFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Bundle b = new Bundle();
		b.putString("channelcontent",
				contentListView.getItemAtPosition(position).toString());
		b.putString("channelName", channelName);
		b.putString("category_id", getArguments().getString("category_id"));
		fragment.setArguments(b);

		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		ft.replace(R.id.content_home, fragment);
		ft.addToBackStack("channel");

		ft.commit();
	}

	/**
	 * Opens the upload screen in the same container with no arguments, also on the channel back
	 * stack entry.
	 */
	private void goToContentUploadFragment() {
		Fragment fragment = new UploadContentFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content_home, fragment);
		ft.addToBackStack("channel");

		ft.commit();
	}

	private String getContentPath(String contentType) {
		String path = "";
		// These type checks are case-sensitive, unlike those in showContent. Listed types resolve
		// under the app's private CMS directory and all others under the external cache; an item
		// with ID 42 and title a.pdf ends in /42/a.pdf.
		if (contentType.equals("image") || contentType.equals("gif")
				|| contentType.equals("video") || contentType.equals("audio")
				|| contentType.equals("pdf") || contentType.equals("ebook")
				|| contentType.equals("html5") || contentType.equals("quiz")) {

			path = getActivity().getApplicationContext()
					.getDir("CMS", Activity.MODE_PRIVATE) + "/"
					+ contentDetails.getID() + "/"
					+ contentDetails.getContentItemTitle();
		} else {
			path = getActivity().getApplicationContext().getExternalCacheDir()
					+ "/CMS/" + contentDetails.getID() + "/"
					+ contentDetails.getContentItemTitle();
		}
		return path;
	}

	public void showContent(String contentType) {
		// Quiz and survey items are not marked read here; every other type is, including a type
		// with no viewer branch below.
		if (!contentDetails.getType().equalsIgnoreCase("quiz")
				&& !contentDetails.getType().equalsIgnoreCase("survey")) {
			ContentReadUnreadStatus contentReadStatus = ContentReadUnreadStatus
					.getInstance(getActivity());

			contentReadStatus.addToReadstatusTable(contentDetails.getID(),
					categoryID);

		}
		// Dispatch ignores case and uses the type onItemClick took from contentDetails; a type
		// matching no branch opens nothing.
		if (contentType.equalsIgnoreCase("powerpoint")
				|| contentType.equalsIgnoreCase("word")
				|| contentType.equalsIgnoreCase("excel")
				|| contentType.equalsIgnoreCase("text")) {
			goToDocFragment();
		} else if (contentType.equalsIgnoreCase("pdf")) {
			goToPDFActivity();
		} else if (contentType.equalsIgnoreCase("quiz")) {
			goToQuizFragment();
		} else if (contentType.equalsIgnoreCase("survey")) {
			goToQuizFragment();
		} else if (contentType.equalsIgnoreCase("image")) {

			Intent intent = new Intent(getActivity(), ImageViewActivity.class);
			intent.putExtra("Path", contentPath);
			intent.putExtra("isFromNotification", false);
			intent.putExtra("from", "ContentListFragment");
			startActivityForResult(intent, requestCode);

		} else if (contentType.equalsIgnoreCase("video")) {

			Intent intent = new Intent(getActivity(), VideoActivity.class);
			intent.putExtra("Path", contentPath);
			intent.putExtra("isFromNotification", false);
			intent.putExtra("from", "ContentListFragment");
			startActivityForResult(intent, requestCode);

		} else if (contentType.equalsIgnoreCase("gif")) {

			Intent intent = new Intent(getActivity(), GifViewActivity.class);
			intent.putExtra("Path", contentPath);
			intent.putExtra("isFromNotification", false);
			startActivityForResult(intent, requestCode);

		} else if (contentType.equalsIgnoreCase("audio")) {
			Intent intent = new Intent(getActivity(), AudioViewActivity.class);
			intent.putExtra("Path", contentPath);
			intent.putExtra("from", "ContentListFragment");
			intent.putExtra("isFromNotification", false);
			startActivityForResult(intent, requestCode);

		} else if (contentType.equalsIgnoreCase("ebook")) {
			// Tries any installed app for the EPUB first through an implicit view intent built
			// from the file URI.
			File file = new File(contentPath);
			Uri path = Uri.fromFile(file);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(path, "application/epub");
			viewIntent.putExtra("isFromNotification", false);
			viewIntent.putExtra("from", "ContentListFragment");
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// If no external EPUB viewer exists the error is ignored and the in-app EPUB reader is
			// started instead.
			try {

				startActivityForResult(viewIntent, requestCode);
				return;
			} catch (ActivityNotFoundException e) {
			}

			Intent epubIntent = new Intent(getActivity(),
					EpubFileReaderActivity.class);
			epubIntent.putExtra("Path", contentPath);
			epubIntent.putExtra("from", "ContentListFragment");
			startActivityForResult(epubIntent, requestCode);
		} else if (contentType.equalsIgnoreCase("html5")) {

			Intent intent = new Intent(getActivity(),
					HtmlFileReaderActivtity.class);
			intent.putExtra("Path", contentPath);
			intent.setFlags(requestCode);
			intent.putExtra("isFromNotification", false);
			intent.putExtra("from", "ContentListFragment");
			startActivityForResult(intent, requestCode);
		} else if (contentType.equalsIgnoreCase("survey")) {
			goToQuizFragment();
		}
	}

	private void goToPDFActivity() {
		Uri uri = Uri.parse("file://" + contentPath);
		Intent intent = new Intent(getActivity(), PdfActivity.class);
		intent.setDataAndType(uri, "application/pdf");

		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(requestCode);
		intent.putExtra("isFromNotification", false);
		intent.putExtra("from", "ContentListFragment");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Sends each document type (Word, PowerPoint, Excel, text) with its own MIME type. If no app
	 * handles it, a toast is shown.
	 */
	private void goToDocFragment() {
		File file = new File(contentPath);
		Uri path = Uri.fromFile(file);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		// The MIME type comes from ContentDetails, so the same intent serves all four document
		// types.
		viewIntent.setDataAndType(path, contentDetails.getDocumentMimeType());
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivityForResult(viewIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "No Application available to view ppt",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Quiz and survey both start QuizSurveyFragment as an activity, identified by content ID and
	 * type rather than by a file path.
	 */
	public void goToQuizFragment() {
		Intent intent = new Intent(getActivity(), QuizSurveyFragment.class);
		intent.putExtra("contentid", contentDetails.getID());
		intent.putExtra("contenttype", contentDetails.getType());
		intent.setFlags(requestCode);
		intent.putExtra("isFromNotification", false);
		intent.putExtra("from", "ContentListFragment");
		startActivityForResult(intent, requestCode);

	}

}
