/*
 * Shows a list of content entries passed in as JSON strings through the fragment arguments, and
 * narrows it as the user types into a search box. Each keystroke re-parses every entry with
 * ContentDetails, keeps those whose title contains the typed text ignoring case, and installs a
 * new adapter over the matches. The isAllContent flag records which list backs the ListView, so
 * that a tap on a row can find the same entry by position and open it in ContentDisplayFragment.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.ContentDetails;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.customadapters.ChannelContentListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.me.JSONException;

public class SearchFragment extends Fragment implements AdapterView.OnItemClickListener {

	private EditText editTxtSearch;
	private ListView contentListView;
	/**
	 * Matches from the most recent non-empty search; null until the user first types.
	 */
	private ArrayList<String> contents;
	/**
	 * Full, unfiltered entries from the "contentlArrayList" argument; each is a JSON string that
	 * ContentDetails parses.
	 */
	private ArrayList<String> allContents;
	private ChannelContentListAdapter adapter;
	/**
	 * True while the ListView shows allContents and false once a filter has been applied;
	 * onItemClick uses it to pick the list that positions refer to.
	 */
	boolean isAllContent;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		((BaseActivity) getActivity()).setActionBarTitle("SEARCH");
		ActionBar actionBar = getActivity().getActionBar();
		
		// Standard mode drops any tab or list navigation left on the action bar by another screen.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

			View view = inflater.inflate(R.layout.search_fragment, container, false);

			editTxtSearch = (EditText) view.findViewById(R.id.inputSearch);

			// The fragment must be created with an arguments Bundle; if none was set,
			// getArguments() is null and this line throws.
			allContents = getArguments().getStringArrayList("contentlArrayList");
			isAllContent =true;

			contentListView = (ListView) view.findViewById(R.id.allchannelContentList);
			contentListView.setOnItemClickListener(this);
			adapter = new ChannelContentListAdapter(getActivity(), allContents, null);
			contentListView.setAdapter(adapter);
			
	        editTxtSearch.addTextChangedListener(new TextWatcher() {

			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			                // When user changed the Text

			                if (editTxtSearch.getText().length() >= 1) {
			            		// Only a length of one or more re-filters, so emptying the field
			            		// keeps the last filtered list on screen with isAllContent still
			            		// false.
			            		isAllContent = false;
			                    contents = new ArrayList<String>();
			                    for(int i=0;i<allContents.size();i++){
			                    	ContentDetails itemDetails = null;

									try {
										// If parsing fails, itemDetails stays null and the entry
										// is left out.
										itemDetails = new ContentDetails(allContents.get(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
			                		if(itemDetails != null && itemDetails.getContentTitle().toLowerCase().contains(editTxtSearch.getText().toString().toLowerCase())){
			                			contents.add(allContents.get(i));
			                		}
			                	
			                    } 
			          
			    	           // A fresh adapter is set on every change instead of updating the
			    	           // old one, so the adapter field always wraps the current contents
			    	           // list.
			    	           adapter =new ChannelContentListAdapter(getActivity(),contents, null);
					           adapter.notifyDataSetChanged();
					           contentListView.setAdapter(adapter);
			                }

			            }

			            @Override
			            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {
			            }
			        });

			return view;
		
	}
	
	/**
	 * Copies the cms.db database file into the external cache directory in 1 KB chunks; an
	 * IOException is only logged.
	 */
	private void copyDbtoSD() {

		InputStream myInput;
		try {
			File file = getActivity().getApplicationContext().getDatabasePath("cms.db");

			myInput = new FileInputStream(file);

			new File(getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath()).mkdir();
			String outFileName = getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath() + "cms.db";

			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		
		hideKeyBoard();
		
		// Positions index into whichever list backs the adapter, so this flag must match the list
		// last passed to setAdapter.
		if (isAllContent){
			showContent(allContents.get(pos));
		}
	 	else {
				showContent(contents.get(pos));
		}    
	}

	/**
	 * Replaces the content_home container with ContentDisplayFragment, passing the raw JSON string
	 * and an isFromSearch marker; adding the transaction to the back stack lets Back return to
	 * this search screen.
	 */
	private void showContent(String str) {
	    Fragment fragment = new ContentDisplayFragment();
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    Bundle b = new Bundle();
	    b.putString("channelcontent", str);
	    b.putBoolean("isFromSearch", true);
	    fragment.setArguments(b);
	    ft.replace(R.id.content_home, fragment, "channel1");
	    ft.addToBackStack("channel1");
	    ft.commit();
	}
	
	private void hideKeyBoard(){
	    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // getView() is non-null only while this fragment's view exists, so this must run after
	    // onCreateView has returned.
	    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	
}
