/*
 * Shows the logged-in user's name and email, read from the sync persistence store. onCreateView
 * inflates the layout, caches its views through init and hides the title. It then fetches the
 * stored user details string and, when that string is not empty, parses it as JSON into
 * UserDetails and fills the name and email views.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.bussiness_objects.UserDetails;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import org.json.me.JSONException;

/*
 * Shows the details related to the logged in user.
 */
public class AccountDetailsFragment extends Fragment {

	private TextView profileNameTxtView, jobTitleTxtView, emailTxtView, txtViewTitle;
	private UserDetails userDetails;
	String accountDetails;

	public AccountDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The store is looked up through the hosting activity, so this must run while the fragment
		// is attached.
		ISyncPersistenceService iSyncPersistenceService = DefaultSyncPersistenceService
				.getPersistenceService(getActivity());
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		View view = inflater.inflate(R.layout.account_details_fragment, container, false);

		init(view);
		txtViewTitle.setVisibility(View.INVISIBLE);
		accountDetails = iSyncPersistenceService.getUserDetails();

		// An empty string means no details are stored, and the views keep their layout text.
		if (!accountDetails.equals("")) {
			try {
				userDetails = new UserDetails(accountDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			profileNameTxtView.setText(userDetails.getUserName());
			emailTxtView.setText(userDetails.getEmailID());
		}

		return view;

	}

	/**
	 * Caches the views from the inflated layout; the fields are null until this runs.
	 */
	private void init(View view) {
		profileNameTxtView = (TextView) view.findViewById(R.id.profile_name_txtView);
		jobTitleTxtView = (TextView) view.findViewById(R.id.jobTitle_txtView);
		emailTxtView = (TextView) view.findViewById(R.id.email_txtView);
		txtViewTitle = (TextView) view.findViewById(R.id.title_TxtView);

	}
}
