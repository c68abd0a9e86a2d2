/*
 * Shows a screen whose title comes from the contentName argument and whose back button pops the
 * fragment back stack. Only the title and back button are wired in code; the layout supplies the
 * rest of the screen.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;

public class GifViewFragment extends Fragment{
	private ImageButton btn_back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ActionBar actionBar = getActivity().getActionBar();
		// Standard mode removes any tab or list navigation from the action bar while this screen
		// is shown.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.gifview_fragment, container,false);
		
		btn_back = (ImageButton)view.findViewById(R.id.img_Btn_Back);
		// The back button is shown explicitly, so this screen does not rely on the layout's
		// default visibility.
		btn_back.setVisibility(View.VISIBLE);
		
		TextView txtTitle = (TextView) view.findViewById(R.id.title_TxtView);
		txtTitle.setText(getArguments().getString("contentName"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				
			}
		});
	return view;
	}
}
