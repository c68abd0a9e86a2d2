/*
 * Plays one audio file on a small player screen. onCreate opens the file named by the Path extra
 * through VideoProvider's content URI. It then starts a worker thread whose run loop reads the
 * playback position every second, moves the seek bar and posts time-label updates to the
 * main-thread handler. The buttons and seek bar act on the shared player and on current_position
 * as last read by that loop. On back, the from extra decides whether the view status goes back to
 * the caller; the status becomes COMPLETE once the bar reaches its end.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.VideoProvider;
import com.dratevan.android.cms.fragments.ContentListFragment;
import com.dratevan.android.component.logging.DratevanLogger;

public class AudioViewActivity extends Activity implements Runnable,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

	private MediaPlayer player;
	private ImageButton playBtn, pauseBtn, rewindBtn, btn_back, frwrdBtn;
	/**
	 * Playback position in ms as last read by run; forward and rewind seek relative to it, so the
	 * base can be up to a second old.
	 */
	private int current_position;
	private SeekBar seekbar;
	private TextView txtTime, txtTitle;
	private String contentPath;
	private String frm;
	private Handler handler; // needed for seekbar udating. update SeekBar
								// progress bar

	private String contentViewStatus="INCOMPLETE";
	/** The update thread that is current; an older one ends its loop. */
	private volatile Thread worker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.audioview_fragment);

		init();
		
		handler = new Handler();

		final Intent audioIntent = getIntent();
		contentPath = audioIntent.getStringExtra("Path");
		frm = audioIntent.getStringExtra("from");
		
		try {
			playBtn.setOnClickListener(this);
			pauseBtn.setOnClickListener(this);
			rewindBtn.setOnClickListener(this);
			frwrdBtn.setOnClickListener(this);
			seekbar.setOnSeekBarChangeListener(this);

			player = MediaPlayer.create(getApplicationContext(), Uri
					.parse(VideoProvider.CONTENT_URI_BASE
							+ Uri.encode(contentPath)));

			player.setOnPreparedListener(this);
			seekbar.setProgress(0);
			// The seek bar counts milliseconds, so onProgressChanged passes its progress straight
			// to seekTo.
			seekbar.setMax(player.getDuration());

			// Updating seekbar
			(worker = new Thread(this)).start();

		} catch (NullPointerException e1) {
			// create() gives null when the file cannot be played
			Toast.makeText(this, "Unable to play this file", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	// OnCreate method ends here

	private void init() {
		playBtn = (ImageButton) findViewById(R.id.btn_play);
		pauseBtn = (ImageButton) findViewById(R.id.btn_pause);
		rewindBtn = (ImageButton) findViewById(R.id.btn_rewind);
		frwrdBtn = (ImageButton) findViewById(R.id.btn_frwrd);
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		txtTime = (TextView) findViewById(R.id.txtTime);
		btn_back = (ImageButton) findViewById(R.id.img_Btn_Back);
		txtTitle = (TextView) findViewById(R.id.title_TxtView);

	}

	public void onClick(View v) {

		try {

			if (v.equals(playBtn)) {

				if (player == null || !player.isPlaying()) {

					// Progress above 0 means a paused file, so playback resumes. At 0 (a fresh
					// start, or after the reset at the end) the player is rebuilt and a new loop
					// thread is started, and the older loop exits because it is no longer worker.
					if (seekbar.getProgress() > 0) {

						player.start();
					} else {

						if (player != null) {
							player.release();
						}
						player = MediaPlayer.create(getApplicationContext(),
								Uri.parse(VideoProvider.CONTENT_URI_BASE
										+ Uri.encode(contentPath)));
						player.setOnPreparedListener(this);

						(worker = new Thread(this)).start();
					}
				}
			}

			if (v.equals(pauseBtn)) {

				player.pause();

			}

			if (v.equals(frwrdBtn)) {

				// Skips 10 s past the last read position, e.g. from 42000 ms to 52000 ms.
				player.seekTo(current_position + 10000);

			}

			if (v.equals(rewindBtn)) {

				// Rewinds only when more than 10 s in, so the target never goes below 0; at 8000
				// ms the button does nothing.
				if (current_position > 10000) {

					player.seekTo(current_position - 10000);
				}

			}
		} catch (Exception e) {

		}

	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek; the loop's own setProgress calls would otherwise seek the player
		// to where it already is.
		if (fromUser) {
			player.seekTo(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onPrepared(MediaPlayer mp) {

		mp.start();

	}

	public void run() {
		current_position = 0;
		// Duration is read once. The loop ends when this thread is no longer worker, when the
		// player is null, or when the position reaches this duration.
		int total_count = player.getDuration();

		while (player != null && worker == Thread.currentThread() && current_position < total_count) {

			try {
				// Views may only be changed on the main thread, so the label update is posted to
				// the handler.
				handler.post(new Runnable() {

					@Override
					public void run() {
						updatePlayTime();
					}
				});
				Thread.sleep(1000);
				current_position = player.getCurrentPosition();

			} catch (InterruptedException e) {

				e.printStackTrace();
			} catch (Exception e) {
			}
			seekbar.setProgress(current_position);

			// Reaching the end, e.g. 180000 of 180000 ms, resets the bar to 0 so the play button
			// rebuilds the player, and it marks the content COMPLETE.
			if (seekbar.getProgress() == seekbar.getMax()) {
				seekbar.setProgress(0);
				contentViewStatus="COMPLETE";
			}
		}

	}

	private void updatePlayTime() {

		// Shows minutes:seconds without zero padding, e.g. 125300 ms gives 2 minutes and 125 - 120
		// = 5 seconds, shown as 2:5.
		double time = player.getCurrentPosition();
		txtTime.setText(String
				.format("%d:%d",
						java.util.concurrent.TimeUnit.MILLISECONDS
								.toMinutes((long) time),
						java.util.concurrent.TimeUnit.MILLISECONDS
								.toSeconds((long) time)
								- java.util.concurrent.TimeUnit.MINUTES
										.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS
												.toMinutes((long) time))));

		if (seekbar.getProgress() == seekbar.getMax())

			txtTime.setText("0:0");

	}

	public void onStop() {
		super.onStop();
		// Pausing keeps the bar position, so play resumes from there after the screen returns.
		player.pause();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Ends the update thread and drops its pending label updates before the player goes.
		worker = null;
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.stop();
			player.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The view status goes back as a RESULT_CANCELED result only for the ContentListFragment
		// and BaseActivity callers, and the BaseActivity branch also opens BaseActivity.
		// super.onKeyDown then does the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (frm.equalsIgnoreCase("channelchatgroupfragmentactivity")) {
				finish();
			} else if (frm.equalsIgnoreCase("ContentListFragment")) {
				DratevanLogger.info("frm value ContentListFragment ");
				Intent intent = new Intent();
		 
				intent.putExtra("CONTENT_VIEW_STATUS",contentViewStatus);
				
				setResult(Activity.RESULT_CANCELED, intent);
				new ContentListFragment();
			} else if (frm.equalsIgnoreCase("BaseActivity")) {
				Intent intent = new Intent();
		 
			intent.putExtra("CONTENT_VIEW_STATUS",	contentViewStatus);
				
				setResult(Activity.RESULT_CANCELED, intent);
				Intent intent1 = new Intent(this, BaseActivity.class);
		 
				startActivity(intent1);

			
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
