/*
 * Plays a local video named by the "Path" extra in a CustomVideoView with on-screen controls,
 * pausing it and returning to the same spot across onPause and onResume. A completion listener
 * changes contentViewStatus from INCOMPLETE to COMPLETE. On back, that status goes into the result
 * intent for the ContentListFragment and BaseActivity callers.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.MediaController;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.VideoProvider;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;

public class VideoActivity extends Activity 
{ 

	private CustomVideoView customVideoView;
	private MediaController mediaController;
	private String frm = new String();
	private String contentPath;
	private String IS_FROM_NOTIFICATION;

	/**
	 * Playback position in milliseconds, saved in onPause and sought to in onResume.
	 */
	int stopPosition;
	String contentViewStatus = "INCOMPLETE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview_fragment);

		Intent videoIntent = getIntent();
		contentPath = videoIntent.getStringExtra("Path");
		frm = videoIntent.getStringExtra("from");
		DratevanLogger.info("VideoActivity frm "+frm);
		
		try 
		{
			customVideoView = (CustomVideoView) findViewById(R.id.video);

			// keeps the playback controls on screen until hidden explicitly
			mediaController = new MediaController(VideoActivity.this) {
				@Override
				public void hide() {
					super.hide();
				}

				@Override
				public void show(int timeout) {
					// Any requested timeout is replaced by 0, meaning no timeout.
					super.show(0);
				}

			};
			mediaController.setAnchorView(customVideoView);
			customVideoView.setMediaController(mediaController);
			customVideoView.setVideoPath(contentPath);
			// Replaces the plain path with a content URI of VideoProvider.CONTENT_URI_BASE plus
			// the encoded path, so playback goes through that provider; Uri.encode escapes
			// slashes, turning /a/b.mp4 into %2Fa%2Fb.mp4.
			customVideoView.setVideoURI(Uri.parse(VideoProvider.CONTENT_URI_BASE + Uri.encode(contentPath)));

			customVideoView.requestFocus();
			customVideoView.start(); 

			// Only a full playthrough changes the status; leaving early keeps INCOMPLETE.
			customVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				contentViewStatus = "COMPLETE";
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position before pausing so onResume can return to it.
		stopPosition = customVideoView.getCurrentPosition(); 
		customVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume stopPosition is still 0, so the seek goes to the start.
		customVideoView.seekTo(stopPosition);
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// The chat-group caller only finishes, while the other two get CONTENT_VIEW_STATUS
			// under RESULT_CANCELED, and the BaseActivity case also starts that activity;
			// super.onKeyDown runs in every case.
			if(frm.equalsIgnoreCase("channelchatgroupfragmentactivity")){
				finish();
				finish();
			}else
				if(frm.equalsIgnoreCase("ContentListFragment")){
					DratevanLogger.info("frm value ContentListFragment ");
					Intent intent = new Intent();
					intent.putExtra("CONTENT_VIEW_STATUS", contentViewStatus);
					setResult(RESULT_CANCELED, intent);
					new ContentListFragment();
				} 
				else if(frm.equalsIgnoreCase("BaseActivity")){

					Intent intent = new Intent();
					intent.putExtra("CONTENT_VIEW_STATUS", contentViewStatus);
					setResult(RESULT_CANCELED, intent);
					Intent intent1 = new Intent(VideoActivity.this,BaseActivity.class);
					startActivity(intent1);	
				}

		}
		return super.onKeyDown(keyCode, event);
	}
}
