/*
 * Shows the saved user's itinerary as rows of key and value. onCreate takes the first
 * personal-details string from the sync persistence service and parses it as JSON. When it holds
 * an itineraryInfo object, onCreate fills two parallel lists with 19 fixed keys in a fixed order,
 * then hands both lists to the list adapter. An empty list, a missing itineraryInfo or any JSON
 * error shows a no-data toast and leaves the list without an adapter. The back button and the back
 * key both just finish the activity.
 */
package com.dratevan.android.cms.userProfile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.BaseActivity;
import com.dratevan.android.cms.customadapters.UserProfileListAdapter;
import com.dratevan.android.cms.sync.model.DefaultSyncPersistenceService;
import com.dratevan.android.component.logging.DratevanLogger;
import com.dratevan.cms.client.sync.interfaces.ISyncPersistenceService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends FragmentActivity {
	
	private Button backButton;
	private ImageButton searchIcon;
	private ISyncPersistenceService persistenceService;
	/**
	 * allKeyArray and allValueArray are parallel: the entry at index i of one pairs with index i
	 * of the other, so every add must touch both.
	 */
	private ArrayList<String> allKeyArray;
	private ArrayList<String> allValueArray;
	private ArrayList<String> arrayChannels;

	private UserProfileListAdapter adapter;
	private ListView listView_user_display;

	private View actionBarView;
	private ImageView backImage;
	private TextView actionBarTitle;
	private ImageView logo_Image;

	Fragment fragment = null;
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.userprofile_layout);
		persistenceService = DefaultSyncPersistenceService.getPersistenceService(getApplicationContext());

		// Only the first element is read; any further entries are ignored.
		ArrayList<String> userPDArray = persistenceService.getUserPersonalDetailsList();
		
		backButton = (Button) findViewById(R.id.userProfileBackButton);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Built fresh on each onCreate, so a recreated activity starts with empty lists.
		allKeyArray = new ArrayList<String>();
		allValueArray = new ArrayList<String>();
		if (userPDArray.size() > 0) {

			try {
				// A first entry that is not valid JSON throws here and ends in the catch below.
				JSONObject userDetails = new JSONObject(userPDArray.get(0));

				// has() checks only that the key exists; getJSONObject throws JSONException when
				// the value is not an object, which the catch below turns into the no-data toast.
				if (userDetails.has("itineraryInfo")) {
					JSONObject detailJson = userDetails.getJSONObject("itineraryInfo");
					if (detailJson != null) {
						// opt returns null only for an absent key. A JSON null is JSONObject.NULL,
						// so {"checkInDate": null} yields the text "null", a missing key yields
						// "", and a number such as 1042 yields "1042". Every field below follows
						// this same pattern.
						if (detailJson.opt("checkInDate") != null) {
							allKeyArray.add("checkInDate");
							allValueArray.add(detailJson
									.get("checkInDate").toString());
						} else {
							allKeyArray.add("checkInDate");
							allValueArray.add("");
						}
						if (detailJson.opt("checkOutDate") != null) {
							allKeyArray.add("checkOutDate");
							allValueArray.add(detailJson
									.get("checkOutDate").toString());
						} else {
							allKeyArray.add("checkOutDate");
							allValueArray.add("");
						}
						if (detailJson.opt("empCode") != null) {
							allKeyArray.add("empCode");
							allValueArray.add(detailJson.get("empCode")
									.toString());
						} else {
							allKeyArray.add("empCode");
							allValueArray.add("");
						}
						if (detailJson.opt("empName") != null) {
							allKeyArray.add("empName");
							allValueArray.add(detailJson.get("empName")
									.toString());
						} else {
							allKeyArray.add("empName");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardArrivalAirport") != null) {
							allKeyArray.add("onwardArrivalAirport");
							allValueArray
									.add(detailJson.get(
											"onwardArrivalAirport")
											.toString());
						} else {
							allKeyArray.add("onwardArrivalAirport");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardDepartureAirport") != null) {
							allKeyArray.add("onwardDepartureAirport");
							allValueArray.add(detailJson.get(
									"onwardDepartureAirport").toString());
						} else {
							allKeyArray.add("onwardDepartureAirport");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardETA") != null) {
							allKeyArray.add("onwardETA");
							allValueArray.add(detailJson.get("onwardETA")
									.toString());
						} else {
							allKeyArray.add("onwardETA");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardETD") != null) {
							allKeyArray.add("onwardETD");
							allValueArray.add(detailJson.get("onwardETD")
									.toString());
						} else {
							allKeyArray.add("onwardETD");
							allValueArray.add("");
						}
						// Each key string is both the JSON name looked up and the key handed to
						// the adapter, so renaming one, such as onwardFlightNo beside
						// returnflightNo, changes both the lookup and what the adapter receives.
						if (detailJson.opt("onwardFlightName") != null) {
							allKeyArray.add("onwardFlightName");
							allValueArray.add(detailJson
									.get("onwardFlightName").toString());
						} else {
							allKeyArray.add("onwardFlightName");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardFlightNo") != null) {
							allKeyArray.add("onwardFlightNo");
							allValueArray.add(detailJson
									.get("onwardFlightNo").toString());
						} else {
							allKeyArray.add("onwardFlightNo");
							allValueArray.add("");
						}
						if (detailJson.opt("onwardPNR") != null) {
							allKeyArray.add("onwardPNR");
							allValueArray.add(detailJson.get("onwardPNR")
									.toString());
						} else {
							allKeyArray.add("onwardPNR");
							allValueArray.add("");
						}
						if (detailJson.opt("returnArrivalAirport") != null) {
							allKeyArray.add("returnArrivalAirport");
							allValueArray.add(detailJson.get(
									"returnArrivalAirport").toString());
						} else {
							allKeyArray.add("returnArrivalAirport");
							allValueArray.add("");
						}
						if (detailJson.opt("returnDepartureAirport") != null) {
							allKeyArray.add("returnDepartureAirport");
							allValueArray
									.add(detailJson.get(
											"returnDepartureAirport")
											.toString());
						} else {
							allKeyArray.add("returnDepartureAirport");
							allValueArray.add("");
						}
						if (detailJson.opt("returnETA") != null) {
							allKeyArray.add("returnETA");
							allValueArray.add(detailJson.get("returnETA")
									.toString());
						} else {
							allKeyArray.add("returnETA");
							allValueArray.add("");
						}
						if (detailJson.opt("returnETD") != null) {
							allKeyArray.add("returnETD");
							allValueArray.add(detailJson.get("returnETD")
									.toString());
						} else {
							allKeyArray.add("returnETD");
							allValueArray.add("");
						}
						if (detailJson.opt("returnFlight") != null) {
							allKeyArray.add("returnFlight");
							allValueArray.add(detailJson
									.get("returnFlight").toString());
						} else {
							allKeyArray.add("returnFlight");
							allValueArray.add("");
						}
						if (detailJson.opt("returnPNR") != null) {
							allKeyArray.add("returnPNR");
							allValueArray.add(detailJson.get("returnPNR")
									.toString());
						} else {
							allKeyArray.add("returnPNR");
							allValueArray.add("");
						}
						if (detailJson.opt("returnflightNo") != null) {
							allKeyArray.add("returnflightNo");
							allValueArray.add(detailJson
									.get("returnflightNo").toString());
						} else {
							allKeyArray.add("returnflightNo");
							allValueArray.add("");
						}
						// team is the last of the 19 pairs; since every branch adds one key and
						// one value, both lists end with 19 entries.
						if (detailJson.opt("team") != null) {
							allKeyArray.add("team");
							allValueArray.add(detailJson.get("team")
									.toString());
						} else {
							allKeyArray.add("team");
							allValueArray.add("");
						}

					}
					DratevanLogger.debug("allKeys 2---" + allKeyArray);
					DratevanLogger.debug("allValues 2---" + allValueArray);
					// The list view is looked up only on this success path.
					listView_user_display = (ListView) findViewById(R.id.listView_user_display_display);

					// The adapter is created only after all 19 pairs are in place, and it receives
					// both lists together.
					adapter = new UserProfileListAdapter(UserProfileActivity.this, allKeyArray,
							allValueArray);
					listView_user_display.setAdapter(adapter);

				} else {
					// Reached when the details have no itineraryInfo key; no adapter is set, so
					// the list shows nothing.
					Toast.makeText(UserProfileActivity.this,
							"No Data Found For Profile. ",

							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				// No adapter has been set on this path, so the list stays empty.
				e.printStackTrace();
				Toast.makeText(UserProfileActivity.this,
						"No Data Found For Profile.",
						Toast.LENGTH_LONG).show();

			}

		} else {
			// The persistence service returned no personal details at all.
			Toast.makeText(UserProfileActivity.this,
					"No Data Found For Profile.",
					Toast.LENGTH_LONG).show();

		}
		
	}

	
	/**
	 * Starts BaseActivity on top of this one without finishing this activity, unlike the back
	 * button.
	 */
	public void OnBackButtonClick() {

		Intent intent = new Intent(this,BaseActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// The back key closes this screen the same way as the back button, without calling super.
		finish();
	}

}
