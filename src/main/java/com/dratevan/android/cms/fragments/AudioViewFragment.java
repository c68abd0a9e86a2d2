/*
 * Plays an audio item from the app's content provider, with play, pause, 10-second skips, a seek
 * bar and an elapsed-time label. onCreateView builds a MediaPlayer from the "contentPath" argument
 * and registers this fragment as its prepared listener, whose onPrepared starts playback. It also
 * starts a polling thread that runs run(). That thread samples the position each second, moves the
 * seek bar and posts the time text to the UI thread. The volatile worker field lets a newer
 * polling thread retire an older one. onStop pauses the player, and onDestroyView releases it,
 * which also ends polling.
 */
package com.dratevan.android.cms.fragments;

import android.app.ActionBar;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.android.cms.commons.model.VideoProvider;

import java.util.concurrent.TimeUnit;

/*
 * Shows the audio in the app itself.
 */
public class AudioViewFragment extends Fragment implements Runnable, OnClickListener, OnSeekBarChangeListener,
		OnPreparedListener {

	private SeekBar seekbar;
	private ImageButton playBtn, pauseBtn, rewindBtn, frwrdBtn, btn_back;
	private TextView txtTime, txtTitle;
	private MediaPlayer player;
	/**
	 * Holds the last position sampled by the polling thread, in milliseconds. The skip buttons
	 * read it, so a skip starts from a value up to about a second old.
	 */
	private int current_position;
	/** The polling thread that is current; an older one ends its loop. */
	private volatile Thread worker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		View view = inflater.inflate(R.layout.audioview_fragment, container, false);

		init(view);

		// The arguments bundle must carry both "contentName" and "contentPath".
		txtTitle.setText(getArguments().getString("contentName"));

		try {
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(this);

			playBtn.setOnClickListener(this);
			pauseBtn.setOnClickListener(this);
			rewindBtn.setOnClickListener(this);
			frwrdBtn.setOnClickListener(this);

			seekbar.setOnSeekBarChangeListener(this);

			// Uri.encode escapes characters such as slashes and spaces, so the whole path is
			// appended to the provider base as one segment. When create returns null, the calls
			// that follow throw the NullPointerException caught below, a toast appears and no
			// thread starts.
			player = MediaPlayer.create(getActivity(), Uri.parse(VideoProvider.CONTENT_URI_BASE
					+ Uri.encode(getArguments().getString("contentPath"))));
			player.setOnPreparedListener(this);

			seekbar.setProgress(0);
			// The seek bar's maximum is the duration in milliseconds, so progress and playback
			// position use the same units.
			seekbar.setMax(player.getDuration());

			(worker = new Thread(this)).start();
		} catch (NullPointerException e) {
			Toast.makeText(getActivity(), "Could not play audio file", Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		// player is null when the audio file could not be opened
		if (player != null) {
			player.pause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releasing the player and clearing the field also ends the polling loop in run().
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void init(View view) {
		playBtn = (ImageButton) view.findViewById(R.id.btn_play);
		pauseBtn = (ImageButton) view.findViewById(R.id.btn_pause);
		rewindBtn = (ImageButton) view.findViewById(R.id.btn_rewind);
		frwrdBtn = (ImageButton) view.findViewById(R.id.btn_frwrd);
		seekbar = (SeekBar) view.findViewById(R.id.seekBar);
		txtTime = (TextView) view.findViewById(R.id.txtTime);
		btn_back = (ImageButton) view.findViewById(R.id.img_Btn_Back);
		txtTitle = (TextView) view.findViewById(R.id.title_TxtView);

	}

	@Override
	public void onClick(View v) {
		try {
		if (v.equals(playBtn)) {
			if(player != null){
				if (player.isPlaying()){
					return;
				}
			}
			// Progress above 0 means playback was paused mid-file, so it resumes; at 0 the old
			// player is released and a fresh player is created and started by onPrepared.
			if (seekbar.getProgress() > 0) {
				player.start();
			} else {
				if (player != null) player.release();
				player = MediaPlayer.create(getActivity(), Uri.parse(VideoProvider.CONTENT_URI_BASE
						+ Uri.encode(getArguments().getString("contentPath"))));
				player.setOnPreparedListener(this);
				(worker = new Thread(this)).start();
			}
		}
		if (v.equals(pauseBtn)) {
				player.pause();
		}
		if (v.equals(frwrdBtn)) {
			// For example, a sampled position of 42000 seeks to 52000.
			player.seekTo(current_position + 10000);
		}
		if (v.equals(rewindBtn)) {
			// Rewinding only happens past 10 seconds; at 8000 the press does nothing.
			if (current_position > 10000)
				player.seekTo(current_position - 10000);
		}
		if (v.equals(btn_back)) {
			getFragmentManager().popBackStack();
		}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Could not play audio file", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The polling thread's own setProgress calls also arrive here with fromUser false, so only
		// a drag by the user seeks.
		if (fromUser) {
			player.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void run() {
		// Each start of this loop resets the tracked position to 0; it runs until the sampled
		// position reaches the duration read here, until onDestroyView clears the player, or until a
		// play at 0 starts a newer thread.
		current_position = 0;
		int total_count = player.getDuration();

		// The loop ends when the player is released, when a newer thread replaces this one in
		// worker, or when the sampled position reaches the duration read above.
		while (player!=null && worker == Thread.currentThread() && current_position < total_count) {
			try {
				updatePlayTime();
				Thread.sleep(1000);
				// The position is sampled after the sleep, so the bar and the time label lag
				// playback by up to a second.
				current_position = player.getCurrentPosition();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}catch(Exception e){}
			seekbar.setProgress(current_position);

			// Returning the bar to 0 at the end makes the next play press create a new player
			// rather than resume.
			if (seekbar.getProgress() == seekbar.getMax()) {
				seekbar.setProgress(0);
			}
		}
	}

	private void updatePlayTime() {
		getActivity().runOnUiThread(new Runnable() {
			// The position is captured on the polling thread when this Runnable is built, not when
			// the UI thread runs it.
			double time = player.getCurrentPosition();

			@Override
			public void run() {
				// For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
				// "2:5"; seconds are not zero-padded.
				txtTime.setText(String.format("%d:%d",
						TimeUnit.MILLISECONDS.toMinutes((long) time),
						TimeUnit.MILLISECONDS.toSeconds((long) time)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) time))));
				
				// Once the bar is at its maximum, the label resets to "0:0", matching the bar's
				// return to 0.
				if (seekbar.getProgress() == seekbar.getMax()) {
					txtTime.setText("0:0");
				}
			}
		});

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Playback begins only once the player reports it is prepared.
		mp.start();
	}

}
