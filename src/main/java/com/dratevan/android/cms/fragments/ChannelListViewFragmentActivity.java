/*
 * Lists the channels that have message-count records, lets the user filter them by name, and opens
 * the chat screen for the chosen one. onCreate sets up a custom action bar titled "Messages" whose
 * back image closes the activity, gets the persistence service, then calls makeChannelList to fill
 * typeArrayList. typeArrayList is the full list: a search query builds a new adapter over a
 * filtered copy, and an empty query rebuilds it over the full list. A tap saves the channel's JSON
 * to shared preferences and starts ChatGroupMessageFragment as an activity.
 */
package com.dratevan.android.cms.fragments;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.customadapters.ChannelNamesListViewAdapter;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ChannelListViewFragmentActivity extends FragmentActivity
		implements AdapterView.OnItemClickListener {

	private ListView listView_channel_name_display;
	private ImageView logo_Image;
	private TextView actionBarTitle;
	private ChannelNamesListViewAdapter adapter;
	private ArrayList<String> arrayChannels;
	private View actionBarView;
	private ImageButton searchIcon;
	private String channelId;
	private String frmWhere;
	private FragmentTransaction ft;
	private ChatGroupMessageFragment chatGroupMessageFragment;
	private String from = "";
	public ISyncPersistenceService persistenceService;

	/**
	 * The full list of message channels. makeChannelList appends to it with addAll, so every call
	 * adds its matches again.
	 */
	ArrayList<String> typeArrayList = new ArrayList<String>();
	Context context;
	private ImageView backImage;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_view_fragment);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionBarView = inflator.inflate(R.layout.custom_action_bar_channel,
				null);
		persistenceService = DefaultSyncPersistenceService
				.getPersistenceService(getApplicationContext());
		from = getIntent().getStringExtra("from");
		backImage = (ImageView) actionBarView.findViewById(R.id.menuBack);
		searchIcon = (ImageButton) actionBarView
				.findViewById(R.id.searchButton);
		// The custom bar's own search button is hidden; searching goes through the SearchView set
		// up in the options menu.
		searchIcon.setVisibility(View.INVISIBLE);
		logo_Image = (ImageView) actionBarView.findViewById(R.id.logo_image);
		actionBarTitle = (TextView) actionBarView.findViewById(R.id.title_name);
		actionbar.setCustomView(actionBarView);

		logo_Image.setVisibility(View.GONE);
		actionBarTitle.setVisibility(View.VISIBLE);
		actionBarTitle.setText("Messages");
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		listView_channel_name_display = (ListView) findViewById(R.id.listView_channel_name_display);
		// This replaces the service taken from the application context above, and makeChannelList
		// uses this one.
		persistenceService = DefaultSyncPersistenceService
				.getPersistenceService(this);
		makeChannelList();
	}

	public void makeChannelList() {

		ArrayList<String> messageChannelList = new ArrayList<String>();
		ArrayList<String> messageCountDataArray = persistenceService
				.getMessageCountData();
		arrayChannels = persistenceService.getChannelList();
		// For each message-count record, all channels are scanned. A static or chat channel is
		// added when its id matches the record's channel_id, ignoring case. Example: records for
		// c1 and c2, with c1 a chat channel and c2 a general one, list only c1. Two records with
		// the same channel_id list that channel twice, and the order follows the records.
		for (int i = 0; i < messageCountDataArray.size(); i++) {
			try {
				JSONObject messageChannelJsonObject = new JSONObject(
						messageCountDataArray.get(i));
				for (int j = 0; j < arrayChannels.size(); j++) {
					JSONObject channelJson = new JSONObject(
							arrayChannels.get(j));
					String type = channelJson.getString("type");
					if (type.equalsIgnoreCase("Static")
							|| type.equalsIgnoreCase("chat")) {
						if (channelJson.getString("id")
								.equalsIgnoreCase(
										messageChannelJsonObject
												.getString("channel_id"))) {
							messageChannelList.add(arrayChannels.get(j));
						}
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		if (messageChannelList.size() > 0) {
			typeArrayList.addAll(messageChannelList);
		}

		adapter = new ChannelNamesListViewAdapter(this, typeArrayList,
				channelId);
		listView_channel_name_display.setAdapter(adapter);
		listView_channel_name_display.setOnItemClickListener(this);

		DratevanLogger.info("type of arrayChannels printing-->> "
				+ typeArrayList);

	}

	@Override
	public void onResume() {

		super.onResume();
		// onCreate has already built the adapter, so this only redraws the rows when the user
		// returns from the chat screen.
		adapter.notifyDataSetChanged();
	}

	// Item click event for item
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		try {
			DratevanLogger.info("inside onItemClick");
			// The item comes from the list's current adapter, so after a search the position
			// indexes the filtered list, not typeArrayList.
			String channelTypeString = (String) parent.getAdapter().getItem(
					position);
			DratevanLogger.info(
					"ChannelListViewFragmentActivity channelTypeString "
							+ channelTypeString);
			DratevanLogger
					.info("channelId " + channelTypeString.contains("id"));
			// This local channelId shadows the field, which stays unchanged.
			String channelId = new JSONObject(channelTypeString)
					.getString("id");

			DratevanLogger.info("channelId after jsonObjChannelId "
					+ channelId);
			SharedPreferences prefs = this.getSharedPreferences(
					"com.dratevan.cms", Context.MODE_PRIVATE);
			if (prefs.contains("chatChannelElement")) {
				prefs.edit().remove("chatChannelElement");
			}
			// The selected channel's JSON goes into shared preferences instead of the Intent. The
			// chat screen has to read the key "chatChannelElement" from the "com.dratevan.cms"
			// preferences.
			prefs.edit()
					.putString("chatChannelElement", channelTypeString)
					.commit();
			// The Intent carries no extras, so the chat screen gets the channel only from the
			// saved preference.
			Intent intent = new Intent(ChannelListViewFragmentActivity.this,
					ChatGroupMessageFragment.class);
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu must be inflated before setSearchView can find the action_search item.
		getMenuInflater().inflate(R.menu.home_screen_menu, menu);

		setSearchView(menu);

		return super.onCreateOptionsMenu(menu);
	}

	private void setSearchView(Menu menu) {
		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setVisibility(View.GONE);
		searchView.setBackgroundResource(R.color.header_color);

		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		// change default icon of action bar search item

		int id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		// The SearchView's text field and search icon are found by their framework id names at
		// runtime, to make the text white and set a custom icon.
		TextView textView = (TextView) searchView.findViewById(id);
		textView.setTextColor(Color.WHITE);
		int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView v = (ImageView) searchView.findViewById(searchImgId);
		v.setImageResource(R.drawable.search_icon);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// An empty query restores the full list. Any other text filters it, and returning
				// false leaves the SearchView's default handling in place.
				if (s.isEmpty()) {

					adapter = new ChannelNamesListViewAdapter(ChannelListViewFragmentActivity.this, typeArrayList, channelId);
					listView_channel_name_display.setAdapter(adapter);
				} else {
					searchInList(s);
				}
				return false;
			}
		});
		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is hidden while the search field is open and shown again in the close
				// listener below.
				TextView actionBarTitle = (TextView) actionBarView
						.findViewById(R.id.title_name);
				actionBarTitle.setVisibility(View.GONE);
			}
		});

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				TextView actionBarTitle = (TextView) actionBarView
						.findViewById(R.id.title_name);
				actionBarTitle.setVisibility(View.VISIBLE);
				return false;
			}
		});
	}

	/**
	 * Keeps entries whose "name" contains the query, ignoring case; for example "gen" matches
	 * "General News". Entries without a name are skipped, and with an empty typeArrayList the
	 * current adapter stays.
	 */
	public void searchInList(String searchedWord) {
		ArrayList<String> searchedList = new ArrayList<String>();

		if (!typeArrayList.isEmpty()) {
			for (String str : typeArrayList) {
				try {
					JSONObject json = new JSONObject(str);
					DratevanLogger.info("JSON***** ", json.toString());
					if (json.getString("name").toLowerCase()
							.contains(searchedWord.toLowerCase())) {
						DratevanLogger.info("Inside if : Search Word :-"
								+ searchedWord);
						searchedList.add(str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			adapter = new ChannelNamesListViewAdapter(this, searchedList,
					channelId);
			listView_channel_name_display.setAdapter(adapter);
		}
	}

	@Override
	public void onBackPressed() {
		
		// Back closes the activity, just as the back image in the action bar does.
		finish();
	}
}
