/*
 * Presents search results for a query passed in the fragment arguments, with a content tab and a
 * message tab. On creation the content entries are filtered by title against the query and listed.
 * The content tab shows those matches again, or all entries when the query was empty. The message
 * tab runs a background database query for broadcast messages whose stored data contains the
 * query, turns each message's channel ids into names, and lists them through the inner
 * SearchedMessageListAdapter. Both tabs share one ListView, so onItemClick checks the adapter type
 * and opens only content rows in ContentDisplayFragment.
 */
package com.dratevan.android.cms.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.model.ApplicationAsk;
import com.dratevan.android.cms.commons.model.ApplicationService;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.customadapters.ChannelContentListAdapter;
import com.dratevan.android.cms.customadapters.HomeChannelContentListAdapter;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.android.db.component.Clause;
import com.dratevan.android.db.component.QueryItem;
import com.dratevan.android.db.component.SQLiteDatabaseManager;
import com.dratevan.android.db.component.SearchCondition;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SearchFragmentAsianPaints extends Fragment implements AdapterView.OnItemClickListener {

	private ListView contentListView;
	/**
	 * Title matches for the query; null when the query is empty.
	 */
	private ArrayList<String> contents;
	private ArrayList<String> allContents;
	private ChannelContentListAdapter adapter;
	/**
	 * True when no filtering happened because the query was empty, so list positions refer to
	 * allContents.
	 */
	boolean isAllContent;
	private Button messageSearch, contentSearch;

	/**
	 * Search text from the "query" argument. If it is missing, query.length() throws, and the
	 * outer catch returns the view without the tab listeners attached.
	 */
	private String query;

	private SQLiteDatabaseManager databaseManager;

	/**
	 * Parallel lists: index i in each of the six lists describes the same message row.
	 * getMessageList fills them together, and the adapter reads them by the same position.
	 */
	private ArrayList<String> messageList;
	private ArrayList<String> dateList;
	private ArrayList<String> messageTypeList;
	private ArrayList<String> messageReadStatusList;
	private ArrayList<String> channelNameArrayList;
	private ArrayList<Boolean> deleteMassages;
	private SearchedMessageListAdapter searchedMessageListAdapter;
	private TextView txtViewTitle;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;

		try {
			view = inflater.inflate(R.layout.search_fragment_asianpaints, container, false);

			((BaseActivity) getActivity()).setActionBarTitle("SEARCH");

			contentSearch = (Button) view.findViewById(R.id.contentSearch);
			messageSearch = (Button) view.findViewById(R.id.messageSearch);

			allContents = getArguments().getStringArrayList("contentlArrayList");
			isAllContent = true;

			contentListView = (ListView) view.findViewById(R.id.allchannelContentList);
			contentListView.setOnItemClickListener(this);

			query = getArguments().getString("query");

			// With an empty query no adapter is set here, so the list stays blank until a tab is
			// pressed.
			if (query.length() >= 1) {
				isAllContent = false;
				contents = new ArrayList<String>();
				for (int i = 0; i < allContents.size(); i++) {
					ContentDetails itemDetails = null;

					try {
						itemDetails = new ContentDetails(allContents.get(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A row that fails to parse leaves itemDetails null and is left out.
					if (itemDetails != null && itemDetails.getContentTitle().toLowerCase().contains(query.toLowerCase())) {
						contents.add(allContents.get(i));
					}

				}

				HomeChannelContentListAdapter contentAdapter = new HomeChannelContentListAdapter(getActivity(), contents, null);
				contentAdapter.notifyDataSetChanged();
				contentListView.setAdapter(contentAdapter);
			}

			contentSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						contentSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_selected));
						messageSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.messages_unselected));

						// With an empty query nothing was filtered, so the tab lists all contents.
						adapter = new ChannelContentListAdapter(getActivity(), isAllContent ? allContents : contents, null);
						adapter.notifyDataSetChanged();
						contentListView.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The message tab replaces the list's adapter; onItemClick opens nothing for its rows.
			messageSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						messageSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.messages_selected));
						contentSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_unselected));

						getMessageList();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			hideKeyBoard();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {

		try {
			hideKeyBoard();

			// Message rows have no content entry to open, and their positions do not index
			// allContents or contents.
			if (arg0.getAdapter() instanceof SearchedMessageListAdapter) {
				return;
			}
			if (isAllContent) {
				showContent(allContents.get(pos));
			} else {
				showContent(contents.get(pos));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showContent(String str) {
		try {
			Fragment fragment = new ContentDisplayFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle b = new Bundle();
			b.putString("channelcontent", str);
			b.putBoolean("isFromSearch", true);
			fragment.setArguments(b);
			ft.replace(R.id.content_home, fragment, "channel1");
			ft.addToBackStack("channel1");
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces all six message lists with new empty ones and fetches the database manager.
	 * getMessageList calls it first, so pressing the message tab again starts from empty lists
	 * instead of adding to earlier results.
	 */
	private void initialiseUI(LayoutInflater inflater, ViewGroup container) {
		Log.v("", "initialiseUI Called");

		BaseActivity activity = ((BaseActivity) getActivity());

		databaseManager = (SQLiteDatabaseManager) SQLiteDatabaseManager.getInstance(getActivity());
		dateList = new ArrayList<String>();
		messageList = new ArrayList<String>();
		messageTypeList = new ArrayList<String>();
		messageReadStatusList = new ArrayList<String>();
		channelNameArrayList = new ArrayList<String>();
		deleteMassages = new ArrayList<Boolean>();

		Log.v("", "initialiseUI end");
	}

	/**
	 * Loads the broadcast messages matching the query and shows them in the list.
	 */

	public void getMessageList() {
		Log.v("", "getMessageList Called");
		initialiseUI(null, null);
		// execute() fills the lists reset just above, and postExecute() builds the adapter from
		// those same lists.
		ApplicationAsk asynTask = new ApplicationAsk(getActivity(), new ApplicationService() {

			/**
			 * Adds the items from cursor to arraylist.
			 */
			@Override
			public void execute() {
				try {
					// quotes are doubled so the search text stays inside the SQL literal
					String escapedQuery = String.valueOf(query).replace("'", "''");
					// Matches rows whose data text contains "me":" followed later by the query,
					// and skips rows whose cl column is an empty JSON array; the newest co comes
					// first. For example, query sale matches data {"me":"Big sale today"}, and for
					// ASCII text SQLite's LIKE ignores case.
					Cursor cursor = databaseManager.newRawQuery("select * from broadcast_message where data like '%\"me\":\"%" + escapedQuery + "%\"%' and cl <> '[]' order by co desc;", null);

					if (cursor != null) {
						while (cursor.moveToNext()) {
							// cl holds a JSON array of channel ids; each id is looked up in the
							// category table to get its name.
							JSONArray idJsonarray = new JSONArray(cursor.getString(cursor.getColumnIndex("cl")));
							String channelName = "";
							if (idJsonarray.length() != 0) {
								for (int j = 0; j < idJsonarray.length(); j++) {

									// Each id must parse as an int. A non-numeric entry throws,
									// and the outer catch ends the whole scan, keeping the rows
									// already added.
									int channelId = Integer.parseInt(idJsonarray.get(j).toString());

									Cursor c = SQLiteDatabaseManager.getInstance(getActivity()).search("category",
											new Clause(new QueryItem("id", "" + channelId, SearchCondition.EQUALS), null, null));
									if (c.moveToFirst()) {

										// Builds a comma-separated name list; for example, ids
										// [3,7] whose categories are named News and Offers give
										// "News,Offers".
										if (j == 0) {
											channelName += new JSONObject(c.getString(c.getColumnIndex("data"))).get("name");
										} else {

											channelName += "," + new JSONObject(c.getString(c.getColumnIndex("data"))).get("name");
										}
									}
									c.close();
								}
								// A message is listed only if its channel names add up to
								// non-blank text; all six lists grow together here, which keeps
								// their indexes aligned.
								if(!(channelName.trim().equalsIgnoreCase(""))){
							
								dateList.add(cursor.getString(cursor.getColumnIndex("co")));
								messageList.add(cursor.getString(cursor.getColumnIndex("me")));
								Log.v("", "CONTENT OF MSG  "+cursor.getString(cursor.getColumnIndex("me")));
								messageTypeList.add(cursor.getString(cursor.getColumnIndex("mt")));
								messageReadStatusList.add(cursor.getString(cursor.getColumnIndex("rs")));
								channelNameArrayList.add(channelName);
								
								deleteMassages.add(false);
						
								}
							}
						}
					}
					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void postExecute() {
				try {

					// Both branches set an adapter over the same lists; in the empty case a toast
					// is shown as well, and the list appears empty.
					if (channelNameArrayList.size() != 0) {
						Log.v("", "channelNameArrayList.size() != 0");
						searchedMessageListAdapter = new SearchedMessageListAdapter(getActivity(), channelNameArrayList, dateList, messageList, messageTypeList, messageReadStatusList, deleteMassages);
						contentListView.setAdapter(null);
						contentListView.setAdapter(searchedMessageListAdapter);
					} else {
						Toast.makeText(getActivity(), "No messages found.", Toast.LENGTH_LONG).show();

						searchedMessageListAdapter = new SearchedMessageListAdapter(getActivity(), channelNameArrayList, dateList, messageList, messageTypeList, messageReadStatusList, deleteMassages);
						contentListView.setAdapter(searchedMessageListAdapter);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		asynTask.execute();

	}

	/************* Custom Adapter *******************/

	public class SearchedMessageListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<String> channelNameList;
		private ArrayList<String> messageList;
		private ArrayList<String> dateList;
		private ArrayList<String> messageTypeList;
		private ArrayList<String> messageReadStatusList;
		private ArrayList<Boolean> deleteMessages;

		@SuppressWarnings("unused")
		private boolean isDeleteButtonVisible = false;

		private TextView channelNameTextView;
		private TextView dateTextView;
		private TextView timeTextView;
		private TextView messageTextView;
		private ImageButton deleteImageButton;
		private RelativeLayout mainLayout;

		public SearchedMessageListAdapter(Context context, ArrayList<String> channelNameList, ArrayList<String> dateList, ArrayList<String> messageList, ArrayList<String> messageTypeList, ArrayList<String> messageReadStatusList, ArrayList<Boolean> deleteMessages) {
			Log.v("", "SearchedMessageListAdapter");
			this.context = context;
			this.channelNameList = channelNameList;
			this.dateList = dateList;
			this.messageList = messageList;
			this.messageTypeList = messageTypeList;
			this.messageReadStatusList = messageReadStatusList;
			this.deleteMessages = deleteMessages;
		}

		@Override
		public int getCount() {
			// The row count follows channelNameList, so the other lists must be at least as long.
			return channelNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return channelNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without reusing convertView; the widget fields are
		 * overwritten each time and hold only the latest row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.message_list_adapter, parent, false);

				channelNameTextView = (TextView) convertView.findViewById(R.id.channelNameTextView);
				dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
				timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
				messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
				mainLayout = (RelativeLayout) convertView.findViewById(R.id.mainLayout);
				deleteImageButton = (ImageButton) convertView.findViewById(R.id.deleteImageButton);

				deleteImageButton.setVisibility(View.GONE);
				DratevanLogger.debug("deleteMessage:" + String.valueOf(deleteMessages.get(position)));
				// The delete button is shown when the row's flag is true and otherwise left
				// invisible while still taking space; getMessageList adds false for every row.
				if (deleteMessages.get(position)) {
					deleteImageButton.setVisibility(View.VISIBLE);
				} else {
					deleteImageButton.setVisibility(View.INVISIBLE);
				}

				channelNameTextView.setText(channelNameList.get(position));

				// Each date string must parse as a long of epoch milliseconds. A non-numeric value
				// throws, and the catch returns the row with only the fields set so far.
				Date date = new Date(Long.parseLong(dateList.get(position)));
				Format dateformat = new SimpleDateFormat("dd MMMM,yyyy");
				// HH gives a 24-hour hour, and the aa marker still follows it, so a time renders
				// as, for example, 14:05:09 PM.
				Format timeformat = new SimpleDateFormat("HH:mm:ss aa");

				dateTextView.setText(dateformat.format(date).toString());
				timeTextView.setText(timeformat.format(date).toString());
				messageTextView.setText(messageList.get(position));

				if (messageReadStatusList.get(position).equalsIgnoreCase("un")) {
					mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel));
				} else {
					mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If inflation itself failed, the incoming convertView is returned unchanged.
			return convertView;
		}
	}

}
