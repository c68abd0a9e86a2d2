/*
 * Displays the image file named by the contentPath argument in a TouchImageView, alongside a back
 * button and a title view. The file is decoded at reduced resolution, and any exception while
 * decoding is caught and printed, so the screen is still returned and shown.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.view.TouchImageView;

public class ImageViewFragment extends Fragment {
	private Bitmap btmImg;
	private ImageButton btn_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.imageview_fragment, container,
				false);

		TouchImageView imageView = (TouchImageView) view
				.findViewById(R.id.image);
		btn_back = (ImageButton) view.findViewById(R.id.img_Btn_Back);
		
		TextView txtTitle = (TextView) view.findViewById(R.id.title_TxtView);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension, so a 4000×3000 photo decodes to 2000×1500, a
		// quarter of the pixels and memory.
		options.inSampleSize = 2;

		try {

			// decodeFile returns null instead of throwing when the file is missing or cannot be
			// decoded, which leaves the image view empty.
			Bitmap btmImg = BitmapFactory.decodeFile(
					getArguments().getString("contentPath"), options);
			imageView.setImageBitmap(btmImg);
			imageView.setMaxZoom(4f);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return view;
	}
}
