/*
 * Lists the content ids passed in as "contentlArrayList" and opens a ContentDisplayFragment for
 * the tapped one, in place of this fragment and on the back stack. The tapped position travels as
 * a string argument; when the static index holds a position on resume, that entry is removed and
 * the adapter refreshed.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.customadapters.ChannelContentListAdapter;

import java.util.ArrayList;

public class WatchLaterFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private ListView contentListView;
	private ChannelContentListAdapter adapter;
	private ArrayList<String> allContents;
	/**
	 * Position as a decimal string, or null when nothing is to be removed; onResume clears it
	 * after use.
	 */
	public static String index = null;
	
	public WatchLaterFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((BaseActivity) getActivity()).setActionBarTitle("WATCH LATER");
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		View view = inflater.inflate(R.layout.watchlater_fragment, container,
				false);

		allContents = getArguments().getStringArrayList("contentlArrayList");

		adapter = new ChannelContentListAdapter(getActivity(), allContents,
				null);

		contentListView = (ListView) view
				.findViewById(R.id.watchLaterContentList);
		contentListView.setAdapter(adapter);
		contentListView.setOnItemClickListener(this);
		return view;

	}

	// Drops the entry that was removed from watch-later while its details were shown
	@Override
	public void onResume() {
		super.onResume();
		if (index != null) {
			// remove(int) removes by position and shifts later entries down, e.g. index "2"
			// removes the third entry; a non-numeric value throws NumberFormatException.
			allContents.remove(Integer.parseInt(index));
			adapter.notifyDataSetChanged();
			index = null;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is turned into a string, e.g. 3 becomes "3", the same form onResume parses
		// back.
		showContent(allContents.get(position),position+"");
	}


	private void showContent(String contentRefId, String pos) {
		Fragment fragment = null;

		fragment = new ContentDisplayFragment();

		FragmentManager fm;
		FragmentTransaction ft;
		fm = this.getFragmentManager();
		ft = fm.beginTransaction();

		Bundle b = new Bundle();
		b.putString("channelcontent", contentRefId);
		// Flags the display as opened from this list and passes the row's position along with the
		// content id.
		b.putBoolean("isWatchLater", true);
		b.putString("watchLaterContentPosition", pos);
		fragment.setArguments(b);
		// Replaces whatever fills content_home and adds to the back stack, so back returns to this
		// list and onResume runs again.
		ft.replace(R.id.content_home, fragment, "channel1");
		ft.addToBackStack("channel1");
		ft.commit();

	}
}
