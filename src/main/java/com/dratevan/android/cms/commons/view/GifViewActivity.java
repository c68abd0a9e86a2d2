/*
 * Shows a looping animated GIF read from the file path in the "Path" extra, and on back may open
 * BaseActivity depending on the "isFromNotification" extra.
 */
package com.dratevan.android.cms.commons.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dratevan.android.broadcast.inscape.R;
import com.dratevan.gifanimationdrawable.GifAnimationDrawable;

import java.io.File;
import java.io.IOException;

public class GifViewActivity extends Activity {

	private GifAnimationDrawable gifAnimDrawable;
	private ImageView imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gifview_fragment);

		Intent intent=getIntent();		
		String contentPath = intent.getStringExtra("Path");
		imageview=(ImageView) findViewById(R.id.imageview);

		try {
			// If the file cannot be read, the exception is printed and gifAnimDrawable stays null,
			// so the image view gets no animation.
			gifAnimDrawable = new GifAnimationDrawable(new File(contentPath));
			gifAnimDrawable.setOneShot(false);

		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Only replaces the drawable when the layout gave the view none.
		if(imageview.getDrawable() == null)
		{
			imageview.setImageDrawable(gifAnimDrawable);
		}
		if(gifAnimDrawable != null)
		{
			gifAnimDrawable.setVisible(true, true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// The extra defaults to true, so when it is absent back also starts BaseActivity; that
			// path returns false without calling the superclass handler.
			Boolean isTrue = getIntent().getBooleanExtra("isFromNotification",true); 

			if(isTrue)
			{
				Intent intent = new Intent(GifViewActivity.this,BaseActivity.class);
				startActivity(intent);

				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
