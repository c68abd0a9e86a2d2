/*
 * Shows a grid of channel tiles built from the "channellist" argument and sends each tap to the
 * matching screen. onCreateView keeps only channels of type general, adds two fixed tiles
 * (Messages and My profile), and hands that list to the adapter; onResume then refreshes it, so it
 * depends on onCreateView having set the adapter. onItemClick turns the tapped JSON into the
 * shared details field, records a CHANNEL_VIEWED event, and loads the channel's stored contents by
 * id. Based on those contents and the channel name, it opens the message list activity, the
 * profile activity or a ContentListFragment, or shows a toast. getChannelViewedEvent reads
 * details, so it reflects the most recent tap.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ChannelDetails;
import com.dratevan.android.cms.commons.model.RegisterEvents;
import com.dratevan.android.cms.customadapters.ChannelListAdapter;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.cms.userProfile.view.UserProfileActivity;
import com.dratevan.android.cms.utils.Constants;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ChannelListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private GridView gridView_Channels;
	private ChannelListAdapter adapter;
	private ArrayList<String> arrayChannels;
	private ArrayList<String> arrayType;
	private String frmwhere;

	private ChannelDetails details;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		getActivity().getActionBar()
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.channellist_fragment, container,
				false);
		gridView_Channels = (GridView) view.findViewById(R.id.grid_View);
		// Each element is one channel as a JSON string. An element without a "type" key is not a
		// general channel and is left out.
		arrayChannels = getArguments().getStringArrayList("channellist");
		try {
			arrayType = new ArrayList<String>();
			for (int i = 0; i < arrayChannels.size(); i++) {
				JSONObject jsonType = new JSONObject(arrayChannels.get(i));
				DratevanLogger.info("Static type jsonType printing-->> " + jsonType);
				// The type check ignores case, so "General" is kept and "Static" or "chat"
				// channels are dropped.
				if (jsonType.has("type") && jsonType.getString("type").equalsIgnoreCase("general")) {
					arrayType.add(arrayChannels.get(i));
				}
				DratevanLogger.info("arrayType sizeeee " + arrayType.size());
			}
			// Both fixed tiles are channel JSON with type general, so the adapter and
			// ChannelDetails treat them like real channels. onItemClick recognises them by name,
			// not by id.
			String messageObject = "{\"id\":\"1000\",\"thumbnail_url\":\"\",\"tag\":\" \",\"description\":\" \",\"name\":\"Messages\",\"parent\":\"\",\"code\":\"c00178\",\"type\":\"general\"}";
			String myProfileObj = "{\"id\":\"2000\",\"thumbnail_url\":\"\",\"tag\":\" \",\"description\":\" \",\"name\":\"My profile\",\"parent\":\"\",\"code\":\"c00179\",\"type\":\"general\"}";

			// Messages and My profile tiles go after the first five channels
			if (arrayType.size() > 5) {
				// Example: with 7 general channels, Messages goes to index 5 and My profile to 6,
				// and channels 6 and 7 move to indexes 7 and 8. With exactly 5, the else branch
				// appends them at the same indexes 5 and 6; with 3, they land at 3 and 4.
				arrayType.add(5, messageObject);
				arrayType.add(6, myProfileObj);
			}

			else {
				arrayType.add(messageObject);
				arrayType.add(myProfileObj);
			}
			// The grid's positions are indexes into arrayType, and onItemClick relies on that when
			// it reads arrayType.get(position).
			adapter = new ChannelListAdapter(getActivity(), arrayType);
			gridView_Channels.setAdapter(adapter);
			gridView_Channels.setOnItemClickListener(this);
			TextView view1 = (TextView) view.findViewById(R.id.title_TxtView);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	
	@Override
	public void onResume() {
		
		super.onResume();
		// Redraws the tiles when the user comes back from a pushed fragment or a started activity.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		ISyncPersistenceService defaultSyncPersistenceService = DefaultSyncPersistenceService
				.getPersistenceService(getActivity());
		try {
			details = new ChannelDetails(arrayType.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RegisterEvents registerEvents = RegisterEvents.getInstance(getActivity());
		// The event time is the current epoch time in milliseconds, written as a decimal string.
		String triggerTime = "" + new Date().getTime() + "";
		try {
			registerEvents.registerEvent(triggerTime, "CHANNEL_VIEWED", getChannelViewedEvent());
			
					} catch (JSONException e) {
			e.printStackTrace();
		}
		ISyncPersistenceService persistenceService=DefaultSyncPersistenceService.getPersistenceService(getActivity());
		Bundle bundle = new Bundle();
		bundle.putString("channelName", details.getName());
		// Contents are looked up by the tapped channel's ID, and an empty result chooses the first
		// branch below.
		ArrayList<String> arrayContents = defaultSyncPersistenceService.getContentsFromDB(details.getID());
		
		
		// With no stored contents, only the two fixed tiles lead to another screen. Any other
		// channel just shows a toast.
		if (arrayContents.size() == 0) {
		String displayName=	details.getName();
			
		if(details.getName().equalsIgnoreCase("Messages")){
			ArrayList<String> channel = persistenceService.getChannelList();
			String frm = null;
			Bundle bundl = new Bundle();
			bundl.putString(frmwhere, "frmMessageChannel");
			Intent intent = new Intent(getActivity(),
					ChannelListViewFragmentActivity.class);
			intent.putExtra("channellist", channel);
			intent.putExtra("from", "fromChannelListFragment");
			intent.putExtra(frm, bundl);

			startActivity(intent);
		}else if(details.getName().equalsIgnoreCase("My profile")){
			ArrayList<String> channel = persistenceService.getChannelList();
			Intent intent = new Intent(getActivity(),
					UserProfileActivity.class);
			intent.putExtra("channellist", channel);

			startActivity(intent);
		}else{
			Toast.makeText(getActivity(), "no contents to display", Toast.LENGTH_SHORT).show();
		}
		
		
		} else {
			String channelName =details.getName();
			// The Flurry event is sent only when Constants.flurryEnabled is set. It comes on top
			// of the RegisterEvents record made for every tap.
			if(Constants.flurryEnabled){
				Map<String, String> channelParameters = new HashMap<String, String>();
				channelParameters.put("CHANNEL_NAME", channelName);
				FlurryAgent.logEvent("CHANNEL_VIEWED", channelParameters);
				DratevanLogger.debug("EventName : "+ "CHANNEL_VIEWED");
				DratevanLogger.debug("channelParameters : "+ channelParameters);
			}
			// Messages opens the message list whether or not it has stored contents, so its
			// contents are never shown as a list.
			if(details.getName().equalsIgnoreCase("Messages")){
				ArrayList<String> channel = persistenceService.getChannelList();
				
				
				Intent intent = new Intent(getActivity(),
						ChannelListViewFragmentActivity.class);
				intent.putExtra("channellist", channel);

				startActivity(intent);
			}else{
				ContentListFragment fragment = new ContentListFragment();
				// The fragment receives the channel name, its content JSON list and the channel ID
				// as category_id.
				bundle.putStringArrayList("contents", arrayContents);
				bundle.putString("category_id", details.getID());
				
				 
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				fragment.setArguments(bundle);
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
						R.anim.slide_in_left, R.anim.slide_out_right);
				// Replacing content_home and adding to the back stack lets Back pop to this grid,
				// playing the slide-in-left and slide-out-right animations.
				ft.replace(R.id.content_home, fragment, "channel");
				ft.addToBackStack("channel");
				ft.commit();
				}
			}
		}

	/**
	 * Builds the CHANNEL_ID and CHANNEL_NAME map from details, so it must run after onItemClick
	 * has set that field.
	 */
	public HashMap<String, String> getChannelViewedEvent() {

	    HashMap<String, String> eventHashMap = new HashMap<String, String>();
	    eventHashMap.put("CHANNEL_NAME", details.getName());
	    eventHashMap.put("CHANNEL_ID", details.getID());
	    return eventHashMap;
	}
	
	

	@SuppressWarnings("unused")
	private void checkOutDBFile() {

		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			File mLocationDir = new File(sd, "/SAMPLE_CLIENT/");
			mLocationDir.mkdirs();
			if (sd.canWrite()) {
				String currentDBPath = "//data//"
						+ getActivity().getPackageName()
						+ "//databases//DRATEVAN.db";
				String backupDBPath = "CMS.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(mLocationDir, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {

		}
	}
}
