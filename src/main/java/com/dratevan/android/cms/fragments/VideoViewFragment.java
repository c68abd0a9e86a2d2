/*
 * Plays a local video file whose title and path arrive as the "contentName" and "contentPath"
 * arguments. The view shows the title and a back button that pops the back stack, attaches a media
 * controller to the video view, and starts playback right away. Opening and closing a stream on
 * the path first makes a missing or unreadable file throw, so playback setup is skipped and only
 * the stack trace is printed; the view is still returned.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.VideoProvider;
import com.dratevan.android.cms.commons.view.CustomVideoView;

import java.io.FileInputStream;

public class VideoViewFragment extends Fragment {

	private CustomVideoView customVideoView;
	private MediaController mediaController;

	public VideoViewFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActionBar actionBar = getActivity().getActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.videoview_fragment, container,
				false);

		ImageButton btn_back = (ImageButton) view
				.findViewById(R.id.img_Btn_Back);
		btn_back.setVisibility(view.VISIBLE);
		TextView txtTitle = (TextView) view.findViewById(R.id.title_TxtView);
		// Missing arguments throw here, outside the try, and fail the view creation.
		txtTitle.setText(getArguments().getString("contentName"));
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		try {
			customVideoView = (CustomVideoView) view.findViewById(R.id.video);
			mediaController = new MediaController(getActivity()) {

				@Override
				public void hide() {
					super.hide();
				}

				// Keep the controls visible until explicitly hidden
				@Override
				public void show(int currentPosition) {
					super.show(0);
				}
			};
			mediaController.setAnchorView(customVideoView);
			FileInputStream fis = new FileInputStream(getArguments().getString(
					"contentPath"));
			fis.close();
			customVideoView.setMediaController(mediaController);

			customVideoView.setVideoPath(getArguments().getString(
					"contentPath"));

			// The URI is the provider base plus the path percent-encoded, so slashes and spaces in
			// the path stay inside one URI segment.
			customVideoView.setVideoURI(Uri.parse(VideoProvider.CONTENT_URI_BASE
					+ Uri.encode(getArguments().getString("contentPath"))));

			customVideoView.requestFocus();

			customVideoView.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}


}
